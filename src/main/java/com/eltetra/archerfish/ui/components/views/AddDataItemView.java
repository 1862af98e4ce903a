/*
 * A composite form row showing a title, an editable numeric value and a unit, inflated from
 * item_add_data into this FrameLayout. XML attributes set the title, the unit and the input type.
 * The keyboard's done-style actions hide the soft keyboard and drop focus. A focus listener keeps
 * a "---" placeholder in the value while it is empty and unfocused, and forwards focus changes to
 * a listener registered with setValueFocusChange.
 */
package com.eltetra.archerfish.ui.components.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.eltetra.archerfish.R;

public class AddDataItemView extends FrameLayout {

    private TextView mTitleTV;
    private EditText mValueTV;
    private TextView mUnitTV;

    /**
     * Without attributes, the defaults from init remain: decimal input and the layout's own title
     * and unit text.
     */
    public AddDataItemView(Context context) {
        super(context);
        init();
    }

    public AddDataItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        initAttrs(context, attrs);
    }

    public AddDataItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
        initAttrs(context, attrs);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        // Indexes 0, 1 and 2 are positions in the AddDataItem styleable, for input type, title and
        // unit respectively.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AddDataItem);

        // 标题
        int titleId = typedArray.getResourceId(1, -1);
        if (titleId == -1) {
            String title = typedArray.getString(1);
            if (title != null) {
                mTitleTV.setText(title);
            }
        } else {
            mTitleTV.setText(titleId);
        }

        // 单位
        int unitId = typedArray.getResourceId(2, -1);
        if (unitId == -1) {
            String unit = typedArray.getString(2);
            if (unit != null) {
                mUnitTV.setText(unit);
            }
        } else {
            mUnitTV.setText(unitId);
        }

        // 输入类型
        int inputType = typedArray.getInt(0, 1);
        if (inputType == 1) {
            mValueTV.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        } else if (inputType == 2) {
            mValueTV.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
        }

        // Recycling returns the TypedArray to its pool, so it must not be read after this call.
        typedArray.recycle();
    }

    private void init() {
        // Inflated with attachToRoot false and then added explicitly below with addView.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_add_data, this, false);

        mTitleTV = view.findViewById(R.id.data_title);
        mValueTV = view.findViewById(R.id.data_value);
        mValueTV.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        mValueTV.setImeOptions(EditorInfo.IME_ACTION_DONE);
        mValueTV.setOnEditorActionListener((textview, actionId, event) -> {
            // NEXT is handled too, so focus is cleared instead of moving to another field;
            // returning true consumes the action.
            if (actionId == EditorInfo.IME_ACTION_DONE ||
                    actionId == EditorInfo.IME_ACTION_GO ||
                    actionId == EditorInfo.IME_ACTION_SEND ||
                    actionId == EditorInfo.IME_ACTION_NEXT) {
                InputMethodManager imm = (InputMethodManager) textview.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(textview.getWindowToken(), 0);
                }
                textview.clearFocus();

                return true;
            }

            return false;
        });
        mUnitTV = view.findViewById(R.id.data_unit);

        addView(view);
        // Installs the placeholder focus listener as soon as the child views exist.
        resetSelection();
    }

    public void setTitle(String title) {
        mTitleTV.setText(title);
    }

    public void setValue(String value) {
        mValueTV.setText(value);
    }

    public void setUnit(String unit) {
        mUnitTV.setText(unit);
    }

    /**
     * May return "---" if the field lost focus while empty, so callers must treat that as no
     * value.
     */
    public String getValue() {
        return mValueTV.getText().toString();
    }

    public void resetSelection() {
        mValueTV.setSelection(mValueTV.getText().toString().length());
        // Replaces any earlier focus listener on the field, so calling this again does not stack
        // listeners. mListener is read at event time, so it can be registered later.
        mValueTV.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                // Uses startsWith rather than equals, so any text beginning with "---" is cleared
                // when the field gains focus.
                if (mValueTV.getText().toString().startsWith("---")) {
                    mValueTV.setText("");
                }
            } else {
                if (TextUtils.isEmpty(mValueTV.getText().toString())) {
                    mValueTV.setText("---");
                }
            }

            if (mListener != null) {
                mListener.onFocusChange(view, hasFocus);
            }
        });
    }

    public void setValueEditable(boolean editable) {
        mValueTV.setFocusable(editable);
        mValueTV.setFocusableInTouchMode(editable);
        mValueTV.setTextColor(getResources().getColor(editable ? R.color.colorPrimary : R.color.gray));
    }

    public void setValueOnClick(View.OnClickListener l) {
        // Making the field non-focusable lets a tap reach the click listener instead of opening
        // the keyboard.
        mValueTV.setFocusable(false);
        mValueTV.setOnClickListener(l);
    }

    private View.OnFocusChangeListener mListener;

    public void setValueFocusChange(View.OnFocusChangeListener listener) {
        mListener = listener;
    }
}
