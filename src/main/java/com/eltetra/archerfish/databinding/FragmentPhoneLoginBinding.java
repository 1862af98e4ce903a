/*
 * Wraps the inflated fragment_phone_login layout and exposes its nine required child views as
 * final, non-null fields. Both inflate overloads lead into bind, which looks up each child by id
 * in a fixed order. It then either builds the object through the private constructor or throws on
 * the first missing id. Because the constructor is private, every instance has all fields set, so
 * callers can read them without null checks. getRoot hands back the root LinearLayout.
 */
package com.eltetra.archerfish.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.eltetra.archerfish.R;
import com.eltetra.archerfish.ui.components.FixedTextInputEditText;
import com.eltetra.archerfish.ui.components.views.ErrorTipView;

public final class FragmentPhoneLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FixedTextInputEditText countryCodeEditText;

  @NonNull
  public final ErrorTipView errorTip;

  @NonNull
  public final TextView forgotPasswordButton;

  @NonNull
  public final TextView loginButton;

  @NonNull
  public final FixedTextInputEditText passwordEditText;

  @NonNull
  public final TextInputLayout passwordLayout;

  @NonNull
  public final TextInputLayout phoneLayout;

  @NonNull
  public final AppCompatCheckBox rememberUsernameCheckBox;

  @NonNull
  public final FixedTextInputEditText usernameEditText;

  private FragmentPhoneLoginBinding(@NonNull LinearLayout rootView,
      @NonNull FixedTextInputEditText countryCodeEditText, @NonNull ErrorTipView errorTip,
      @NonNull TextView forgotPasswordButton, @NonNull TextView loginButton,
      @NonNull FixedTextInputEditText passwordEditText, @NonNull TextInputLayout passwordLayout,
      @NonNull TextInputLayout phoneLayout, @NonNull AppCompatCheckBox rememberUsernameCheckBox,
      @NonNull FixedTextInputEditText usernameEditText) {
    this.rootView = rootView;
    this.countryCodeEditText = countryCodeEditText;
    this.errorTip = errorTip;
    this.forgotPasswordButton = forgotPasswordButton;
    this.loginButton = loginButton;
    this.passwordEditText = passwordEditText;
    this.passwordLayout = passwordLayout;
    this.phoneLayout = phoneLayout;
    this.rememberUsernameCheckBox = rememberUsernameCheckBox;
    this.usernameEditText = usernameEditText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPhoneLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attaching, so the root gets no layout params from a parent and
    // stays detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPhoneLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, even when attaching is requested, so the returned
    // view is the layout's own root rather than the parent; passing parent still lets the inflater
    // create layout params that match the parent's type.
    View root = inflater.inflate(R.layout.fragment_phone_login, parent, false);
    // When attachToParent is true, parent must be non-null, otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPhoneLoginBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the id whose
    // lookup failed.
    int id;
    // Each lookup assigns id first, then breaks out of this block on null and skips the return;
    // checks run in field order, so only the first missing view is reported.
    missingId: {
      id = R.id.country_code_edit_text;
      FixedTextInputEditText countryCodeEditText = ViewBindings.findChildViewById(rootView, id);
      if (countryCodeEditText == null) {
        break missingId;
      }

      id = R.id.error_tip;
      ErrorTipView errorTip = ViewBindings.findChildViewById(rootView, id);
      if (errorTip == null) {
        break missingId;
      }

      id = R.id.forgot_password_button;
      TextView forgotPasswordButton = ViewBindings.findChildViewById(rootView, id);
      if (forgotPasswordButton == null) {
        break missingId;
      }

      id = R.id.login_button;
      TextView loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.password_edit_text;
      FixedTextInputEditText passwordEditText = ViewBindings.findChildViewById(rootView, id);
      if (passwordEditText == null) {
        break missingId;
      }

      id = R.id.password_layout;
      TextInputLayout passwordLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordLayout == null) {
        break missingId;
      }

      id = R.id.phone_layout;
      TextInputLayout phoneLayout = ViewBindings.findChildViewById(rootView, id);
      if (phoneLayout == null) {
        break missingId;
      }

      id = R.id.remember_username_check_box;
      AppCompatCheckBox rememberUsernameCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (rememberUsernameCheckBox == null) {
        break missingId;
      }

      id = R.id.username_edit_text;
      FixedTextInputEditText usernameEditText = ViewBindings.findChildViewById(rootView, id);
      if (usernameEditText == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root type raises
      // ClassCastException here even when every child was found.
      return new FragmentPhoneLoginBinding((LinearLayout) rootView, countryCodeEditText, errorTip,
          forgotPasswordButton, loginButton, passwordEditText, passwordLayout, phoneLayout,
          rememberUsernameCheckBox, usernameEditText);
    }
    // Reached only by a break. For example, if error_tip is absent, id still equals the error_tip
    // id and the message ends with its full resource name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
