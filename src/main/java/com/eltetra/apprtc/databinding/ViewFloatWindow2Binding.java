/*
 * Wraps the view_float_window2 layout, whose binding holds only its FrameLayout root and no child
 * references.
 */
package com.eltetra.apprtc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.eltetra.apprtc.R;

public final class ViewFloatWindow2Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ViewFloatWindow2Binding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFloatWindow2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFloatWindow2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true calls addView on parent directly, so it needs a non-null parent.
    View root = inflater.inflate(R.layout.view_float_window2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * With no child ids to check, bind only rejects a null root, throwing a NullPointerException
   * whose message is "rootView", and otherwise casts it, so any non-FrameLayout root fails with
   * ClassCastException.
   */
  @NonNull
  public static ViewFloatWindow2Binding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ViewFloatWindow2Binding((FrameLayout) rootView);
  }
}
