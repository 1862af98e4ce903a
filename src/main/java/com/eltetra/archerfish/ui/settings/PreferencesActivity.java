/*
 * Serves a settings screen that sends each tapped row to another settings screen or handles it in
 * place. The audio play style is kept as an integer index under "ap_audio_play_type" in the
 * private "archerfish" preferences. initView reads that index into a hint, and the single-choice
 * dialog writes it back. The cache size is measured on a worker thread when the view is set up,
 * and the clear-cache row deletes the files on a worker thread behind a non-cancelable loading
 * dialog, then shows "0B".
 */
package com.eltetra.archerfish.ui.settings;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.eltetra.archerfish.R;
import com.eltetra.archerfish.ui.base.BaseActivity;
import com.eltetra.archerfish.ui.components.ViewInject;
import com.eltetra.archerfish.ui.vital_range.PatientVitalRangeActivity;
import com.eltetra.archerfish.utils.FileUtils;

public class PreferencesActivity extends BaseActivity {
    /**
     * Held as a field so the item listener inside showAudioStyle can dismiss the dialog it belongs
     * to, and replaced each time that method runs.
     */
    private AlertDialog mAudioDialog;

    @ViewInject( R.id.audio_play_style_tv )
    private TextView mAudioTypeTV;
    @ViewInject( R.id.cache_file_size)
    private TextView mCacheSizeTV;

    @Override
    public void doOnClick(View v) {
        switch (v.getId()) {
            case R.id.unit_layout: {
                startActivity(new Intent(getContext(), VitalUnitActivity.class));
            }
            break;
            case R.id.vital_range_layout: {
                startActivity(new Intent(getContext(), PatientVitalRangeActivity.class));
            }
            break;
            case R.id.audio_file_play_layout: {
                showAudioStyle();
            }
            break;
            case R.id.message_tip_layout: {
                Intent intent = new Intent(getContext(), MessageSettingActivity.class);
                startActivity(intent);
            }
            break;
            case R.id.clear_cache_layout: {
                // The loading dialog from BaseActivity is built on the first clear and only
                // relabelled on later ones, so repeated taps reuse one dialog; making it
                // non-cancelable keeps it on screen while the files are removed.
                if (mBaseLoadingDialog == null) {
                    initLoadingDialog(getString(R.string.clear_cache));
                } else {
                    mBaseLoadingDialog.setText(getString(R.string.clear_cache));
                }
                mBaseLoadingDialog.setCancelable(false);
                // onPreExecute and onPostExecute run on the UI thread and doInBackground on a
                // worker thread, so only the deletion leaves the UI thread and the views are
                // touched only from the callbacks.
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected void onPreExecute() {
                        mBaseLoadingDialog.show();
                    }

                    @Override
                    protected Void doInBackground(Void... voids) {
                        FileUtils.cleanCacheFiles();
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        // The size label is set straight to "0B" after cleaning instead of being
                        // measured again.
                        mCacheSizeTV.setText("0B");
                        mBaseLoadingDialog.setText(getString(R.string.cache_cleared));
                        // Posting through the TextView delays the dismissal by 1000 ms, so the
                        // cleared message stays readable for about a second.
                        mCacheSizeTV.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mBaseLoadingDialog.dismiss();
                            }
                        },1000);

                    }
                }.execute();
            }
            break;
            case R.id.set_vital_layout:{
                startActivity(new Intent(getContext(), SortVitalItemActivity.class));
            }
            break;
            case R.id.font_size_layout:
                startActivity(new Intent(getContext(), FontSettingActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * The stored index (0 when never set) preselects the matching entry of audio_file_play_style,
     * so stored values must stay within that array's bounds.
     */
    private void showAudioStyle() {
        SharedPreferences preferences = getSharedPreferences( "archerfish", MODE_PRIVATE );
        int currentStyle = preferences.getInt( "ap_audio_play_type", 0 );
        mAudioDialog = new AlertDialog.Builder( getContext(), R.style.AlertDialogTheme )
                .setSingleChoiceItems( R.array.audio_file_play_style, currentStyle, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // commit writes the choice synchronously before the hint changes; for
                        // example picking the second entry stores 1 and shows that entry's label.
                        getSharedPreferences( "archerfish", MODE_PRIVATE )
                                .edit().putInt( "ap_audio_play_type", which ).commit();
                        mAudioTypeTV.setHint( getResources().getStringArray( R.array.audio_file_play_style )[which] );
                        mAudioDialog.dismiss();
                    }
                } ).create();
        mAudioDialog.show();
    }

    @Override
    public void initView() {
        // Same file, key and default as showAudioStyle, so the hint matches the preselected entry
        // when the dialog opens.
        SharedPreferences preferences = getSharedPreferences( "archerfish", MODE_PRIVATE );
        int selectStyle = preferences.getInt( "ap_audio_play_type", 0 );
        mAudioTypeTV.setHint( getResources().getStringArray( R.array.audio_file_play_style )[selectStyle] );

        // FileUtils computes the formatted size off the UI thread, and onPostExecute puts the
        // result into the label.
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... voids) {
                return FileUtils.getCacheSizeText();
            }

            @Override
            protected void onPostExecute(String size) {
                mCacheSizeTV.setText( size );
            }
        }.execute();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_preferences;
    }
}
