/*
 * Binds the activity_follow_up_photo_picker layout: a ConstraintLayout root with a FrameLayout
 * container and an included toolbar. bind checks container_layout first, then finds the toolbar
 * and wraps it in ActionbarNormalBinding. If either ID is absent, bind throws a
 * NullPointerException naming it.
 */
package com.eltetra.archerfish.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltetra.archerfish.R;

public final class ActivityFollowUpPhotoPickerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as FrameLayout, so the view under R.id.container_layout must be one; any other type
   * fails with ClassCastException during bind.
   */
  @NonNull
  public final FrameLayout containerLayout;

  @NonNull
  public final ActionbarNormalBinding includedToolbar;

  private ActivityFollowUpPhotoPickerBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout containerLayout, @NonNull ActionbarNormalBinding includedToolbar) {
    this.rootView = rootView;
    this.containerLayout = containerLayout;
    this.includedToolbar = includedToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFollowUpPhotoPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFollowUpPhotoPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the new root, which bind needs. Attaching is then done with
    // addView when requested, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_follow_up_photo_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFollowUpPhotoPickerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.container_layout;
      FrameLayout containerLayout = ViewBindings.findChildViewById(rootView, id);
      if (containerLayout == null) {
        break missingId;
      }

      id = R.id.included_toolbar;
      View includedToolbar = ViewBindings.findChildViewById(rootView, id);
      if (includedToolbar == null) {
        break missingId;
      }
      // The nested bind runs only after the toolbar view is found, so an absent include is
      // reported here by its own ID.
      ActionbarNormalBinding binding_includedToolbar = ActionbarNormalBinding.bind(includedToolbar);

      return new ActivityFollowUpPhotoPickerBinding((ConstraintLayout) rootView, containerLayout,
          binding_includedToolbar);
    }
    // id still holds the failed lookup's ID; getResourceName gives the full resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
