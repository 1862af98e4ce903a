/*
 * Shows one vital-sign setting row with a title, a unit, an optional set button, and either a
 * decimal ruler or a dot picker. It reads the picker's current position back as a
 * VitalRiskRange.MaxMin. setRulerRange and setDotRange choose which picker is visible and record
 * the choice in mIsDot. getRiskRange uses that flag to decide how to read the thresholds. Call one
 * of the two setters before reading the range; until then the ruler path is taken.
 */
package com.eltetra.archerfish.ui.components.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltetra.archerfish.R;
import com.eltetra.archerfish.common.Logger;
import com.eltetra.archerfish.entity.VitalRange;
import com.eltetra.archerfish.entity.VitalRiskRange;
import com.eltetra.archerfish.utils.VitalUtils;

public class VitalRangeItemView extends LinearLayout {

    private static final Logger logger = new Logger("VitalRangeItemView", false);
    private DecimalRulerHeaderView rulerView;
    private DotRulerHeaderView dotView;
    private TextView titleTv;
    private TextView unitTv;
    private TextView setBtn;
    private String mVitalType;
    private boolean mIsDot;
    /**
     * Copied from the range's hasUpperRisk by setRulerRange. When it is false, the ruler's upper
     * limit is not read.
     */
    private boolean mHasUpperRisk = true;


    public VitalRangeItemView(Context context) {
        super(context);
        init(context);
    }

    public VitalRangeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VitalRangeItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.item_vital_range_ruler, this, true);
        setOrientation(VERTICAL);
        titleTv = findViewById(R.id.title_text_view);
        unitTv = findViewById(R.id.unit_text_view);
        setBtn = findViewById(R.id.set_btn);
        rulerView = findViewById(R.id.ruler_view);
        dotView = findViewById(R.id.dot_view);
    }

    public void setTitle(String title) {
        titleTv.setText(title);
    }

    public void setUnit(String unit) {
        // Wraps the unit in parentheses, so "kg" becomes "(kg)".
        unit = "(" + unit + ")";
        unitTv.setText(unit);
    }

    public void setBtnEnabled(boolean enabled) {
        setBtn.setEnabled(enabled);
        // Disabling also hides the button with GONE, so it takes no space in the layout.
        setBtn.setVisibility(enabled ? VISIBLE : GONE);
    }

    public void setOnSetBtnClickListener(View.OnClickListener listener) {
        setBtn.setOnClickListener(listener);
    }

    /**
     * 配置Ruler的刻度
     */
    public void setRulerRange(VitalRange vitalRange, String vitalType) {
        mVitalType = vitalType;
        mIsDot = false;
        mHasUpperRisk = vitalRange.hasUpperRisk;
        rulerView.initViewParam(vitalRange, vitalType);
        rulerView.setVisibility(VISIBLE);
        dotView.setVisibility(GONE);
    }

    /**
     * 配置Dot的刻度
     */
    public void setDotRange(VitalRange vitalRange) {
        mIsDot = true;
        // The float bounds are truncated to int, so 2.9 becomes 2. This path leaves mVitalType and
        // mHasUpperRisk unchanged.
        dotView.initViewParam((int) vitalRange.normal_high, (int) vitalRange.risk_high, (int) vitalRange.max);
        dotView.setVisibility(VISIBLE);
        rulerView.setVisibility(GONE);
    }

    /**
     * 依据UI返回当前的风险阈值
     */
    public VitalRiskRange.MaxMin getRiskRange() {
        if (mIsDot) {
            return getRiskRangeFromDot();
        }
        return getRiskRangeFromRuler();
    }

    private VitalRiskRange.MaxMin getRiskRangeFromRuler() {
        // Each ruler value is converted through getMetricValue for the stored vital type. Without
        // an upper risk limit, riskHigh keeps -10000.
        float riskLow = VitalUtils.Calc.getMetricValue(rulerView.getLimitMinValue(), mVitalType);
        float normalLow = VitalUtils.Calc.getMetricValue(rulerView.getNormalMinValue(), mVitalType);
        float normalHigh = VitalUtils.Calc.getMetricValue(rulerView.getNormalMaxValue(), mVitalType);
        float riskHigh = -10000f;
        if (mHasUpperRisk) {
            riskHigh = VitalUtils.Calc.getMetricValue(rulerView.getLimitMaxValue(), mVitalType);
        }
        return new VitalRiskRange.MaxMin(riskLow, normalLow, normalHigh, riskHigh);
    }

    private VitalRiskRange.MaxMin getRiskRangeFromDot() {
        // The dot picker gives indices rather than measurements. The low bounds are fixed at
        // -10000 and 0, and the high bounds are the selected normal and low-risk indices as
        // floats.
        float riskLow = -10000f;
        float normalLow = 0f;
        float normalHigh = 1f * dotView.getNormalIndex();
        float riskHigh = 1f * dotView.getLowRiskIndex();
        return new VitalRiskRange.MaxMin(riskLow, normalLow, normalHigh, riskHigh);
    }
}
