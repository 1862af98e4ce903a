/*
 * Binds the activity_patient_vital_range layout: a content area, a restore-default row, a tip
 * TextView and an included toolbar held as a nested ActionbarNormalBinding. Callers either use
 * inflate, which always finishes in bind, or pass an existing view to bind. bind resolves the four
 * ids in a fixed order and returns a binding only when each one was found.
 */
package com.eltetra.archerfish.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltetra.archerfish.R;

public final class ActivityPatientVitalRangeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final ActionbarNormalBinding includedToolbar;

  /**
   * Declared and looked up as a LinearLayout, so the view with this id must be one for the
   * assignment in bind to succeed.
   */
  @NonNull
  public final LinearLayout restoreDefaultButton;

  @NonNull
  public final TextView tipTextView;

  private ActivityPatientVitalRangeBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentLayout, @NonNull ActionbarNormalBinding includedToolbar,
      @NonNull LinearLayout restoreDefaultButton, @NonNull TextView tipTextView) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.includedToolbar = includedToolbar;
    this.restoreDefaultButton = restoreDefaultButton;
    this.tipTextView = tipTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPatientVitalRangeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPatientVitalRangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate is told not to attach, so the same root view reaches bind whether or not it is then
    // added to the parent.
    View root = inflater.inflate(R.layout.activity_patient_vital_range, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPatientVitalRangeBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.content_layout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.included_toolbar;
      View includedToolbar = ViewBindings.findChildViewById(rootView, id);
      if (includedToolbar == null) {
        break missingId;
      }
      // The nested binding is built right after the include is found, before
      // restore_default_button and tip_text_view are checked.
      ActionbarNormalBinding binding_includedToolbar = ActionbarNormalBinding.bind(includedToolbar);

      id = R.id.restore_default_button;
      LinearLayout restoreDefaultButton = ViewBindings.findChildViewById(rootView, id);
      if (restoreDefaultButton == null) {
        break missingId;
      }

      id = R.id.tip_text_view;
      TextView tipTextView = ViewBindings.findChildViewById(rootView, id);
      if (tipTextView == null) {
        break missingId;
      }

      return new ActivityPatientVitalRangeBinding((LinearLayout) rootView, contentLayout,
          binding_includedToolbar, restoreDefaultButton, tipTextView);
    }
    // Reached only through a break, with id still holding the lookup that failed, for example
    // R.id.tip_text_view when only the tip is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
