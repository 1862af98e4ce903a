/*
 * Lets the user pick one of three font scales, 1.0, 1.1 or 1.2, on a FontSeekBar, and previews the
 * choice on two sample containers and a bar chart. initView reads the saved scale, tags each
 * preview TextView with a random key, records its size divided by that scale, and then sets the
 * seek bar. Each seek bar change saves the new scale under font_scale and resizes every tagged
 * TextView from its recorded base. Going back after a change restarts HomeActivity with a
 * fontChange extra instead of simply closing.
 */
package com.eltetra.archerfish.ui.settings;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltetra.archerfish.R;
import com.eltetra.archerfish.ui.ChronicApplication;
import com.eltetra.archerfish.ui.base.BaseActivity;
import com.eltetra.archerfish.ui.components.ViewInject;
import com.eltetra.archerfish.ui.components.views.BarChartView;
import com.eltetra.archerfish.ui.components.views.BarData;
import com.eltetra.archerfish.ui.components.views.FontSeekBar;
import com.eltetra.archerfish.ui.home.HomeActivity;
import com.eltetra.archerfish.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * 字号设置界面
 * 
 */
public class FontSettingActivity extends BaseActivity implements FontSeekBar.ResponseOnTouch {
	@ViewInject(R.id.font_seek_bar)
	private FontSeekBar mFontSeekBar;
	@ViewInject(R.id.container1)
	private LinearLayout mContainerLayout1;
    @ViewInject(R.id.container2)
    private LinearLayout mContainerLayout2;
	@ViewInject(R.id.bar_chart_view)
	private BarChartView mBarView;

	/**
	 * Base size in px at scale 1.0 for each preview TextView, keyed by the random tag set on that
	 * view.
	 */
	private Map<String, Float> textViewFontSizeMap;

	private float density;
	/**
	 * Scale saved when the screen opened; on back it is compared with resultScale to decide
	 * whether HomeActivity must be restarted.
	 */
	private float initScale;
	private float resultScale = 0;
	/**
	 * Two thirds of the display width, e.g. 720 on a display 1080 px wide.
	 */
	private int contentMaxWidth = 0;

