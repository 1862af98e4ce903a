/*
 * Binds the task detail layout to typed fields, including a nested binding for an included
 * toolbar. inflate builds the tree from R.layout.activity_task_detail and passes the root to bind,
 * which resolves seven IDs in order. For the toolbar it finds the included view and hands it to
 * ActionbarNormalBinding.bind. If any required ID is absent, bind throws a NullPointerException
 * naming it and no instance is created.
 */
package com.eltetra.archerfish.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltetra.archerfish.R;

public final class ActivityTaskDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioButton attachmentRadioButton;

  @NonNull
  public final RadioButton commentRadioButton;

  @NonNull
  public final LinearLayout contentLayout;

  /**
   * Not a view but the toolbar's own binding, built in bind from the view found at
   * included_toolbar.
   */
  @NonNull
  public final ActionbarNormalBinding includedToolbar;

  @NonNull
  public final RadioButton logRadioButton;

  @NonNull
  public final RadioButton taskRadioButton;

  @NonNull
  public final RadioGroup taskRadioGroup;

  private ActivityTaskDetailBinding(@NonNull LinearLayout rootView,
      @NonNull RadioButton attachmentRadioButton, @NonNull RadioButton commentRadioButton,
      @NonNull LinearLayout contentLayout, @NonNull ActionbarNormalBinding includedToolbar,
      @NonNull RadioButton logRadioButton, @NonNull RadioButton taskRadioButton,
      @NonNull RadioGroup taskRadioGroup) {
    this.rootView = rootView;
    this.attachmentRadioButton = attachmentRadioButton;
    this.commentRadioButton = commentRadioButton;
    this.contentLayout = contentLayout;
    this.includedToolbar = includedToolbar;
    this.logRadioButton = logRadioButton;
    this.taskRadioButton = taskRadioButton;
    this.taskRadioGroup = taskRadioGroup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTaskDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root is inflated without container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTaskDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent stays false for the inflater so the call returns the layout root, not the
    // parent; attaching happens via addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_task_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTaskDetailBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be reported by name.
    int id;
    // Lookups run in field order; the first null breaks to the throw below with id set to that
    // lookup's ID.
    missingId: {
      id = R.id.attachment_radio_button;
      RadioButton attachmentRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (attachmentRadioButton == null) {
        break missingId;
      }

      id = R.id.comment_radio_button;
      RadioButton commentRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (commentRadioButton == null) {
        break missingId;
      }

      id = R.id.content_layout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.included_toolbar;
      // Kept as a plain View because only its presence is checked here; its typed wrapper comes
      // from the nested bind call below.
      View includedToolbar = ViewBindings.findChildViewById(rootView, id);
      if (includedToolbar == null) {
        break missingId;
      }
      // The nested binding is created as soon as the included view is found, before the remaining
      // lookups; if a later lookup fails, it is discarded along with everything else.
      ActionbarNormalBinding binding__includedToolbar = ActionbarNormalBinding.bind(includedToolbar);

      id = R.id.log_radio_button;
      RadioButton logRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (logRadioButton == null) {
        break missingId;
      }

      id = R.id.task_radio_button;
      RadioButton taskRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (taskRadioButton == null) {
        break missingId;
      }

      id = R.id.task_radio_group;
      RadioGroup taskRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (taskRadioGroup == null) {
        break missingId;
      }

      // All seven lookups succeeded; the cast requires a LinearLayout root element.
      return new ActivityTaskDetailBinding((LinearLayout) rootView, attachmentRadioButton,
          commentRadioButton, contentLayout, binding__includedToolbar, logRadioButton,
          taskRadioButton, taskRadioGroup);
    }
    // Converts the failing ID to its package:id/entry name, e.g. one ending in
    // id/log_radio_button, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
