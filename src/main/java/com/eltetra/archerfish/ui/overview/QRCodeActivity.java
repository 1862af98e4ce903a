/*
 * Scans a single QR or Code 39 barcode with the camera, beeps and vibrates, then hands the text on
 * and closes. A text starting with a fixed device-link prefix whose name and mac query parameters
 * are both non-empty opens ScannedDeviceInfoActivity with the id, name and mac. Any other text,
 * including a device link lacking either parameter, opens QRCodeResultActivity with the raw text.
 * The scanner view is paused and resumed with the activity lifecycle.
 */
package com.eltetra.archerfish.ui.overview;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.ResultPoint;
import com.google.zxing.client.android.BeepManager;
import com.eltetra.archerfish.common.Logger;
import com.eltetra.archerfish.databinding.ActivityQrcodeBinding;
import com.eltetra.archerfish.ui.components.ToolbarHelper;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DefaultDecoderFactory;

import java.util.Arrays;
import java.util.List;

public class QRCodeActivity extends AppCompatActivity {
    private final Logger logger = new Logger(getClass().getSimpleName(), false);
    private ActivityQrcodeBinding binding;
    private BeepManager beepManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityQrcodeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Specify formats to scan
        List<BarcodeFormat> formats = Arrays.asList(BarcodeFormat.QR_CODE, BarcodeFormat.CODE_39);
        binding.barcodeScannerView.getBarcodeView().setDecoderFactory(new DefaultDecoderFactory(formats));
        // Decode a single code only
        binding.barcodeScannerView.decodeSingle(new BarcodeCallback() {
            @Override
            public void barcodeResult(BarcodeResult result) {
                // A result without text is skipped without pausing the view or leaving the screen.
                if (result.getText() == null) {
                    return;
                }
                binding.barcodeScannerView.pause();  // Don't scan again
                String lastText = result.getText();
                logger.i("lastText=" + lastText);

                // beepManager is assigned later in onCreate; this callback runs only after a code
                // is decoded, which follows the resume() call in onResume.
                beepManager.playBeepSoundAndVibrate();
                //Close this activity
                handleResult(lastText);
            }

            @Override
            public void possibleResultPoints(List<ResultPoint> resultPoints) {
            }
        });

        beepManager = new BeepManager(this);
        ToolbarHelper.setup(this, binding.includedToolbar.toolbar);
        // Locks the scanner screen to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the camera while the activity is in the background; onResume starts it again.
        binding.barcodeScannerView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        binding.barcodeScannerView.resume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // The scanner view gets the first chance at each key; only keys it does not consume reach
        // the default handling.
        return binding.barcodeScannerView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    private void handleResult(String result) {
        // A device link is routed by its query parameters; the id is passed on as found and may be
        // null, since only name and mac are checked.
        if (result.startsWith("https://devices.example")) {
            String systemId = Uri.parse(result).getQueryParameter("id");
            String name = Uri.parse(result).getQueryParameter("name");
            String mac = Uri.parse(result).getQueryParameter("mac");
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(mac)) {
                Intent intent = new Intent(this, QRCodeResultActivity.class);
                intent.putExtra("result", result);
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, ScannedDeviceInfoActivity.class);
                intent.putExtra("com.eltetra.archerfish.EXTRA_DEVICE_SYSTEM_ID", systemId);
                intent.putExtra("com.eltetra.archerfish.EXTRA_DEVICE_NAME", name);
                intent.putExtra("com.eltetra.archerfish.EXTRA_DEVICE_MAC", mac);
                startActivity(intent);
            }
        } else {
            Intent intent = new Intent(this, QRCodeResultActivity.class);
            intent.putExtra("result", result);
            startActivity(intent);
        }
        // Finishing in every branch takes the scanner off the back stack, so going back from the
        // next screen skips it.
        finish();
    }
}
