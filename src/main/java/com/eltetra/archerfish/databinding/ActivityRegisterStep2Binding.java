/*
 * Binds the activity_register_step2 layout to typed fields so callers reach its named children
 * without their own findViewById calls. Either inflate overload builds the view tree and passes
 * its root to bind. bind looks up every required id, wraps the included toolbar in its own
 * binding, and builds the immutable holder. If any id is missing, bind throws a
 * NullPointerException naming it, so a layout edit that drops or renames one of these views fails
 * at bind time.
 */
package com.eltetra.archerfish.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltetra.archerfish.R;
import com.eltetra.archerfish.ui.components.views.ErrorTipView;

public final class ActivityRegisterStep2Binding implements ViewBinding {
  /**
   * Exposed only through getRoot. bind casts the given view to LinearLayout, so the layout's root
   * must be a LinearLayout or bind throws ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView codeBtn;

  @NonNull
  public final ErrorTipView errorTip;

  /**
   * A nested binding rather than a View: the included layout's children are reached through this
   * object's fields.
   */
  @NonNull
  public final ActionbarNormalBinding includedToolbar;

  @NonNull
  public final TextView sendCodeTip;

  @NonNull
  public final TextView verifyBtn;

  @NonNull
  public final EditText verifyCode;

  private ActivityRegisterStep2Binding(@NonNull LinearLayout rootView, @NonNull TextView codeBtn,
      @NonNull ErrorTipView errorTip, @NonNull ActionbarNormalBinding includedToolbar,
      @NonNull TextView sendCodeTip, @NonNull TextView verifyBtn, @NonNull EditText verifyCode) {
    this.rootView = rootView;
    this.codeBtn = codeBtn;
    this.errorTip = errorTip;
    this.includedToolbar = includedToolbar;
    this.sendCodeTip = sendCodeTip;
    this.verifyBtn = verifyBtn;
    this.verifyCode = verifyCode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegisterStep2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegisterStep2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. The parent is still used to build the root's layout
    // params, and the addView below does the attaching. So attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_register_step2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegisterStep2Binding bind(@NonNull View rootView) {
    int id;
    // id is set before each search, so a break leaves it holding the first absent view in this
    // order. For example, if code_btn is found but error_tip is not, the message names error_tip
    // and the later lookups never run.
    missingId: {
      id = R.id.code_btn;
      TextView codeBtn = ViewBindings.findChildViewById(rootView, id);
      if (codeBtn == null) {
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

      id = R.id.send_code_tip;
      TextView sendCodeTip = ViewBindings.findChildViewById(rootView, id);
      if (sendCodeTip == null) {
        break missingId;
      }

      id = R.id.verify_btn;
      TextView verifyBtn = ViewBindings.findChildViewById(rootView, id);
      if (verifyBtn == null) {
        break missingId;
      }

      id = R.id.verify_code;
      EditText verifyCode = ViewBindings.findChildViewById(rootView, id);
      if (verifyCode == null) {
        break missingId;
      }

      return new ActivityRegisterStep2Binding((LinearLayout) rootView, codeBtn, errorTip,
          binding_includedToolbar, sendCodeTip, verifyBtn, verifyCode);
    }
    // getResourceName turns the integer id into its readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
