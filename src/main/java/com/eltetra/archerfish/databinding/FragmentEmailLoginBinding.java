/*
 * Binds the email login layout, exposing its username and password fields, the password input
 * layout, a remember-username check box, login and forgot-password text views, and an error tip
 * view. The inflate overloads inflate R.layout.fragment_email_login and pass the root to bind.
 * bind resolves all seven views by ID in a fixed order and stops at the first one that is missing.
 * Because the constructor is private and only bind calls it, every field is non-null once an
 * instance exists.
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

public final class FragmentEmailLoginBinding implements ViewBinding {
  /**
   * Top-level LinearLayout returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ErrorTipView errorTip;

  @NonNull
  public final TextView forgotPasswordButton;

  @NonNull
  public final TextView loginButton;

  /**
   * The typed assignment in bind means a view of another class under this ID would fail with
   * ClassCastException there.
   */
  @NonNull
  public final FixedTextInputEditText passwordEditText;

  /**
   * Held separately from passwordEditText; the username field has no matching input-layout field
   * in this class.
   */
  @NonNull
  public final TextInputLayout passwordLayout;

  @NonNull
  public final AppCompatCheckBox rememberUsernameCheckBox;

  @NonNull
  public final FixedTextInputEditText usernameEditText;

  private FragmentEmailLoginBinding(@NonNull LinearLayout rootView,
      @NonNull ErrorTipView errorTip, @NonNull TextView forgotPasswordButton,
      @NonNull TextView loginButton, @NonNull FixedTextInputEditText passwordEditText,
      @NonNull TextInputLayout passwordLayout,
      @NonNull AppCompatCheckBox rememberUsernameCheckBox,
      @NonNull FixedTextInputEditText usernameEditText) {
    this.rootView = rootView;
    this.errorTip = errorTip;
    this.forgotPasswordButton = forgotPasswordButton;
    this.loginButton = loginButton;
    this.passwordEditText = passwordEditText;
    this.passwordLayout = passwordLayout;
    this.rememberUsernameCheckBox = rememberUsernameCheckBox;
    this.usernameEditText = usernameEditText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEmailLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEmailLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the layout root; a non-null parent still
    // supplies its layout params.
    View root = inflater.inflate(R.layout.fragment_email_login, parent, false);
    // Passing true needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEmailLoginBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the same order as the constructor parameters. The first null breaks out with
    // id still naming that view, and later views are not searched.
    missingId: {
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

      // Only reached when all seven views were found; the cast requires the layout's root to be a
      // LinearLayout.
      return new FragmentEmailLoginBinding((LinearLayout) rootView, errorTip, forgotPasswordButton,
          loginButton, passwordEditText, passwordLayout, rememberUsernameCheckBox,
          usernameEditText);
    }
    // For example, if only the error tip is absent, the block breaks at its first step and the
    // message names error_tip.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
