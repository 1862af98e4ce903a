/*
 * Connects the activity_chang_pwd layout to typed fields for three password inputs (old, new and
 * confirm), a done button and an ErrorTipView. inflate builds the views and bind resolves each id
 * in order, stopping at the first missing one with a NullPointerException naming it. A caller
 * reads the three inputs through the fields, and the binding exposes errorTip and doneBtn
 * alongside them.
 */
package com.eltetra.archerfish.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltetra.archerfish.R;
import com.eltetra.archerfish.ui.components.views.ErrorTipView;

public final class ActivityChangPwdBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText confirmPasswordEditText;

  @NonNull
  public final Button doneBtn;

  /**
   * Typed as the project's ErrorTipView, so the layout element with id error_tip must be that
   * class or a subclass for the lookup result to fit this field.
   */
  @NonNull
  public final ErrorTipView errorTip;

  @NonNull
  public final EditText newPasswordEditText;

  @NonNull
  public final EditText oldPwdEt;

  private ActivityChangPwdBinding(@NonNull LinearLayout rootView,
      @NonNull EditText confirmPasswordEditText, @NonNull Button doneBtn,
      @NonNull ErrorTipView errorTip, @NonNull EditText newPasswordEditText,
      @NonNull EditText oldPwdEt) {
    this.rootView = rootView;
    this.confirmPasswordEditText = confirmPasswordEditText;
    this.doneBtn = doneBtn;
    this.errorTip = errorTip;
    this.newPasswordEditText = newPasswordEditText;
    this.oldPwdEt = oldPwdEt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChangPwdBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root is neither attached nor given container layout params; the caller
    // attaches getRoot().
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChangPwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent shapes the layout params only; attaching happens below and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_chang_pwd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChangPwdBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.confirm_password_edit_text;
      EditText confirmPasswordEditText = ViewBindings.findChildViewById(rootView, id);
      if (confirmPasswordEditText == null) {
        break missingId;
      }

      id = R.id.done_btn;
      Button doneBtn = ViewBindings.findChildViewById(rootView, id);
      if (doneBtn == null) {
        break missingId;
      }

      id = R.id.error_tip;
      ErrorTipView errorTip = ViewBindings.findChildViewById(rootView, id);
      if (errorTip == null) {
        break missingId;
      }

      id = R.id.new_password_edit_text;
      EditText newPasswordEditText = ViewBindings.findChildViewById(rootView, id);
      if (newPasswordEditText == null) {
        break missingId;
      }

      id = R.id.old_pwd_et;
      EditText oldPwdEt = ViewBindings.findChildViewById(rootView, id);
      if (oldPwdEt == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded. The root is cast to LinearLayout, which
      // throws ClassCastException for any other root type.
      return new ActivityChangPwdBinding((LinearLayout) rootView, confirmPasswordEditText, doneBtn,
          errorTip, newPasswordEditText, oldPwdEt);
    }
    // The order is confirm, done, error tip, new, old. If the done button and the old password
    // field are both missing, done_btn is reported because it comes first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
