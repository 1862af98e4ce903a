/*
 * A settings-style row built from an inflated layout holding a title, a right-hand text with a
 * hint, an optional right image and an arrow. The XML constructors first read the ProfileItem
 * attributes into the string and image fields. init then inflates the row and applies those
 * fields, so initAttrs has to run before init. The context-only constructor skips the attributes,
 * leaving the fields empty. After construction the setters change the inflated views directly.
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

public class ProfileItemLayout extends LinearLayout {
    private TextView mTitleTV;
    private TextView mRightTipInfoTV;

    private String title = "";
    private String rightTipinfo = "";
    private String rightTipInfoHint = "";
    /**
     * -1 means no image attribute was given; setImageResource also takes -1 to hide the image.
     */
    private int rightImgResId = -1;

    private ImageView mRightImg;
    private ImageView mArrowImg;

    public ProfileItemLayout(Context context) {
        super(context);
        init();
    }

    public ProfileItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
        init();
    }

    public ProfileItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
        init();
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        // Attribute indices used here: 0 title, 1 right hint, 2 right image, 3 right text. Each
        // text accepts either a string resource or a literal string. A literal gives the -1
        // default from getResourceId and is then read with getString, and a missing attribute
        // leaves the field empty.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ProfileItem);
        int titleId = typedArray.getResourceId(0,-1);
        if (titleId == -1){
            String title_str = typedArray.getString(0);
            if (title_str != null){
                title = title_str;
            }
        }else{
            title = getResources().getString(titleId);
        }
        int rightTv = typedArray.getResourceId(3,-1);
        if (rightTv == -1){
            String right_str = typedArray.getString(3);
            if (right_str != null){
                rightTipinfo = right_str;
            }
        }else{
            rightTipinfo = getResources().getString(rightTv);
        }

        int rightHintId = typedArray.getResourceId(1,-1);
        if (rightHintId == -1){
            String right_hint_str = typedArray.getString(1);
            if (right_hint_str != null){
                rightTipInfoHint = right_hint_str;
            }
        }else{
            rightTipInfoHint = getResources().getString(rightHintId);
        }
        rightImgResId = typedArray.getResourceId(2,-1);
        typedArray.recycle();
    }

    private void init(){
        // Inflated without attaching, so the root is added exactly once by addView at the end of
        // this method.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.item_personal_style,this,false);
        mTitleTV  = root.findViewById(R.id.title);
        mRightTipInfoTV = root.findViewById(R.id.right_txt);
        mRightImg = root.findViewById(R.id.right_image_view);
        mArrowImg = root.findViewById(R.id.arrow_img);
        if (!TextUtils.isEmpty(title)){
            mTitleTV.setText(title);
        }
        // The right text takes precedence over the hint; the hint is applied only when no right
        // text was given.
        if (!TextUtils.isEmpty(rightTipinfo)){
            mRightTipInfoTV.setText(rightTipinfo);
        }else if (!TextUtils.isEmpty(rightTipInfoHint)){
            mRightTipInfoTV.setHint(rightTipInfoHint);
        }
        // Without an image attribute, the image keeps whatever visibility the inflated layout
        // gives it.
        if (rightImgResId != -1){
            mRightImg.setImageResource(rightImgResId);
            mRightImg.setVisibility(VISIBLE);
        }
        addView(root);
    }

    public void setTitle(String title){
        mTitleTV.setText(title);
    }

    public void setRightTitle(String str) {
        mRightTipInfoTV.setText(str);
    }

    /**
     * Returns the displayed text only, so a row that shows just its hint returns an empty string.
     */
    public String getRightTitle() {
        return mRightTipInfoTV.getText().toString();
    }

    public ImageView getRightImg() {
        return mRightImg;
    }

    public void setImageResource(int resourceId) {
        // -1 hides the image with INVISIBLE, so the image still takes up its space in the row.
        if(resourceId == -1) {
            mRightImg.setVisibility(View.INVISIBLE);
        } else {
            mRightImg.setImageResource(resourceId);
            mRightImg.setVisibility(View.VISIBLE);
        }
    }

    public void hideArrow() {
        // INVISIBLE keeps the arrow's space in the row, so the other views do not shift.
        mArrowImg.setVisibility(View.INVISIBLE);
    }
}
