/*
 * Binds the activity_forget_pwd2 layout: a FrameLayout root holding new and confirm password
 * fields, an ErrorTipView, a submit TextView, a success LinearLayout and an included toolbar.
 * inflate builds the tree, and bind resolves the six children by ID in field order, wrapping the
 * toolbar in ActionbarNormalBinding once it is found. The first absent ID aborts bind with a
 * NullPointerException naming it, so no binding is ever built with a null field.
 */
package com.eltetra.archerfish.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltetra.archerfish.R;
import com.eltetra.archerfish.ui.components.views.ErrorTipView;

public final class ActivityForgetPwd2Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final EditText confirmPasswordEditText;

  @NonNull
  public final ErrorTipView errorTip;

  @NonNull
  public final ActionbarNormalBinding includedToolbar;

  @NonNull
  public final EditText newPasswordEditText;

  /**
   * Typed as TextView, so any TextView subclass under R.id.submit_button satisfies the lookup.
   */
  @NonNull
  public final TextView submitButton;

  @NonNull
  public final LinearLayout successLayout;

  private ActivityForgetPwd2Binding(@NonNull FrameLayout rootView,
      @NonNull EditText confirmPasswordEditText, @NonNull ErrorTipView errorTip,
      @NonNull ActionbarNormalBinding includedToolbar, @NonNull EditText newPasswordEditText,
      @NonNull TextView submitButton, @NonNull LinearLayout successLayout) {
    this.rootView = rootView;
    this.confirmPasswordEditText = confirmPasswordEditText;
    this.errorTip = errorTip;
    this.includedToolbar = includedToolbar;
    this.newPasswordEditText = newPasswordEditText;
    this.submitButton = submitButton;
    this.successLayout = successLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityForgetPwd2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityForgetPwd2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the layout root for bind. When attachToParent is true the root
    // is added with addView, so the parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_forget_pwd2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityForgetPwd2Binding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before each lookup, so after a break it names the view that was not found.
    // If the include is absent, for instance, the message names included_toolbar even though the
    // two earlier fields were found.
    missingId: {
      id = R.id.confirm_password_edit_text;
      EditText confirmPasswordEditText = ViewBindings.findChildViewById(rootView, id);
      if (confirmPasswordEditText == null) {
        break missingId;
      }

      id = R.id.error_tip;
      ErrorTipView errorTip = ViewBindings.findChildViewById(rootView, id);
      if (errorTip == null) {
        break missingId;
      }

      id = R.id.included_toolbar;
      View includedToolbar = ViewBindings.findChildViewById(rootView, id);
      if (includedToolbar == null) {
        break missingId;
      }
      ActionbarNormalBinding binding_includedToolbar = ActionbarNormalBinding.bind(includedToolbar);

      id = R.id.new_password_edit_text;
      EditText newPasswordEditText = ViewBindings.findChildViewById(rootView, id);
      if (newPasswordEditText == null) {
        break missingId;
      }

      id = R.id.submit_button;
      TextView submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.success_layout;
      LinearLayout successLayout = ViewBindings.findChildViewById(rootView, id);
      if (successLayout == null) {
        break missingId;
      }

      // Built only after all six lookups pass; the root cast assumes a FrameLayout and throws
      // ClassCastException otherwise.
      return new ActivityForgetPwd2Binding((FrameLayout) rootView, confirmPasswordEditText,
          errorTip, binding_includedToolbar, newPasswordEditText, submitButton, successLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
