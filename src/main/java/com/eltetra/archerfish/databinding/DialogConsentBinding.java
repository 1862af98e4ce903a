/*
 * Wraps the dialog_consent layout in one object with a typed field for each of its six views:
 * title, message, link message, checkbox, and the cancel and continue buttons. Both inflate
 * overloads build the tree and pass its root to bind, which also accepts a root inflated
 * elsewhere. bind finds every view once and throws if one is absent, so any instance holds all
 * six. getRoot returns the LinearLayout root.
 */
package com.eltetra.archerfish.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltetra.archerfish.R;

public final class DialogConsentBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final Button cancelButton;

  public final CheckBox checkbox;

  public final Button continueButton;

  public final TextView linkMessage;

  public final TextView message;

  public final TextView title;

  /**
   * Private, so instances come only from bind once every lookup has succeeded.
   */
  private DialogConsentBinding(LinearLayout rootView, Button cancelButton, CheckBox checkbox,
      Button continueButton, TextView linkMessage, TextView message, TextView title) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.checkbox = checkbox;
    this.continueButton = continueButton;
    this.linkMessage = linkMessage;
    this.message = message;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogConsentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogConsentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false even when attaching, so it returns the layout root and uses parent
    // only for layout params. addView then attaches it. With attachToParent true, parent must be
    // non-null or addView throws.
    View root = inflater.inflate(R.layout.dialog_consent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogConsentBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the one that was not found.
    int id;
    missingId: {
      id = R.id.cancel_button;
      // Checks run in field order and the first null ends the block, so only that view is reported
      // even when later ones are missing too.
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.checkbox;
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.continue_button;
      Button continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.link_message;
      TextView linkMessage = ViewBindings.findChildViewById(rootView, id);
      if (linkMessage == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Throws ClassCastException if the given root is not a LinearLayout.
      return new DialogConsentBinding((LinearLayout) rootView, cancelButton, checkbox,
          continueButton, linkMessage, message, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
