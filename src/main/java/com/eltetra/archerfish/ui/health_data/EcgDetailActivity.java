/*
 * Shows one stored ECG recording. The screen reads an EcgInfo and a record id from the launching
 * intent, takes the device source from the EcgInfo (or else from the stored DataModel), and from
 * that picks the decoding mode and the points per chart cell. If the local ECG file is missing it
 * downloads it first; showData then reads the file off the main thread, processECGData turns the
 * bytes into scaled float samples, and the chart view draws them. The toolbar menu either returns
 * the EcgInfo to the caller when adding, or asks to delete the record, which is queued as a
 * background job whose outcome arrives through an event bus subscription.
 */
package com.eltetra.archerfish.ui.health_data;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.eltetra.archerfish.R;
import com.eltetra.archerfish.common.Logger;
import com.eltetra.archerfish.data.dbentity.DataModel;
import com.eltetra.archerfish.data.source.DataModelSource;
import com.eltetra.archerfish.databinding.ActivityEcgDetailBinding;
import com.eltetra.archerfish.entity.EcgInfo;
import com.eltetra.archerfish.http.IResponse;
import com.eltetra.archerfish.http.ResponseError;
import com.eltetra.archerfish.job.DeleteDataJob;
import com.eltetra.archerfish.manager.HttpManager;
import com.eltetra.archerfish.otto.OttoConfig;
import com.eltetra.archerfish.otto.event.DelDataStateEvent;
import com.eltetra.archerfish.ui.ChronicApplication;
import com.eltetra.archerfish.ui.components.ToolbarHelper;
import com.eltetra.archerfish.ui.components.dialog.LoadingDialog;
import com.eltetra.archerfish.ui.components.dialog.TipDialog;
import com.eltetra.archerfish.ui.components.views.EcgChartView;
import com.eltetra.archerfish.utils.ChatDateUtils;
import com.eltetra.archerfish.utils.FileUtils;
import com.eltetra.archerfish.utils.VitalUtils;
import com.welsanex.blepro.utils.FilterUtil;
import com.squareup.otto.Subscribe;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

public class EcgDetailActivity extends AppCompatActivity {
    private ActivityEcgDetailBinding binding;
    private LoadingDialog mBaseLoadingDialog;
    /**
     * Record id from the "id" extra, -1 when absent; only a positive value enables the remove menu
     * and the DataModel lookups.
     */
    private long mDataId;
    private TipDialog mTipDialog;
    /**
     * Current chart speed and gain, pushed to the chart after data loads and after each tap on the
     * speed or gain label.
     */
    private EcgChartView.PagerSpeed mPagerSpeed = EcgChartView.PagerSpeed.SPEED_25;
    private EcgChartView.GainMV mGainMV = EcgChartView.GainMV.TEN;
    private EcgInfo mEcgInfo;
    /**
     * Set from the "add_ecg" extra; it switches the menu to save and makes back press ask whether
     * to keep the recording.
     */
    private boolean mIsAdding = false;

    /**
     * Kept so onDestroy can cancel the file read if the screen closes before it finishes, stopping
     * the callback from touching the binding.
     */
    private Disposable ecgDisposable;
    private int deviceType = 1; // 2 for ECGLEFUER2, 1 otherwise
    private int pointsPerCell = 10; // 10 points per ECG cell (5 for ECGLEFUER2)
    /**
     * Stays "" when neither the EcgInfo nor the stored record supplies a source; any value other
     * than "ECGLEFUER2" selects device type 1.
     */
    private String mSource = "";

