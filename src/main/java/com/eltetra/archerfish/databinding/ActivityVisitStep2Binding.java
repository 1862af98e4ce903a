/*
 * Binds the second visit step's layout, exposing its next button, list, tip text, toolbar, app bar
 * and VisitProgressView as final fields. inflate hands the new root to bind, which checks each
 * required id in declaration order and throws on the first that is absent. Here the app bar and
 * toolbar are looked up as separate plain views, not as a nested binding.
 */
package com.eltetra.archerfish.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.eltetra.archerfish.R;
import com.eltetra.archerfish.ui.components.VisitProgressView;

public final class ActivityVisitStep2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tipTV;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Held as the AppBarLayout itself rather than as a wrapped binding, unlike the screens here that
   * include an action-bar layout.
   */
  @NonNull
  public final AppBarLayout toolbarLayout;

  @NonNull
  public final VisitProgressView visitProgressView;

  private ActivityVisitStep2Binding(@NonNull ConstraintLayout rootView, @NonNull Button nextButton,
      @NonNull RecyclerView recyclerView, @NonNull TextView tipTV, @NonNull Toolbar toolbar,
      @NonNull AppBarLayout toolbarLayout, @NonNull VisitProgressView visitProgressView) {
    this.rootView = rootView;
    this.nextButton = nextButton;
    this.recyclerView = recyclerView;
    this.tipTV = tipTV;
    this.toolbar = toolbar;
    this.toolbarLayout = toolbarLayout;
    this.visitProgressView = visitProgressView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVisitStep2Binding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false, so the root is neither attached nor given parent
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVisitStep2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; attaching is left to addView so that bind always receives
    // the inflated layout root rather than the parent.
    View root = inflater.inflate(R.layout.activity_visit_step2, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true; a null parent then fails with
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVisitStep2Binding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block and is reported by its id below.
    int id;
    // Each failed lookup breaks with id still set to that view's id. For example, a missing
    // R.id.toolbar leaves id equal to it, and the later toolbarLayout and visitProgressView are
    // never searched.
    missingId: {
      id = R.id.next_button;
      Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tipTV;
      TextView tipTV = ViewBindings.findChildViewById(rootView, id);
      if (tipTV == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbarLayout;
      AppBarLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      id = R.id.visitProgressView;
      VisitProgressView visitProgressView = ViewBindings.findChildViewById(rootView, id);
      if (visitProgressView == null) {
        break missingId;
      }

      // The root cast fails with ClassCastException if the layout root is not a ConstraintLayout.
      return new ActivityVisitStep2Binding((ConstraintLayout) rootView, nextButton, recyclerView,
          tipTV, toolbar, toolbarLayout, visitProgressView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
