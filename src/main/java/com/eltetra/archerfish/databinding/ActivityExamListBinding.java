/*
 * Binds the activity_exam_list layout: a CoordinatorLayout root with a swipe-to-refresh list, a
 * progress bar, an included toolbar, and included empty-state and error-state layouts. bind looks
 * up the six children in a fixed order and wraps each included layout in its own binding as soon
 * as its view is found. It throws a NullPointerException naming the first absent ID. The inflate
 * overloads only create the view tree and hand its root to bind.
 */
package com.eltetra.archerfish.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltetra.archerfish.R;

public final class ActivityExamListBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * The empty-state and error-state layouts are kept as nested bindings, so their inner views are
   * reached through these fields rather than through this class.
   */
  @NonNull
  public final LayoutEmptyStateBinding emptyState;

  @NonNull
  public final LayoutErrorStateBinding errorState;

  @NonNull
  public final ActionbarNormalBinding includedToolbar;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  private ActivityExamListBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LayoutEmptyStateBinding emptyState, @NonNull LayoutErrorStateBinding errorState,
      @NonNull ActionbarNormalBinding includedToolbar, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView recyclerView, @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.emptyState = emptyState;
    this.errorState = errorState;
    this.includedToolbar = includedToolbar;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityExamListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExamListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the inflated root itself, and attaching afterwards with addView
    // still lets bind receive that root. A true attachToParent with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.activity_exam_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityExamListBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in declaration order, so when several views are absent the error reports only
    // the earliest, for example emptyState before recyclerView.
    missingId: {
      id = R.id.emptyState;
      View emptyState = ViewBindings.findChildViewById(rootView, id);
      if (emptyState == null) {
        break missingId;
      }
      LayoutEmptyStateBinding binding_emptyState = LayoutEmptyStateBinding.bind(emptyState);

      id = R.id.errorState;
      View errorState = ViewBindings.findChildViewById(rootView, id);
      if (errorState == null) {
        break missingId;
      }
      LayoutErrorStateBinding binding_errorState = LayoutErrorStateBinding.bind(errorState);

      id = R.id.included_toolbar;
      View includedToolbar = ViewBindings.findChildViewById(rootView, id);
      if (includedToolbar == null) {
        break missingId;
      }
      ActionbarNormalBinding binding_includedToolbar = ActionbarNormalBinding.bind(includedToolbar);

      // This layout uses R.id.progressBar, unlike R.id.progress_bar in the exam detail layouts, so
      // the two IDs are not interchangeable between them.
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded; the root is cast to CoordinatorLayout, so a
      // different root type throws ClassCastException.
      return new ActivityExamListBinding((CoordinatorLayout) rootView, binding_emptyState,
          binding_errorState, binding_includedToolbar, progressBar, recyclerView,
          swipeRefreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