    /**
     * Each index names the option the next tap will apply, not the current one: speedIndex starts
     * at 2, so the first speed tap sets SPEED_50 although the initial speed is SPEED_25, and the
     * first gain tap sets TWENTY.
     */
    private int speedIndex = 2, gainMvIndex = 2;
    private final Logger logger = new Logger(getClass().getSimpleName(), false);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before initView, which fills its views.
        binding = ActivityEcgDetailBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initView();
    }

    public void initView() {
        // Created here, ahead of downloadData, which shows the dialog without a null check.
        initLoadingDialog(getString(R.string.downloading_ecg));
        // Pattern built from the month/day and time formats, used only for the toolbar title.
        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat(ChatDateUtils.getMonthDayFormat(false) + " " + ChatDateUtils.getTimeFormat());

        // Get data
        mEcgInfo = getIntent().getParcelableExtra("ecg_info");
        mDataId = getIntent().getLongExtra("id", -1L);
        mIsAdding = getIntent().getBooleanExtra("add_ecg", false);

        // Determine source from EcgInfo or DataModel
        if (mEcgInfo != null && mEcgInfo.source != null) {
            mSource = mEcgInfo.source;
        } else {
            // Fallback: get source from DataModel using mDataId
            DataModel dataModel = DataModelSource.getInstance().getById(mDataId);
            if (dataModel != null) {
                mSource = dataModel.source;
            }
        }

        // Set deviceType based on source
        if ("ECGLEFUER2".equals(mSource)) {
            deviceType = 2;
            pointsPerCell = 5;
        } else {
            deviceType = 1;
            pointsPerCell = 10;
        }

        logger.d("mEcgInfo=" + mEcgInfo + "|mSource=" + mSource + "|deviceType=" + deviceType);

        binding.heartRateTextView.setText(String.valueOf(mEcgInfo.heartRate));
        binding.durationTextView.setText(String.valueOf(mEcgInfo.duration));
        binding.resultTextView.setText(VitalUtils.UI.getEcgResultStr(mEcgInfo.result, mSource));

        logger.d("filename=" + mEcgInfo.getFileName());
        // The local copy is checked first; when it is missing, the record's strValue3 is used as
        // the download URL, and with no record or an empty URL nothing is loaded and the chart
        // stays empty.
        if (!FileUtils.getEcgFile(mEcgInfo.getFileName()).exists()) {
            logger.d("File does not exist");
            DataModel dataModel = DataModelSource.getInstance().getById(mDataId);
            if (dataModel != null && !TextUtils.isEmpty(dataModel.strValue3)) {
                downloadData(dataModel.strValue3);
            }
        } else {
            showData();
        }

        // One listener serves both labels and tells them apart by view id.
        binding.speedTextView.setOnClickListener(sharedListener);
        binding.gainMvTextView.setOnClickListener(sharedListener);

        ToolbarHelper.setup(this, binding.includedToolbar.toolbar);
        // measureTime is in seconds, so it is scaled to milliseconds for Date; for example 12.5
        // becomes 12500.
        binding.includedToolbar.toolbarTitle.setText(mSimpleDateFormat.format(new Date((long) (mEcgInfo.measureTime * 1000.0))));
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Initialize the loading dialog
     *
     * @param loadingText Loading text to display
     */
    public void initLoadingDialog(String loadingText) {
        // The dialog is built only once, so a later call with other text keeps the first text;
        // null or empty text falls back to the generic loading string.
        if (mBaseLoadingDialog == null) {
            mBaseLoadingDialog = new LoadingDialog(this);
            if (TextUtils.isEmpty(loadingText)) {
                mBaseLoadingDialog.setText(R.string.loading);
            } else {
                mBaseLoadingDialog.setText(loadingText);
            }
        }
    }

    /**
     * Creates the delete confirmation lazily and shows it on every call; confirming does not
     * dismiss it, so it stays until delete refuses or a delete result event arrives.
     */
    private void initTipDialog() {
        if (mTipDialog == null) {
            mTipDialog = new TipDialog(this);
            mTipDialog.setTitle(R.string.attention);
            mTipDialog.setMessage(R.string.delete_item_tip);
            mTipDialog.setClickListener(new TipDialog.OnBtnClickListener() {
                @Override
                public void onCancelClick() {
                    mTipDialog.dismiss();
                }

                @Override
                public void onConfirmClick() {
                    delete();
                }
            });
        }
        mTipDialog.show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Subscribed only between onResume and onPause, so onDeleteState runs only while the
        // screen is in front.
        OttoConfig.getInstance().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        OttoConfig.getInstance().register(this);
    }

    @Override
    protected void onDestroy() {
        if (ecgDisposable != null && !ecgDisposable.isDisposed()) {
            ecgDisposable.dispose();
        }
        if (mBaseLoadingDialog != null && mBaseLoadingDialog.isShowing()) {
            mBaseLoadingDialog.dismiss();
        }
        if (mTipDialog != null && mTipDialog.isShowing()) {
            mTipDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adding takes priority over removal; with neither the add flag nor a positive id, no menu
        // is shown.
        if (mIsAdding) {
            getMenuInflater().inflate(R.menu.menu_save, menu);
            return true;
        } else if (mDataId > 0) {
            getMenuInflater().inflate(R.menu.menu_remove, menu);
            return true;
        }
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.done) {
            // Done hands back the same EcgInfo that was received, with RESULT_OK.
            var mResultIntent = new Intent();
            mResultIntent.putExtra("ecg_info", mEcgInfo);
            setResult(Activity.RESULT_OK, mResultIntent);
            finish();
            return true;
        } else if (item.getItemId() == R.id.remove) {
            initTipDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // When adding, both answers finish with the EcgInfo attached; only the result code differs
        // (OK for yes, CANCELED for no), so the caller decides whether to keep it.
        if (mIsAdding) {
            new AlertDialog.Builder(EcgDetailActivity.this)
                    .setMessage(R.string.save_data_tip)
                    .setPositiveButton(R.string.yes, (dialog, which) -> {
                        var mResultIntent = new Intent();
                        mResultIntent.putExtra("ecg_info", mEcgInfo);
                        setResult(Activity.RESULT_OK, mResultIntent);
                        finish();
                    })
                    .setNegativeButton(R.string.no, (dialog, which) -> {
                        var mResultIntent = new Intent();
                        mResultIntent.putExtra("ecg_info", mEcgInfo);
                        setResult(Activity.RESULT_CANCELED, mResultIntent);
                        finish();
                    })
                    .show();
        } else {
            finish();
        }
    }

    private void downloadData(String url) {
        // Shown for the whole request and dismissed on either outcome.
        mBaseLoadingDialog.show();
        HttpManager.getInstance().downloadECGFile(url, mEcgInfo.getFileName(), new IResponse<>() {
            @Override
            public void onSuccess(String file) {
                // The string the download returns is saved into the record's strValue1 before
                // showData reads the file by the EcgInfo file name.
                DataModel dataModel = DataModelSource.getInstance().getById(mDataId);
                if (dataModel != null) {
                    dataModel.strValue1 = file;
                    DataModelSource.getInstance().update(dataModel);
                }
                mBaseLoadingDialog.dismiss();
                showData();
            }

            @Override
            public void onError(ResponseError error) {
                // A failure only shows a toast; the chart stays empty and nothing retries.
                Toast.makeText(EcgDetailActivity.this, R.string.download_fail, Toast.LENGTH_LONG).show();
                mBaseLoadingDialog.dismiss();
            }
        });
    }

    private void showData() {
        // Reading and decoding run on an io thread, and the result is delivered on the main thread
        // where the chart is updated.
        ecgDisposable = Single.fromCallable(() -> {
                    var ecgFile = FileUtils.getEcgFile(mEcgInfo.getFileName());
                    // In RxJava 2 a null returned from the callable is delivered as an error, so
                    // this case ends in the error logger rather than the success branch.
                    if (!ecgFile.exists() || ecgFile.length() == 0) {
                        logger.w("ECG file does not exist or is empty");
                        return null;
                    }

                    try {
                        try (var fileInputStream = Files.newInputStream(ecgFile.toPath())) {
                            // Skip first 24 bytes (file header)
                            long skipped = fileInputStream.skip(24);
                            if (skipped != 24) {
                                logger.w("Could not skip full header, only skipped " + skipped + " bytes");
                            }

                            // Read remaining data
                            var remainingSize = (int) ecgFile.length() - 24;
                            var fileContent = new byte[remainingSize];
                            var bytesRead = fileInputStream.read(fileContent);

                            if (bytesRead != remainingSize) {
                                logger.w("Read incomplete data: " + bytesRead + " of " + remainingSize + " bytes");
                                fileContent = Arrays.copyOf(fileContent, bytesRead);
                            }

                            // deviceType is read from the field when the callable runs, after
                            // initView has set it.
                            return processECGData(fileContent, deviceType);
                        }
                    } catch (Exception e) {
                        logger.e("Error reading ECG file: " + e.getMessage());
                        // Rethrown so the Single fails and the subscriber's error branch logs it
                        // again.
                        throw e;
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        ecgData -> {
                            // An empty result draws nothing and is only logged.
                            if (ecgData != null && ecgData.length > 0) {
                                // Note: ecgData is already scaled
                                // (deviceType 1 divides by 1000, deviceType 2 divides by 405)
                                binding.ecgChartView.setEcgData(ecgData, mEcgInfo.duration, pointsPerCell);
                                // Speed and gain are applied after the data, so the current
                                // selections carry over to the new chart.
                                binding.ecgChartView.setSpeedAndGain(mPagerSpeed, mGainMV);
                                logger.i("ECG data loaded successfully: " + ecgData.length + " samples");
                            } else {
                                logger.e("No ECG data available");
                            }
                        },
                        error -> logger.e("Error loading ECG data: " + error.getMessage())
                );
    }

    /**
     * Convert raw ECG file data to scaled samples
     *
     * @param fileContent Raw file content (without 24-byte header)
     * @param deviceType  1 for little-endian shorts, 2 for filtered data
     * @return Float array of scaled ECG values
     */
    private float[] processECGData(byte[] fileContent, int deviceType) {
        if (fileContent == null) return null;

        // For type 2 the bytes go through FilterUtil.getEcgFileFilterData with argument 19 and
        // each output value is divided by 405; the sample count is whatever the filter returns.
        if (deviceType == 2) {
            // Filter the raw data, then divide by 405
            var filteredData = FilterUtil.getEcgFileFilterData(19, fileContent);
            var result = new float[filteredData.length];
            for (var i = 0; i < filteredData.length; i++) {
                result[i] = filteredData[i] / 405.0f;
            }
            return result;
        } else {
            // deviceType 1: little-endian shorts offset by 0x4000, divided by 1000
            var shortCount = fileContent.length / 2;
            var result = new float[shortCount];
            var doubleBuffer = ByteBuffer.wrap(fileContent);
            doubleBuffer.order(ByteOrder.LITTLE_ENDIAN);

            var MAX = 0x4000; // 16384
            for (var i = 0; i < shortCount; i++) {
                var value = doubleBuffer.getShort();
                // Example: the bytes 0x10 0x41, read little-endian, give 0x4110 = 16656; minus
                // 16384 that is 272, and divided by 1000 it is 0.272.
                result[i] = (value - MAX) / 1000.0f;
            }
            return result;
        }
    }

    /**
     * Queue deletion of this ECG record
     */
    private void delete() {
        // While a sync runs, deletion is refused and the dialog closed; otherwise a DeleteDataJob
        // for "ecg" and this id is queued, and the dialog stays open until the result event.
        if (ChronicApplication.isSyncing) {
            Toast.makeText(this, R.string.syncing_delete_tip, Toast.LENGTH_LONG).show();
            mTipDialog.dismiss();
        } else {
            ChronicApplication.getInstance().getJobManager().addJobInBackground(new DeleteDataJob("ecg", mDataId, 1));
        }
    }

    @Subscribe
    public void onDeleteState(DelDataStateEvent event) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mTipDialog != null) {
                    mTipDialog.dismiss();
                }
                switch (event.deleteResult) {
                    case 1:
                        Toast.makeText(EcgDetailActivity.this, R.string.success_delete_item, Toast.LENGTH_SHORT).show();
                        var mResultIntent = new Intent();
                        mResultIntent.putExtra("id", mDataId);
                        setResult(Activity.RESULT_OK, mResultIntent);
                        finish();
                        break;
                    case 2:
                        Toast.makeText(EcgDetailActivity.this, R.string.fail_delete_item, Toast.LENGTH_SHORT).show();
                        break;
                    case 3:
                        Toast.makeText(EcgDetailActivity.this, R.string.no_permission_delete, Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });
    }

    private final View.OnClickListener sharedListener = v -> {
        // Each tap applies the option at the current index, then advances it. From the start index
        // 2 the speed goes 50, then 12.5, then 25, then 50 again.
        if (v.getId() == R.id.speed_text_view) {
            switch (speedIndex) {
                case 0:
                    mPagerSpeed = EcgChartView.PagerSpeed.SPEED_12_5;
                    binding.speedTextView.setText("Speed: 12.5min/s");
                    break;
                case 1:
                    mPagerSpeed = EcgChartView.PagerSpeed.SPEED_25;
                    binding.speedTextView.setText("Speed: 25min/s");
                    break;
                case 2:
                    mPagerSpeed = EcgChartView.PagerSpeed.SPEED_50;
                    binding.speedTextView.setText("Speed: 50min/s");
                    break;
            }
            if (++speedIndex == 3) speedIndex = 0;
        } else if (v.getId() == R.id.gain_mv_text_view) {
            switch (gainMvIndex) {
                case 0:
                    mGainMV = EcgChartView.GainMV.FIVE;
                    binding.gainMvTextView.setText("Gain: 5mm/mV");
                    break;
                case 1:
                    mGainMV = EcgChartView.GainMV.TEN;
                    binding.gainMvTextView.setText("Gain: 10mm/mV");
                    break;
                case 2:
                    mGainMV = EcgChartView.GainMV.TWENTY;
                    binding.gainMvTextView.setText("Gain: 20mm/mV");
                    break;
            }
            if (++gainMvIndex == 3) gainMvIndex = 0;
        }
        logger.i("speedIndex=" + speedIndex + "|gainMvIndex=" + gainMvIndex + "|mPagerSpeed=" + mPagerSpeed + "|mGainMV=" + mGainMV);
        // The chart gets both current values on every tap, even when only one changed.
        binding.ecgChartView.setSpeedAndGain(mPagerSpeed, mGainMV);
    };
}
