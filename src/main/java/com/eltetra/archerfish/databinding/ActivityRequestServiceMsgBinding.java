/*
 * Wraps the activity_request_service_msg layout, which exposes no named children, so the binding
 * holds only its LinearLayout root. inflate builds the tree and bind wraps it.
 */
package com.eltetra.archerfish.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.eltetra.archerfish.R;

public final class ActivityRequestServiceMsgBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This layout has no child lookups, so the root is the only state.
   */
  private ActivityRequestServiceMsgBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRequestServiceMsgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRequestServiceMsgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_request_service_msg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRequestServiceMsgBinding bind(@NonNull View rootView) {
    // There are no lookups that would fail on a null root, so null is rejected here with a
    // NullPointerException carrying the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout's root is not a LinearLayout.
    return new ActivityRequestServiceMsgBinding((LinearLayout) rootView);
  }
}
