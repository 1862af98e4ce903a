/*
 * Binds the a_simple_list_item_1 layout, whose root is itself a TextView, so the root and text1
 * are the same object. Callers either inflate the layout through this class or wrap a view that
 * already exists.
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

public final class ASimpleListItem1Binding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView text1;

  private ASimpleListItem1Binding(@NonNull TextView rootView, @NonNull TextView text1) {
    this.rootView = rootView;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ASimpleListItem1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ASimpleListItem1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still lets the parent supply layout params. With true,
    // inflate would return the parent instead of the new view. The child is added by hand
    // afterwards so that bind always receives the inflated root.
    View root = inflater.inflate(R.layout.a_simple_list_item_1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ASimpleListItem1Binding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the view passed in is not a TextView.
    TextView rootView_ = (TextView) rootView;

    TextView text1 = rootView_;

    return new ASimpleListItem1Binding((TextView) rootView, text1);
  }
}
