/*
 * Shows three switches for notifications, sound and vibration, backed by booleans in the
 * archerfish preferences. The notification switch controls the other two: turning it on shows the
 * detail layout and sets both sub-flags true, and turning it off hides the layout and stores false
 * for both. Each toggle is written with commit as it happens.
 */
package com.eltetra.archerfish.ui.settings;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;

import com.eltetra.archerfish.R;
import com.eltetra.archerfish.ui.base.BaseActivity;
import com.eltetra.archerfish.ui.components.ViewInject;

/**
 * 消息设置界面
 * 
 */
public class MessageSettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
	@ViewInject(R.id.new_notification_switch)
	private SwitchCompat mNotificationSwitch;
	@ViewInject(R.id.sound_switch)
	private SwitchCompat mSoundSwitch;
	@ViewInject(R.id.vibrate_switch)
	private SwitchCompat mVibrateSwitch;
	@ViewInject(R.id.detail_layout)
	private LinearLayout mDetailLayout;

	private SharedPreferences sp;

	@Override
	public int getLayoutId() {
		return R.layout.activity_message_setting;
	}

	@Override
	public void initView() {
		// All three flags default to false, as NotificationLocalDataSourceImpl reads them.
		sp = getSharedPreferences("archerfish", MODE_PRIVATE);
		boolean newNotification = sp.getBoolean("sp_new_notification", false);
		boolean notificationSound = sp.getBoolean("sp_notification_sound", false);
		boolean notificationVibrate = sp.getBoolean("sp_notification_vibrate", false);

		mNotificationSwitch.setChecked(newNotification);
		// While notifications are off, the sub switches are not set from their stored values.
		if (!newNotification) {
			mDetailLayout.setVisibility(View.GONE);
		} else {
			mSoundSwitch.setChecked(notificationSound);
			mVibrateSwitch.setChecked(notificationVibrate);
		}
		
		// Listeners are attached after the initial setChecked calls, so loading the stored state
		// writes nothing back.
		mNotificationSwitch.setOnCheckedChangeListener(this);
		mSoundSwitch.setOnCheckedChangeListener(this);
		mVibrateSwitch.setOnCheckedChangeListener(this);
	}

	@Override
	public void doOnClick(View v) {
		
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		int id = buttonView.getId();
		if (id == R.id.new_notification_switch) {
			if (isChecked) {
				mDetailLayout.setVisibility(View.VISIBLE);
				// These setChecked calls fire this listener only for switches that were unchecked,
				// so true is also stored for each here.
				mSoundSwitch.setChecked(true);
				mVibrateSwitch.setChecked(true);
				sp.edit().putBoolean("sp_notification_sound", true).commit();
				sp.edit().putBoolean("sp_notification_vibrate", true).commit();
			} else {
				// Only the stored sub-flags change here; the hidden sub switches keep their
				// checked state.
				mDetailLayout.setVisibility(View.GONE);
				sp.edit().putBoolean("sp_notification_sound", false).commit();
				sp.edit().putBoolean("sp_notification_vibrate", false).commit();
			}
			// The master flag is written after the sub-flags in both branches.
			sp.edit().putBoolean("sp_new_notification", isChecked).commit();
		} else if (id == R.id.sound_switch) {
			sp.edit().putBoolean("sp_notification_sound", isChecked).commit();
		} else if (id == R.id.vibrate_switch) {
			sp.edit().putBoolean("sp_notification_vibrate", isChecked).commit();
		}
	}
}
