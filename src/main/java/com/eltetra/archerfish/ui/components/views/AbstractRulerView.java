/*
 * Base for ruler-style custom views that hold a current value, an overall min and max, and two
 * bands: limit bounds (the warning band) and normal bounds (the ideal band), with a draw flag for
 * each band edge. Subclasses implement init, initViewParam for the ranges and changePosition for
 * moving the value. They use the dip, sp and font-height helpers to size their drawing. The nested
 * Builder gathers ranges and flags, and build pushes the flags into the view before calling
 * initViewParam.
 */
package com.eltetra.archerfish.ui.components.views;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 重构标尺底层方法
 */
public abstract class AbstractRulerView extends View {
    /**
     * The defaults describe a 0 to 100 scale at 50, with a limit band of 25 to 50 and a normal
     * band of 40 to 45. They hold until a subclass replaces them.
     */
    protected float mValue = 50;// 当前值
    protected float mMaxValue = 100;// 最大值
    protected float mMinValue = 0;// 最小值
    protected float mLimitMinValue = 25;
    protected float mNormalMinValue = 40;
    protected float mNormalMaxValue = 45;
    protected float mLimitMaxValue = 50;
    /**
     * These default to false here, but Builder defaults every flag to true, so a view configured
     * through Builder enables all four edges unless switched off.
     */
    protected boolean normalMinValueEnable; // 绘制正常最小区域
    protected boolean normalMaxValueEnable;// 绘制正常最大区域
    protected boolean limitMinValueEnable;// 绘制限制警告最小区域
    protected boolean limitMaxValueEnable;// 绘制限制警告最大区域

    public float getLimitMinValue() {
        return mLimitMinValue;
    }

    public float getNormalMinValue() {
        return mNormalMinValue;
    }

    public float getNormalMaxValue() {
        return mNormalMaxValue;
    }

    public float getLimitMaxValue() {
        return mLimitMaxValue;
    }

    /**
     * Plain setters that trigger no redraw; the new flag takes effect when the subclass next reads
     * it.
     */
    public void setNormalMinValueEnable(boolean normalMinValueEnable) {
        this.normalMinValueEnable = normalMinValueEnable;
    }

    public void setNormalMaxValueEnable(boolean normalMaxValueEnable) {
        this.normalMaxValueEnable = normalMaxValueEnable;
    }

    public void setLimitMinValueEnable(boolean limitMinValueEnable) {
        this.limitMinValueEnable = limitMinValueEnable;
    }

    public void setLimitMaxValueEnable(boolean limitMaxValueEnable) {
        this.limitMaxValueEnable = limitMaxValueEnable;
    }

    public AbstractRulerView(Context context) {
        super(context);
    }

    public AbstractRulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbstractRulerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 初始化各种参数
     */
    protected abstract void init();

    /**
     * 初始化范围参数
     * @param minValue 最小值
     * @param maxValue 最大值
     * @param limitMinValue 最小极限值
     * @param limitMaxValue 最大极限值
     * @param normalMinValue 最小理想值
     * @param normalMaxValue 最大理想值
     */
    protected abstract void initViewParam(float minValue, float maxValue, float limitMinValue, float limitMaxValue, float normalMinValue, float normalMaxValue);

    /**
     * 更改当前位置
     * @param num 需要移动的数值
     */
    public abstract void changePosition(int num);

    protected float dip2px(float dp) {
        // Converts using the display density; for example, 10dp at density 2.0 returns 20px. The
        // result is a float, so round it where integer pixels are needed.
        return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics()
        );
    }

    protected float sp2px(float sp) {
        // Works like dip2px but is also scaled by the user's font size setting, so text sized with
        // it follows that setting.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                sp,
                getResources().getDisplayMetrics());
    }

    /**
     * 获取文字高度
     */
    protected float getFontHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        // The ascent is negative, so the difference is the full line height; for example, ascent
        // -28 and descent 7 give 35.
        return fm.descent - fm.ascent;
    }

    public static class Builder {
        private AbstractRulerView mView;
        /**
         * Unset values stay at 0f and are passed to initViewParam as 0, so set every bound the
         * subclass needs before calling build.
         */
        private float minValue;
        private float maxValue;
        private float limitMinValue;
        private float normalMinValue;
        private float normalMaxValue;
        private float limitMaxValue;
        private boolean normalMinValueEnable = true;
        private boolean normalMaxValueEnable = true;
        private boolean limitMinValueEnable = true;
        private boolean limitMaxValueEnable = true;


        public Builder(AbstractRulerView view) {
            mView = view;
        }

        public Builder setMinValue(float minValue) {
            this.minValue = minValue;

            return this;
        }

        public Builder setMaxValue(float maxValue) {
            this.maxValue = maxValue;

            return this;
        }

        public Builder setLimitMinValue(float limitMinValue) {
            this.limitMinValue = limitMinValue;

            return this;
        }

        public Builder setLimitMaxValue(float limitMaxValue) {
            this.limitMaxValue = limitMaxValue;

            return this;
        }

        public Builder setNormalMinValue(float normalMinValue) {
            this.normalMinValue = normalMinValue;

            return this;
        }

        public Builder setNormalMaxValue(float normalMaxValue) {
            this.normalMaxValue = normalMaxValue;

            return this;
        }

        public Builder setNormalMinValueEnable(boolean normalMinValueEnable) {
            this.normalMinValueEnable = normalMinValueEnable;

            return this;
        }

        public Builder setNormalMaxValueEnable(boolean normalMaxValueEnable) {
            this.normalMaxValueEnable = normalMaxValueEnable;

            return this;
        }

        public Builder setLimitMinValueEnable(boolean limitMinValueEnable) {
            this.limitMinValueEnable = limitMinValueEnable;

            return this;
        }

        public Builder setLimitMaxValueEnable(boolean limitMaxValueEnable) {
            this.limitMaxValueEnable = limitMaxValueEnable;

            return this;
        }

        public void build() {
            // The flags go first, so initViewParam already sees the final flags when it sets up
            // the ranges.
            mView.setNormalMaxValueEnable(normalMaxValueEnable);
            mView.setNormalMinValueEnable(normalMinValueEnable);
            mView.setLimitMaxValueEnable(limitMaxValueEnable);
            mView.setLimitMinValueEnable(limitMinValueEnable);

            mView.initViewParam(minValue, maxValue, limitMinValue, limitMaxValue, normalMinValue, normalMaxValue);
        }
    }
}
