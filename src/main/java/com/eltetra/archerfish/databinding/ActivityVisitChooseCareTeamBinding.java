/*
 * Gives typed access to the views of the activity_visit_choose_care_team layout. Both inflate
 * overloads build the view tree and pass its root to bind. bind looks up each required child by id
 * in a fixed order and calls the private constructor only once all of them are found; the toolbar
 * child is wrapped by ActionbarNormalBinding.bind first. A missing child ends binding with a
 * NullPointerException that names its id.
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

public final class ActivityVisitChooseCareTeamBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout anyConstraintLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ActionbarNormalBinding toolbarLayout;

  private ActivityVisitChooseCareTeamBinding(@NonNull ConstraintLayout rootView,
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
  public static ActivityVisitChooseCareTeamBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and false inflate the layout on its own, with no parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVisitChooseCareTeamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so this call returns the inflated root itself, which is what
    // bind expects. A given parent only supplies layout parameters.
    View root = inflater.inflate(R.layout.activity_visit_choose_care_team, parent, false);
    if (attachToParent) {
      // Attaching is done by hand here instead, so a true attachToParent needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVisitChooseCareTeamBinding bind(@NonNull View rootView) {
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
      // Held as a plain View because it is handed to ActionbarNormalBinding.bind rather than
      // stored directly.
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      ActionbarNormalBinding binding_toolbarLayout = ActionbarNormalBinding.bind(toolbarLayout);

      // The cast assumes the layout's root is a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new ActivityVisitChooseCareTeamBinding((ConstraintLayout) rootView,
          anyConstraintLayout, recyclerView, binding_toolbarLayout);
    }
    // Reached only through a break, with id holding the lookup that failed. For example, if
    // any_constraintLayout is found but recycler_view is not, the message names recycler_view and
    // toolbarLayout is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
