/*
 * Builds a labelled row by inflating item_sign_style2 into this LinearLayout and exposing its
 * title, value text and right-hand icon. The attribute constructors read the SignItem styleable
 * into iconId, titleContent and titleColorId before they call init. init needs those fields set
 * first, because it applies them to the inflated views. The setters and getValue then act on the
 * views that init looked up.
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

public class SignItemStyle2Layout extends LinearLayout {
    private TextView mTitleTV;
    private TextView mValueTv;
    private ImageView mRightImg;

    private int iconId;
    private String titleContent;
    /**
     * -1 marks an unset resource. init applies the title colour, icon and title text only when
     * they are set.
     */
    private int titleColorId = -1;

    public SignItemStyle2Layout(Context context) {
        super(context);
        init();
    }

    public SignItemStyle2Layout(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SignItem);
        // Index 1 may hold a string resource or a literal string. When no resource id is found,
        // the raw string is read instead.
        int contentId = a.getResourceId(1, -1);
        iconId = a.getResourceId(0, -1);
        titleColorId = a.getResourceId(2, -1);
        if (contentId == -1) {
            titleContent = a.getString(1);
        } else {
            titleContent = getResources().getString(contentId);
        }

        a.recycle();
        init();
    }

    public SignItemStyle2Layout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SignItem);
        int contentId = a.getResourceId(1, -1);
        iconId = a.getResourceId(0, -1);
        titleColorId = a.getResourceId(2, -1);
        if (contentId == -1) {
            titleContent = a.getString(1);
        } else {
            titleContent = getResources().getString(contentId);
        }

        a.recycle();
        init();
    }

    private void init() {
        // Inflating with this layout as root, without attaching, gives the row layout params
        // suited to this layout. addView attaches it afterwards.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_sign_style2, this, false);

        mTitleTV = view.findViewById(R.id.key);
        mValueTv = view.findViewById(R.id.value);
        mRightImg = view.findViewById(R.id.right_image_view);

        if (!TextUtils.isEmpty(titleContent)) {
            mTitleTV.setText(titleContent);
        }

        if (iconId != -1) {
            mRightImg.setImageResource(iconId);
        }

        if (titleColorId != -1) {
            System.out.println("title color id: " + titleColorId);
            int color = getResources().getColor(titleColorId);
            mTitleTV.setTextColor(color);
        }

        addView(view);
    }

    public void setKey(int keyId) {
        // findViewById leaves these fields null when the inflated layout has no matching id. In
        // that case the setter does nothing.
        if (mTitleTV != null) {
            mTitleTV.setText(keyId);
        }
    }

    public void setKey(String key) {
        if (mTitleTV != null) {
            mTitleTV.setText(key);
        }
    }

    public void setValue(int valueId) {
        if (mValueTv != null) {
            mValueTv.setText(valueId);
        }
    }

    public void setValue(String value) {
        if (mValueTv != null) {
            mValueTv.setText(value);
        }
    }

    /**
     * Returns the current text of the value view, or null when that view wasn't found.
     */
    public String getValue() {
        if (mValueTv != null) {
            return mValueTv.getText().toString();
        }
        return null;
    }

    public void setIconVisible(boolean flag) {
        // INVISIBLE hides the icon but keeps its space, so the rest of the row doesn't shift.
        mRightImg.setVisibility(flag ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     *  Sets the text color of the value view.
     */
    public void setTextColor(int color) {
        mValueTv.setTextColor(color);
    }
}
