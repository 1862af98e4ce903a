/*
 * Shows the signed-in patient's settings screen: name, gender and age, a round avatar, the app
 * version and, for group members, a QR code that can be saved or shared. onCreate inflates the
 * binding and calls initView, which fills these views from the stored profile and then asks the
 * server for its status, showing any upgrade or outage message in a dialog. Taps on the rows go
 * through doOnClick, which opens other settings screens, confirms logout or installs a downloaded
 * update. A download-complete receiver, registered in onResume and removed in onPause, changes the
 * version tip once the last recorded update download finishes.
 */
package com.eltetra.archerfish.ui.settings;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.eltetra.archerfish.R;
import com.eltetra.archerfish.common.Logger;
import com.eltetra.archerfish.common.ProfileHelper;
import com.eltetra.archerfish.data.dbentity.Group4DbModel;
import com.eltetra.archerfish.data.source.GroupSource;
import com.eltetra.archerfish.databinding.ActivitySettingsBinding;
import com.eltetra.archerfish.entity.PatientProfile;
import com.eltetra.archerfish.feature.app.presentation.ui.QrCodeDialogKt;
import com.eltetra.archerfish.feature.app.presentation.ui.QrCodeGenerator;
import com.eltetra.archerfish.http.IResponse;
import com.eltetra.archerfish.http.ResponseError;
import com.eltetra.archerfish.manager.GVDownloadManager;
import com.eltetra.archerfish.manager.HttpManager;
import com.eltetra.archerfish.ui.ChronicApplication;
import com.eltetra.archerfish.ui.SplashActivity;
import com.eltetra.archerfish.ui.components.ToolbarHelper;
import com.eltetra.archerfish.utils.CommonUtils;
import com.eltetra.archerfish.utils.ImageUtils;
import com.eltetra.archerfish.utils.TimeUtils;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class SettingsActivity extends AppCompatActivity {

    private static final Logger logger = new Logger("SettingsActivity", true);
    /**
     * Created in onCreate; the receiver, the QR callback and the network callbacks all write to
     * it, so they depend on onCreate having run first.
     */
    private ActivitySettingsBinding binding;

    /**
     * Only active between onResume and onPause; a finished download changes the hint only when its
     * id equals the last id GVDownloadManager recorded, so other downloads are ignored.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -11);
            if (id == GVDownloadManager.getInstance().getLastDownloadId(SettingsActivity.this)) {
                // The hint tells the user that tapping the update row starts installation, which
                // doOnClick does for the same last download id.
                binding.versionTipTv.setHint("Click to install new version");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivitySettingsBinding.inflate(getLayoutInflater());
        // initView reads views through the binding, so the content must be set before it is
        // called.
        setContentView(binding.getRoot());

        // Also starts the server-status request, so a dialog may appear soon after the screen
        // opens.
        initView();

        ToolbarHelper.setup(this, binding.includedToolbar.toolbar);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Without a stored profile the name, intro, avatar and QR views keep their layout defaults,
     * but the version hint and the status request still run.
     */
    public void initView() {
        PatientProfile patientProfile = ProfileHelper.getProfile();
        if(patientProfile != null) {
            // The combined name is shown here and is also passed to the QR generator as the label.
            String userNickname = CommonUtils.getNameByFirstLastName(patientProfile.firstname, patientProfile.lastname);
            binding.firstLastNameTv.setText(userNickname);
            StringBuilder builder = new StringBuilder();
            // For a male profile aged 42, the text is the male string, a space, 42, a space and
            // the years_old string.
            builder.append(getString(patientProfile.isMale() ? R.string.male : R.string.female))
                    .append(" ")
                    .append(patientProfile.calcAge())
                    .append(" ")
                    .append(getString(R.string.years_old));
            binding.introTv.setText(builder.toString());

            // Glide uses the signature as part of its cache key, so a new signature value makes it
            // reload the avatar instead of reusing a cached copy.
            String signature = ImageUtils.getGlideSignature(this);
            Glide.with(binding.avatar)
                    .load(patientProfile.avatar)
                    .apply(new RequestOptions()
                            .signature(new ObjectKey(signature))
                            .placeholder(ProfileHelper.isMale(patientProfile.gender) ? R.mipmap.icon_default_male_avatar : R.mipmap.icon_default_female_avatar)
                            .transform(new CropCircleTransformation())
                    )
                    .into(binding.avatar);
            
            // --- Generate and show QR Code ---
            Long groupId = patientProfile.group_id; 
            // Only users with a group get a QR code; the button is hidden for everyone else.
            if (groupId == null) {
                logger.i("User is not part of a group, do not display QR Code button");
                binding.qrcode.setVisibility(View.GONE);
            } else {
                // The QR payload is a fixed address prefix followed by the user id, so each user
                // gets a distinct code.
                String qrContent = "https://www.doctorgram.com/p/" + patientProfile.user_id;

                GroupSource groupSource = GroupSource.getInstance();
                // Both the group and its parent are looked up through GroupSource by id.
                Group4DbModel group = groupSource.getById(groupId);
                // The group may not be stored yet, and the organisation, its parent, may be absent;
                // the next lines handle a null group, a null org or a null name.
                Group4DbModel org = group != null ? groupSource.getById(group.parent_id) : null;
                
                logger.d("group = " + group);
                logger.d("org = " + org);

                // Names fall back to empty strings, so the generator never receives a null group
                // or organisation name.
                String groupName = (group != null && group.name != null) ? group.name : "";
                String orgName = (org != null && org.name != null) ? org.name : "";

                QrCodeGenerator qrCodeGenerator = new QrCodeGenerator();
                // The result comes back through the last lambda; a click handler is set only after
                // a non-null bitmap arrives.
                qrCodeGenerator.generateQrImage(
                        this, 
                        qrContent, 
                        patientProfile.avatar, 
                        patientProfile.isMale(),
                        userNickname,
                        orgName,
                        groupName,
                        (qrCodeBitmap) -> {
                    if (qrCodeBitmap != null) {
                        binding.qrcode.setOnClickListener(v -> {
                            // The same bitmap is kept by the listener and reused each time the
                            // dialog opens. Each callback returns null because the Java lambda has
                            // to return a value for the Kotlin function type it implements.
                            QrCodeDialogKt.showQrCodeDialog(
                                    this,
                                    qrCodeBitmap,
                                    (bitmap) -> {
                                        saveBitmapToGallery(bitmap);
                                        return null;
                                    },
                                    (bitmap) -> {
                                        shareBitmap(bitmap);
                                        return null;
                                    }
                            );
                        });
                    } else {
                        logger.e("Failed to generate QR Code for user: " + qrContent);
                        // A failed generation hides the button, so the user never sees a QR entry
                        // that does nothing.
                        binding.qrcode.setVisibility(View.GONE);
                    }
                    return null;
                });
            }
            // --- End of QR Code logic ---
        }

        // The version name goes in as a hint, not as text.
        binding.versionTv.setHint(CommonUtils.getAppVersionName(this));

        getUpdateVersionInfo();
    }

    public void doOnClick(View view) {
        Intent intent;
        // The handler switches on the view id; ids not listed here do nothing.
        switch (view.getId()) {
            case R.id.device_management_layout:
                // Device management is started for a result with request code 105; the other
                // screens are started plainly.
                startActivityForResult(new Intent(this, DeviceManagementActivity.class), 105);
                break;
            case R.id.my_setting_layout:
                startActivity(new Intent(this, PreferencesActivity.class));
                break;
            case R.id.reset_pwd_layout:
                intent = new Intent(this, ChangePwdActivity.class);
                startActivity(intent);
                break;
            case R.id.my_profile_layout:
                intent = new Intent(this, ProfileActivity.class);
                startActivity(intent);
                break;
            case R.id.logout_layout:
                // Logout only proceeds after the user confirms in this dialog.
                new AlertDialog.Builder(this, R.style.AlertDialogTheme)
                        .setPositiveButton(R.string.ok, (dialog, which) -> {
                                    // While a sync is running, confirming only shows a toast and
                                    // the user stays logged in.
                                    if (ChronicApplication.isSyncing) {
                                        Toast.makeText(SettingsActivity.this, R.string.syncing_tip, Toast.LENGTH_SHORT).show();
                            } else {
                                        // Both the success and the error callbacks clean up
                                        // locally, so a failed server logout still signs the user
                                        // out on this device.
                                        HttpManager.getInstance().logout(new IResponse<String>() {
                                    @Override
                                    public void onSuccess(String value) {
                                        cleanUp();
                                    }

                                    @Override
                                    public void onError(ResponseError error) {
                                        cleanUp();
                                    }

                                    private void cleanUp() {
                                                // Local cleanup runs first, and the return to the
                                                // splash screen happens only in its completion
                                                // callback.
                                                ChronicApplication.getInstance().cleanupBeforeLogout(() -> {
                                                    SplashActivity.exitToSplash(SettingsActivity.this);
                                        });
                                    }
                                });
                            }
                        })
                        .setNegativeButton(R.string.cancel, null)
                        .setMessage(R.string.logout_confirm)
                        .create().show();
                break;
            case R.id.test:
                //用于测试
                ChronicApplication.TEST_MODE++;
                if(ChronicApplication.TEST_MODE >10) {
                    Toast.makeText(this, "TEST MODE ENABLED", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.update_layout:
                logger.i("====click to install===");
                // This is the last case, so it needs no break; it installs the file of the last
                // recorded download.
                GVDownloadManager.getInstance().installFile(this, GVDownloadManager.getInstance().getLastDownloadId(this));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The receiver is exported so that completion broadcasts from the system download service,
        // which runs outside this app, can be delivered.
        ContextCompat.registerReceiver(this, receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE), ContextCompat.RECEIVER_EXPORTED);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Every onPause follows an onResume, so the receiver is registered whenever this line
        // runs.
        unregisterReceiver(receiver);
    }

    /**
     * Fetches the server status. An upgrade message, or a maintenance or unavailable state with
     * its end time, is shown in a dialog. Empty responses are ignored, and malformed JSON or
     * missing keys end in a printed stack trace with no UI change.
     */
    private void getUpdateVersionInfo() {
        HttpManager.getInstance().getServerStatus(new IResponse<String>() {
            @Override
            public void onSuccess(String value) {
                if (!TextUtils.isEmpty(value)) {

                    try {
                        JSONObject jsonObject = new JSONObject(value);

                        // When the response has both keys, only the upgrade message is shown,
                        // because cli_supt_msg is checked first.
                        if(jsonObject.has("cli_supt_msg")) {
                            JSONObject cli_supt_msg = jsonObject.getJSONObject("cli_supt_msg");
                            String msg = cli_supt_msg.getString("upgrade");
                            showServerStatus(msg);
                        } else if (jsonObject.has("srv_stat_msg")){
                            JSONObject srv_stat_msg = jsonObject.getJSONObject("srv_stat_msg");
                            // The end value is read as a double and formatted by TimeUtils as
                            // year-month-day hour:minute for the messages below.
                            double end = srv_stat_msg.getDouble("end");
                            String msgType = srv_stat_msg.getString("type");
                            String until = TimeUtils.getTime(end, "yyyy-MM-dd HH:mm");

                            // Status types other than these two show nothing.
                            if("SRV_MAINTENANCE".equals(msgType)) {
                                showServerStatus("The service is under maintenance until " + until);
                            } else if("SRV_UNAVAILABLE".equals(msgType)) {
                                showServerStatus("The service is unavailable until " + until);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(ResponseError error) {
                // A failed request is only logged; the screen stays as it was.
                logger.i("检测新版本失败");
            }
        });
    }

    private void showServerStatus(String message) {
        // A plain message dialog that the OK button dismisses.
        new AlertDialog.Builder(this, R.style.AlertDialogTheme)
                .setMessage(message)
                .setPositiveButton(R.string.ok, null)
                .create().show();
    }

    /** Adds the QR code to the phone's pictures (MediaStore) and says so. */
    private void saveBitmapToGallery(Bitmap bitmap) {
        ContentValues values = new ContentValues();
        // The current time in milliseconds makes each saved file name distinct, so repeated saves
        // do not collide.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "qrcode_" + System.currentTimeMillis() + ".png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // The try-with-resources block closes the stream even when compression fails. PNG is
        // lossless, so the quality value of 100 does not change the output.
        try (OutputStream out = getContentResolver().openOutputStream(uri)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            Toast.makeText(this, "QR code saved to Pictures", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            logger.e("Failed to save QR Code: " + e);
        }
    }

    /** Writes the QR code to the cache and offers it to other apps through the FileProvider. */
    private void shareBitmap(Bitmap bitmap) {
        // A fixed name in the cache directory means each share overwrites the previous image.
        File file = new File(getCacheDir(), "qrcode.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            logger.e("Failed to share QR Code: " + e);
            // Returning here stops a share of a file that may be incomplete.
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        // getUriForFile throws IllegalArgumentException unless this authority and the cache path
        // match the app's FileProvider configuration.
        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getPackageName() + ".fileProvider", file));
        // Without this read grant, the app the user chooses could not open the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, "Share QR code"));
    }

}
