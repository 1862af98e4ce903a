/*
 * Binds the a_simple_spinner_dropdown_item layout, whose single view is a TextView root. That root
 * is exposed both through getRoot and as text1, so both refer to one view object.
 */
package com.eltetra.archerfish.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.eltetra.archerfish.R;

public final class ASimpleSpinnerDropdownItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView text1;

  private ASimpleSpinnerDropdownItemBinding(@NonNull TextView rootView, @NonNull TextView text1) {
    this.rootView = rootView;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ASimpleSpinnerDropdownItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ASimpleSpinnerDropdownItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here attachToRoot stays false so that inflate returns the new view rather than the parent.
    // Attaching then happens through addView when requested.
    View root = inflater.inflate(R.layout.a_simple_spinner_dropdown_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ASimpleSpinnerDropdownItemBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any view that is not a TextView fails this cast with ClassCastException rather than the
    // NullPointerException used for a null argument.
    TextView rootView_ = (TextView) rootView;

    TextView text1 = rootView_;

    return new ASimpleSpinnerDropdownItemBinding((TextView) rootView, text1);
  }
}
