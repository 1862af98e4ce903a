/*
 * Gives typed access to the activity_visit_followup layout, which has a frame layout container and
 * the toolbar. The inflate overloads create the tree and pass its root to bind. bind finds
 * containerLayout and then toolbarLayout, wraps the toolbar with ActionbarNormalBinding.bind, and
 * builds the holder only when both are present. Otherwise it throws a NullPointerException naming
 * the missing id.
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

public final class ActivityVisitFollowupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout containerLayout;

  @NonNull
  public final ActionbarNormalBinding toolbarLayout;

  private ActivityVisitFollowupBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout containerLayout, @NonNull ActionbarNormalBinding toolbarLayout) {
    this.rootView = rootView;
    this.containerLayout = containerLayout;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVisitFollowupBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment: the layout is inflated on its own.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVisitFollowupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the inflated root as the return value. The parent, if given, only
    // supplies layout parameters.
    View root = inflater.inflate(R.layout.activity_visit_followup, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVisitFollowupBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.containerLayout;
      FrameLayout containerLayout = ViewBindings.findChildViewById(rootView, id);
      if (containerLayout == null) {
        break missingId;
      }

      id = R.id.toolbarLayout;
      // Kept as a View because it goes to ActionbarNormalBinding.bind.
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      ActionbarNormalBinding binding_toolbarLayout = ActionbarNormalBinding.bind(toolbarLayout);

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new ActivityVisitFollowupBinding((ConstraintLayout) rootView, containerLayout,
          binding_toolbarLayout);
    }
    // If containerLayout is missing, id is R.id.containerLayout and toolbarLayout is never looked
    // up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