	private SharedPreferences sp;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key when the scale changed, so the default back
		// handling does not also run; an unchanged scale falls through to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(initScale != resultScale){
				CommonUtils.shouldUpdateOverviewBarCharts(true);
				Intent intent = new Intent(getContext(), HomeActivity.class);
				// CLEAR_TOP with SINGLE_TOP removes the activities above an existing HomeActivity
				// and hands it this intent, extra included.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("fontChange", true);
				startActivity(intent);
				finish();
				return true;
			}
			
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		// Compares against the opening scale, not the prefs: opening at 1.0, picking 1.2 and then
		// 1.0 again leaves the two equal, so there is no restart.
		if(initScale != resultScale){
			CommonUtils.shouldUpdateOverviewBarCharts(true);
			Intent intent = new Intent(getContext(), HomeActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("fontChange", true);
			startActivity(intent);
			finish();
		}else{
			super.onBackPressed();
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_font_setting;
	}

	@Override
	public void initView() {
		sp = ChronicApplication.getInstance().getSharedPreferences("archerfish", MODE_PRIVATE);

		Point outSize = new Point();
		getWindowManager().getDefaultDisplay().getSize(outSize);
		contentMaxWidth = outSize.x * 2 / 3;

		ArrayList<String> fontNameList = new ArrayList<>();
		fontNameList.add(getString(R.string.font_normal));
		fontNameList.add(getString(R.string.font_big));
		fontNameList.add(getString(R.string.font_bigger));

		mFontSeekBar.initData(fontNameList);
		mFontSeekBar.setResponseOnTouch(this);

		density = getResources().getDisplayMetrics().density;
		logger.i("===density====" + density);

		int progress = 0;
		// Exact float matching works for values this screen wrote, because they are the same 1.1f
		// and 1.2f literals; any other stored value leaves progress at 0.
		float savedScale = sp.getFloat("font_scale", 1.0f);
		initScale = savedScale;
		resultScale = savedScale;
		if (savedScale == 1.0f) {
			progress = 0;
		} else if (savedScale == 1.1f) {
			progress = 1;
		} else if (savedScale == 1.2f) {
			progress = 2;
		}

        textViewFontSizeMap = new HashMap<>();
		// Must run before any seek bar change, because updateAllTextSize looks up sizes by the
		// tags set here.
		getAllTextViewFontSize(mContainerLayout1);
		getAllTextViewFontSize(mContainerLayout2);

		mFontSeekBar.setProgress(progress);

		// Random sample data for the preview chart
		List<BarData> barDatas = new ArrayList<BarData>();
		// Seven bars labelled 1 to 7, each value drawn from 0 to 4.
		for (int i = 0; i < 7; i++) {
			int diastolic = new Random().nextInt(5);
			int systolic = new Random().nextInt(5);
			int pulse = new Random().nextInt(5);
			barDatas.add(new BarData((long) 0, "blood_pressure", String.valueOf(i + 1), diastolic, pulse, systolic));
		}
		mBarView.setBarDataList(barDatas);
	}

	@Override
	public void doOnClick(View v) {

	}

	@Override
	public void onTouchResponse(int process) {
		logger.i("===onTouchResponse process===" + process);
		// Maps seek bar positions 0, 1 and 2 to their scales, saves the scale at once with commit,
		// then resizes the previews; any other position stores 0.
		switch (process) {
		case 0:
			resultScale = 1.0f;
			break;
		case 1:
			resultScale = 1.1f;
			break;
		case 2:
			resultScale = 1.2f;
			break;
		default:
			resultScale = 0;
			break;
		}
		sp.edit().putFloat("font_scale", resultScale).commit();
		updateAllTextSize(mContainerLayout1);
		updateAllTextSize(mContainerLayout2);
	}

	/**
	 * 根据view的tag找到原始的textSize,设置到view上
	 * 
	 * @param parentView
	 */
	private void updateAllTextSize(View parentView) {
		if (parentView instanceof TextView) {
			TextView tv = ((TextView) parentView);
			String key = (String) parentView.getTag();
			// Every TextView reached here must carry a tag from getAllTextViewFontSize, since its
			// base size is looked up by that tag; the unit is px to match getTextSize.
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textViewFontSizeMap.get(key) * resultScale);
			return;
		}
		if (parentView instanceof ViewGroup) {
			ViewGroup parent = (ViewGroup) parentView;
			final int totalChilds = parent.getChildCount();
			if (totalChilds == 0) {
				return;
			}
			for (int i = 0; i < totalChilds; i++) {
				View v = parent.getChildAt(i);
				updateAllTextSize(v);
			}
		}
	}

	/**
	 * 根据currentScale还原到初始的scale的 TextViewSize，并设置到view的tag上
	 * 
	 * @param parentView
	 */
	private void getAllTextViewFontSize(View parentView) {
		if (parentView instanceof TextView) {
			TextView tv = ((TextView) parentView);
			// The key is random per view and replaces any tag already on it.
			String key = UUID.randomUUID().toString();
			parentView.setTag(key); 
			float textSize = tv.getTextSize();
			// Dividing by initScale recovers the 1.0 size: 22 px saved at 1.1 gives a base of
			// about 20 px, which a later pick of 1.2 turns into about 24 px.
			textViewFontSizeMap.put(key, textSize / initScale);
			return;
		}
		if (parentView instanceof ViewGroup) {
			ViewGroup parent = (ViewGroup) parentView;
			final int totalChilds = parent.getChildCount();
			if (totalChilds == 0) {
				return;
			}
			for (int i = 0; i < totalChilds; i++) {
				View v = parent.getChildAt(i);
				getAllTextViewFontSize(v);
			}
		}
	}
}
