/*
 * Builds a data row by inflating its own layout into this LinearLayout and filling the left and
 * right titles and images from XML attributes when they are present. The attribute constructors
 * read the styleable into fields before init applies them to the views. The one-argument
 * constructor skips that step, so the inflated layout's defaults remain. After construction, the
 * setters change single texts and images directly.
 */
package com.eltetra.archerfish.ui.components.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltetra.archerfish.R;

/**
 * Data item row with left/right titles and images, time, value and unit.
 */

public class DataItemLayout extends LinearLayout {
    private TextView mRightTV, mLeftTV, mLeftHintTV, mTimeTV, mDataTV, mUnitTV;
    private ImageView mRightImg, mLeftImg, mArrowImg;
    /**
     * -1 means no image attribute was given, and init then leaves the layout's own image.
     */
    private int rightImgId = -1;
    private int leftImgId = -1;
    /**
     * Stays null unless the attribute set supplies a text.
     */
    private String rightText;
    private String leftText;
    private LinearLayout mDataLineLayout;

    public DataItemLayout(Context context) {
        super(context);
        init();
    }

    public DataItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initAttrs must run first because init copies these fields onto the inflated views.
        initAttrs(context, attrs);
        init();
    }

    public DataItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
        init();
    }

    private void initAttrs(Context context, AttributeSet attrs) {
       // Reads DataItem attributes by index: 0 is the left image, 1 the left text, 2 the right
       // image and 3 the right text.
       TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DataItem);
       // A string resource id takes precedence; only when there is none is the attribute read as a
       // literal string.
       int textRes = typedArray.getResourceId(1, -1);
       if (textRes == -1) {
           String titleStr = typedArray.getString(1);
           if (titleStr != null) leftText = titleStr;
       } else {
           leftText = getResources().getString(textRes);
       }

        textRes = typedArray.getResourceId(3, -1);
        if (textRes == -1) {
            String title = typedArray.getString(3);
            if (title != null) rightText = title;
        } else {
            rightText = getResources().getString(textRes);
        }

       rightImgId = typedArray.getResourceId(2, -1);
       leftImgId = typedArray.getResourceId(0, -1);

        typedArray.recycle();
    }

    private void init() {
        // Inflated without attaching so the views can be filled before addView adds the row as a
        // child.
        View itemRoot = LayoutInflater.from(getContext()).inflate(R.layout.item_data_style, this, false);


        mRightTV = itemRoot.findViewById(R.id.right_txt);
        mRightImg = itemRoot.findViewById(R.id.right_image_view);
        mLeftTV = itemRoot.findViewById(R.id.left_text_view);
        mLeftHintTV = itemRoot.findViewById(R.id.left_hint_txt);
        mLeftImg = itemRoot.findViewById(R.id.left_image_view);
        mArrowImg = itemRoot.findViewById(R.id.arrow);
        mTimeTV = itemRoot.findViewById(R.id.time_text_view);
        mDataTV = itemRoot.findViewById(R.id.data_tv);
        mUnitTV = itemRoot.findViewById(R.id.unit_text_view);
        mDataLineLayout = itemRoot.findViewById(R.id.data_line_layout);

        // A null or empty text leaves whatever text the layout already holds.
        if (!TextUtils.isEmpty(rightText)) {
            mRightTV.setText(rightText);
        }

        if (!TextUtils.isEmpty(leftText)) {
            mLeftTV.setText(leftText);
        }

        if (rightImgId != -1)
        mRightImg.setImageResource(rightImgId);

        if (leftImgId != -1) {
            mLeftImg.setImageResource(leftImgId);
        }


        addView(itemRoot);
    }

    /**
     * Returns the text currently shown, whether it came from attributes or from setLeftText.
     */
    public String getLeftTitle() {
        return mLeftTV.getText().toString();
    }

    public void setLeftText(String text) {
        mLeftTV.setText(text);
    }

    /**
     * rid is a string resource id.
     */
    public void setLeftHintText(int rid) {
        mLeftHintTV.setText(rid);
    }

    public void setLeftHintText(String hint) {
        mLeftHintTV.setText(hint);
    }

    public void setLeftImg(int resId) {
        mLeftImg.setImageResource(resId);
    }

    public void setRightImg(int resId) {
        mRightImg.setImageResource(resId);
    }

    /**
     * Takes a View visibility constant such as VISIBLE, INVISIBLE or GONE.
     */
    public void setRightImgVisible(int visible) {
        mRightImg.setVisibility(visible);
    }

    public void setTime(String date) {
        mTimeTV.setText(date);
    }

    public void setUnit(String unit) {
        mUnitTV.setText(unit);
    }
}
