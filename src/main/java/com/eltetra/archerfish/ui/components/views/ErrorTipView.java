/*
 * Shows a horizontal warning line made of a fixed icon followed by 14sp text. The text comes from
 * the first attribute of the ErrorTipView styleable or is set later through setText. The attribute
 * constructors read that text before init builds the children, because init copies it into the
 * TextView only once. In the layout editor every constructor returns before init, so no children
 * are added.
 */
package com.eltetra.archerfish.ui.components.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltetra.archerfish.R;

public class ErrorTipView extends LinearLayout {
	
	private ImageView mWarnImg;
	private TextView mTextView;
	private String tipContent;

	public ErrorTipView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if ( isInEditMode() ) return;
		//init attrs
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ErrorTipView);
		// Index 0 is tried first as a resource reference. If it is not one, the raw string value
		// is used, which is null when the attribute is absent.
		int id=ta.getResourceId(0, -1);
		if (id==-1) {
			tipContent=ta.getString(0);
		} else {
			tipContent=getResources().getString(id);
		}
		ta.recycle();
		init();
	}

	public ErrorTipView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if ( isInEditMode() ) return;
		//init attrs
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ErrorTipView);
		int id=ta.getResourceId(0, -1);
		if (id==-1) {
			tipContent=ta.getString(0);
		} else {
			tipContent=getResources().getString(id);
		}
		ta.recycle();
		init();
	}

	public ErrorTipView(Context context) {
		super(context);
		if ( isInEditMode() ) return;
		// Without attributes tipContent stays null, so the text starts empty.
		init();
	}
	
	private void init() {
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		android.widget.LinearLayout.LayoutParams params=new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mWarnImg=new ImageView(getContext());
		mWarnImg.setLayoutParams(params);
		mWarnImg.setImageResource(R.mipmap.icon_msg_fail);
		addView(mWarnImg);
		
		mTextView=new TextView(getContext());
		mTextView.setText(tipContent);
		mTextView.setTextSize(14);
		// Converts 7dp to pixels for the current density, truncated to an int by getPixFromDip.
		int left=getPixFromDip(7);
		android.widget.LinearLayout.LayoutParams textParams=new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		textParams.leftMargin=left;
		mTextView.setLayoutParams(textParams);
		addView(mTextView);
	}
	
	public void setWarnImage(Drawable drawable) {
		// The null check covers the editor case, where init never ran.
		if (mWarnImg!=null) {
			mWarnImg.setImageDrawable(drawable);
		}
	}
	
	public void setText(int resId) {
		mTextView.setText(resId);
	}

	public void setText(String text) {
		mTextView.setText(text);
	}
	private int getPixFromDip(int dip) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, getResources().getDisplayMetrics());
	}
}
