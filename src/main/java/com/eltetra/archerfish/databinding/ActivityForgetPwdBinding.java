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

/**
 * Binding for activity_forget_pwd: email / phone tabs, their inputs, the error tip and "next".
 */
public final class ActivityForgetPwdBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView countryCodeTextView;

  @NonNull
  public final EditText emailEditText;

  @NonNull
  public final TextView emailTabTextView;

  @NonNull
  public final ErrorTipView errorTip;

  @NonNull
  public final ActionbarNormalBinding includedToolbar;

  @NonNull
  public final TextView nextButton;

  @NonNull
  public final EditText phoneEditText;

  @NonNull
  public final LinearLayout phoneLayout;

  @NonNull
  public final TextView phoneTabTextView;

  private ActivityForgetPwdBinding(@NonNull LinearLayout rootView,
      @NonNull TextView countryCodeTextView, @NonNull EditText emailEditText,
      @NonNull TextView emailTabTextView, @NonNull ErrorTipView errorTip,
      @NonNull ActionbarNormalBinding includedToolbar, @NonNull TextView nextButton,
      @NonNull EditText phoneEditText, @NonNull LinearLayout phoneLayout,
      @NonNull TextView phoneTabTextView) {
    this.rootView = rootView;
    this.countryCodeTextView = countryCodeTextView;
    this.emailEditText = emailEditText;
    this.emailTabTextView = emailTabTextView;
    this.errorTip = errorTip;
    this.includedToolbar = includedToolbar;
    this.nextButton = nextButton;
    this.phoneEditText = phoneEditText;
    this.phoneLayout = phoneLayout;
    this.phoneTabTextView = phoneTabTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityForgetPwdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityForgetPwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_forget_pwd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityForgetPwdBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.country_code_text_view;
      TextView countryCodeTextView = ViewBindings.findChildViewById(rootView, id);
      if (countryCodeTextView == null) {
        break missingId;
      }

      id = R.id.email_edit_text;
      EditText emailEditText = ViewBindings.findChildViewById(rootView, id);
      if (emailEditText == null) {
        break missingId;
      }

      id = R.id.email_tab_text_view;
      TextView emailTabTextView = ViewBindings.findChildViewById(rootView, id);
      if (emailTabTextView == null) {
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

      id = R.id.next_button;
      TextView nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.phone_edit_text;
      EditText phoneEditText = ViewBindings.findChildViewById(rootView, id);
      if (phoneEditText == null) {
        break missingId;
      }

      id = R.id.phone_layout;
      LinearLayout phoneLayout = ViewBindings.findChildViewById(rootView, id);
      if (phoneLayout == null) {
        break missingId;
      }

      id = R.id.phone_tab_text_view;
      TextView phoneTabTextView = ViewBindings.findChildViewById(rootView, id);
      if (phoneTabTextView == null) {
        break missingId;
      }

      return new ActivityForgetPwdBinding((LinearLayout) rootView, countryCodeTextView,
          emailEditText, emailTabTextView, errorTip, binding_includedToolbar, nextButton,
          phoneEditText, phoneLayout, phoneTabTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
