/*
 * Binds the username layout to typed fields: three edit texts, three LinearLayouts and a nested
 * toolbar binding. inflate builds the tree from R.layout.activity_username and passes the root to
 * bind. bind resolves seven IDs in a fixed order and returns an instance only if all are present;
 * otherwise it throws a NullPointerException naming the first missing resource.
 */
package com.eltetra.archerfish.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltetra.archerfish.R;

public final class ActivityUsernameBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText emailEditText;

  @NonNull
  public final LinearLayout emailLayout;

  /**
   * A binding rather than a view, created in bind by handing the included view to
   * ActionbarNormalBinding.bind.
   */
  @NonNull
  public final ActionbarNormalBinding includedToolbar;

  @NonNull
  public final EditText memberEditText;

  @NonNull
  public final LinearLayout memberLayout;

  @NonNull
  public final EditText phoneEditText;

  @NonNull
  public final LinearLayout phoneLayout;

  private ActivityUsernameBinding(@NonNull LinearLayout rootView, @NonNull EditText emailEditText,
      @NonNull LinearLayout emailLayout, @NonNull ActionbarNormalBinding includedToolbar,
      @NonNull EditText memberEditText, @NonNull LinearLayout memberLayout,
      @NonNull EditText phoneEditText, @NonNull LinearLayout phoneLayout) {
    this.rootView = rootView;
    this.emailEditText = emailEditText;
    this.emailLayout = emailLayout;
    this.includedToolbar = includedToolbar;
    this.memberEditText = memberEditText;
    this.memberLayout = memberLayout;
    this.phoneEditText = phoneEditText;
    this.phoneLayout = phoneLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUsernameBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root gets no container layout params and the caller attaches
    // getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUsernameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The flag is applied by addView below instead of the inflater, so bind always gets the layout
    // root; a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_username, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUsernameBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be reported by name.
    int id;
    // A null lookup breaks from this block to the throw, leaving id on the ID that failed.
    missingId: {
      id = R.id.email_edit_text;
      EditText emailEditText = ViewBindings.findChildViewById(rootView, id);
      if (emailEditText == null) {
        break missingId;
      }

      id = R.id.email_layout;
      LinearLayout emailLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailLayout == null) {
        break missingId;
      }

      id = R.id.included_toolbar;
      // Located as a plain View; only the nested bind call gives it a typed wrapper.
      View includedToolbar = ViewBindings.findChildViewById(rootView, id);
      if (includedToolbar == null) {
        break missingId;
      }
      // Built right after the toolbar view is found and before the member and phone lookups.
      ActionbarNormalBinding binding__includedToolbar = ActionbarNormalBinding.bind(includedToolbar);

      id = R.id.member_edit_text;
      EditText memberEditText = ViewBindings.findChildViewById(rootView, id);
      if (memberEditText == null) {
        break missingId;
      }

      id = R.id.member_layout;
      LinearLayout memberLayout = ViewBindings.findChildViewById(rootView, id);
      if (memberLayout == null) {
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

      // Every lookup succeeded; the cast requires the layout's root element to be a LinearLayout.
      return new ActivityUsernameBinding((LinearLayout) rootView, emailEditText, emailLayout,
          binding__includedToolbar, memberEditText, memberLayout, phoneEditText, phoneLayout);
    }
    // For example, a missing phone field yields a resource name ending in id/phone_edit_text in
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
