/*
 * Gives typed access to the views of the activity_visit_choose_doctors layout. The inflate
 * overloads build the tree and pass its root to bind. bind finds the constraint layout, the
 * recycler view and the toolbar by id in that order, wraps the toolbar with
 * ActionbarNormalBinding.bind, and only then builds the holder. The first child it cannot find
 * stops binding with a NullPointerException carrying that id's resource name.
 */
package com.eltetra.archerfish.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltetra.archerfish.R;

public final class ActivityVisitChooseDoctorsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout anyConstraintLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ActionbarNormalBinding toolbarLayout;

  private ActivityVisitChooseDoctorsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout anyConstraintLayout, @NonNull RecyclerView recyclerView,
      @NonNull ActionbarNormalBinding toolbarLayout) {
    this.rootView = rootView;
    this.anyConstraintLayout = anyConstraintLayout;
    this.recyclerView = recyclerView;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVisitChooseDoctorsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates the layout without a parent, so nothing is attached and no parent layout parameters
    // apply.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVisitChooseDoctorsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflated root as the return value, which bind needs. The parent, if
    // any, only shapes the layout parameters.
    View root = inflater.inflate(R.layout.activity_visit_choose_doctors, parent, false);
    if (attachToParent) {
      // Attaching happens here by hand, so a true attachToParent requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVisitChooseDoctorsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.any_constraintLayout;
      ConstraintLayout anyConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (anyConstraintLayout == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.toolbarLayout;
      // Kept untyped because only ActionbarNormalBinding.bind consumes it.
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      ActionbarNormalBinding binding_toolbarLayout = ActionbarNormalBinding.bind(toolbarLayout);

      // Throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new ActivityVisitChooseDoctorsBinding((ConstraintLayout) rootView,
          anyConstraintLayout, recyclerView, binding_toolbarLayout);
    }
    // id still holds the failed lookup. If any_constraintLayout and recycler_view are found but
    // toolbarLayout is not, the message names toolbarLayout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
