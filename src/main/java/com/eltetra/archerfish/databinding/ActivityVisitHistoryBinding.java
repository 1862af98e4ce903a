/*
 * Gives typed access to the activity_visit_history layout, which has a frame layout container and
 * the toolbar. Either inflate overload creates the tree and passes its root to bind. bind resolves
 * containerLayout and then toolbarLayout, binds the toolbar through ActionbarNormalBinding.bind,
 * and constructs the holder only when both exist. A missing child throws a NullPointerException
 * carrying its resource name.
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

public final class ActivityVisitHistoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout containerLayout;

  @NonNull
  public final ActionbarNormalBinding toolbarLayout;

  private ActivityVisitHistoryBinding(@NonNull ConstraintLayout rootView,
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
  public static ActivityVisitHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates standalone, with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVisitHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the layout's own root for bind. A parent only contributes layout
    // parameters.
    View root = inflater.inflate(R.layout.activity_visit_history, parent, false);
    if (attachToParent) {
      // Attachment is manual, so this path needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVisitHistoryBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.containerLayout;
      FrameLayout containerLayout = ViewBindings.findChildViewById(rootView, id);
      if (containerLayout == null) {
        break missingId;
      }

      id = R.id.toolbarLayout;
      // A plain View, since only ActionbarNormalBinding.bind consumes it.
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      ActionbarNormalBinding binding_toolbarLayout = ActionbarNormalBinding.bind(toolbarLayout);

      // The cast fails with ClassCastException unless the root is a ConstraintLayout.
      return new ActivityVisitHistoryBinding((ConstraintLayout) rootView, containerLayout,
          binding_toolbarLayout);
    }
    // id names the lookup that broke out. If containerLayout is found but toolbarLayout is not,
    // the message reports toolbarLayout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
