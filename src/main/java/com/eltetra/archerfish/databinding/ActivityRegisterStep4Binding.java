/*
 * Binds the activity_register_step4 layout: an error tip, an invitation code field and a next
 * button under a LinearLayout root. inflate builds the tree and calls bind. bind resolves each id
 * in turn and either returns the holder or throws a NullPointerException naming the first id it
 * could not find.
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

public final class ActivityRegisterStep4Binding implements ViewBinding {
  /**
   * Returned by getRoot with its concrete type, so callers need no cast. bind throws
   * ClassCastException if the root is not a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ErrorTipView errorTip;

  @NonNull
  public final EditText invitationCodeEditText;

  @NonNull
  public final Button nextButton;

  private ActivityRegisterStep4Binding(@NonNull LinearLayout rootView,
      @NonNull ErrorTipView errorTip, @NonNull EditText invitationCodeEditText,
      @NonNull Button nextButton) {
    this.rootView = rootView;
    this.errorTip = errorTip;
    this.invitationCodeEditText = invitationCodeEditText;
    this.nextButton = nextButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegisterStep4Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegisterStep4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false and addView attaches instead, so attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_register_step4, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegisterStep4Binding bind(@NonNull View rootView) {
    int id;
    // Each step records its id before searching. A failed search breaks out with that id. For
    // example, a missing next_button produces a message naming next_button, after both earlier
    // views were found.
    missingId: {
      id = R.id.error_tip;
      ErrorTipView errorTip = ViewBindings.findChildViewById(rootView, id);
      if (errorTip == null) {
        break missingId;
      }

      id = R.id.invitation_code_edit_text;
      EditText invitationCodeEditText = ViewBindings.findChildViewById(rootView, id);
      if (invitationCodeEditText == null) {
        break missingId;
      }

      id = R.id.next_button;
      Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      return new ActivityRegisterStep4Binding((LinearLayout) rootView, errorTip,
          invitationCodeEditText, nextButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
