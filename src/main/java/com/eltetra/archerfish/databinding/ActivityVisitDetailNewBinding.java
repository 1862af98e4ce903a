/*
 * Binds the fourteen named child views of the activity_visit_detail_new layout, whose root is a
 * CoordinatorLayout, into one holder. The views include a bottom sheet, a tab layout, a view
 * pager, a recycler view and several text and image views. The inflate overloads create the tree
 * and pass its root to bind. bind resolves the children one by one in alphabetical field order and
 * constructs the holder only after the last one, viewPager, is found. The first id that is not
 * found ends binding with a NullPointerException carrying its resource name, so a holder is
 * returned only when every lookup has succeeded.
 */
package com.eltetra.archerfish.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.eltetra.archerfish.R;

public final class ActivityVisitDetailNewBinding implements ViewBinding {
  /**
   * Typed as CoordinatorLayout, unlike the other holders here, so getRoot returns that type and
   * bind casts to it.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ImageView avatarImg;

  @NonNull
  public final ConstraintLayout bottomSheet;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView doctorNameTV;

  @NonNull
  public final ImageView dragLayout;

  /**
   * Typed as a plain View, so callers get no subclass methods without a cast.
   */
  @NonNull
  public final View line;

  @NonNull
  public final FrameLayout progressBarLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView secondaryTV;

  /**
   * Also a plain View, like line.
   */
  @NonNull
  public final View shapeDragTop;

  @NonNull
  public final TextView statusTV;

  @NonNull
  public final TabLayout tabLayout;

  /**
   * Holds the toolbar's own binding object rather than the raw view.
   */
  @NonNull
  public final ActionbarNormalBinding toolbarLayout;

  @NonNull
  public final ViewPager viewPager;

  private ActivityVisitDetailNewBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ImageView avatarImg, @NonNull ConstraintLayout bottomSheet,
      @NonNull LinearLayout contentLayout, @NonNull TextView doctorNameTV,
      @NonNull ImageView dragLayout, @NonNull View line, @NonNull FrameLayout progressBarLayout,
      @NonNull RecyclerView recyclerView, @NonNull TextView secondaryTV,
      @NonNull View shapeDragTop, @NonNull TextView statusTV, @NonNull TabLayout tabLayout,
      @NonNull ActionbarNormalBinding toolbarLayout, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.avatarImg = avatarImg;
    this.bottomSheet = bottomSheet;
    this.contentLayout = contentLayout;
    this.doctorNameTV = doctorNameTV;
    this.dragLayout = dragLayout;
    this.line = line;
    this.progressBarLayout = progressBarLayout;
    this.recyclerView = recyclerView;
    this.secondaryTV = secondaryTV;
    this.shapeDragTop = shapeDragTop;
    this.statusTV = statusTV;
    this.tabLayout = tabLayout;
    this.toolbarLayout = toolbarLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVisitDetailNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is neither attached nor given parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVisitDetailNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false this call returns the inflated CoordinatorLayout itself, which bind
    // then casts. The parent is used only for layout parameters.
    View root = inflater.inflate(R.layout.activity_visit_detail_new, parent, false);
    if (attachToParent) {
      // Manual attachment; a true attachToParent with a null parent fails here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVisitDetailNewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.avatarImg;
      // Each step below stores its id in id before the lookup, so a break leaves id pointing at
      // the child that was not found.
      ImageView avatarImg = ViewBindings.findChildViewById(rootView, id);
      if (avatarImg == null) {
        break missingId;
      }

      id = R.id.bottom_sheet;
      ConstraintLayout bottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }

      id = R.id.content_layout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.doctorNameTV;
      TextView doctorNameTV = ViewBindings.findChildViewById(rootView, id);
      if (doctorNameTV == null) {
        break missingId;
      }

      id = R.id.dragLayout;
      ImageView dragLayout = ViewBindings.findChildViewById(rootView, id);
      if (dragLayout == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.progress_bar_layout;
      FrameLayout progressBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressBarLayout == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.secondaryTV;
      TextView secondaryTV = ViewBindings.findChildViewById(rootView, id);
      if (secondaryTV == null) {
        break missingId;
      }

      id = R.id.shapeDragTop;
      View shapeDragTop = ViewBindings.findChildViewById(rootView, id);
      if (shapeDragTop == null) {
        break missingId;
      }

      id = R.id.statusTV;
      TextView statusTV = ViewBindings.findChildViewById(rootView, id);
      if (statusTV == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.toolbarLayout;
      // Kept as a View because it is handed to ActionbarNormalBinding.bind.
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // Runs before the viewPager check. If viewPager is missing, this toolbar binding has already
      // been built and is dropped when bind throws.
      ActionbarNormalBinding binding_toolbarLayout = ActionbarNormalBinding.bind(toolbarLayout);

      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a CoordinatorLayout.
      return new ActivityVisitDetailNewBinding((CoordinatorLayout) rootView, avatarImg, bottomSheet,
          contentLayout, doctorNameTV, dragLayout, line, progressBarLayout, recyclerView,
          secondaryTV, shapeDragTop, statusTV, tabLayout, binding_toolbarLayout, viewPager);
    }
    // For example, if the first ten lookups succeed but statusTV is missing, id is R.id.statusTV
    // and the message names it. tabLayout, toolbarLayout and viewPager are then never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
