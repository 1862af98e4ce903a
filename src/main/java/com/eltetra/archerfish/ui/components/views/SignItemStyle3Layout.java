/*
 * Builds a labelled input row by inflating item_sign_style3 into this LinearLayout: a title view
 * and an editable value field. The attribute constructors resolve the title from index 1 of the
 * SignItem styleable before calling init. init then sets that title on the inflated view and
 * attaches the row. The setters fill the title or the value, and getValue reads whatever is in the
 * field, including text the user typed.
 */
package com.eltetra.archerfish.ui.components.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltetra.archerfish.R;

public class SignItemStyle3Layout extends LinearLayout {
    private TextView mTitleTV;
    private EditText mValueTv;

    private String titleContent;

    public SignItemStyle3Layout(Context context) {
        super(context);
        init();
    }

    public SignItemStyle3Layout(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SignItem);
        // A string resource id takes precedence. Without one, the attribute is read as a literal
        // string, which may be null.
        int contentId = a.getResourceId(1, -1);
        if (contentId == -1) {
            titleContent = a.getString(1);
        } else {
            titleContent = getResources().getString(contentId);
        }

        a.recycle();
        init();
    }

    public SignItemStyle3Layout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SignItem);
        int contentId = a.getResourceId(1, -1);
        if (contentId == -1) {
            titleContent = a.getString(1);
        } else {
            titleContent = getResources().getString(contentId);
        }

        a.recycle();
        init();
    }

    private void init() {
        // The row is not attached during inflation, so addView below attaches it, with layout
        // params from this layout.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_sign_style3, this, false);

        mTitleTV = view.findViewById(R.id.key);
        mValueTv = view.findViewById(R.id.value);

        if (!TextUtils.isEmpty(titleContent)) {
            mTitleTV.setText(titleContent);
        }

        addView(view);
    }

    public void setKey(int keyId) {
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
     * Returns the field's current contents, or null if the layout had no value view.
     */
    public String getValue() {
        if (mValueTv != null) {
            return mValueTv.getText().toString();
        }
        return null;
    }
}
