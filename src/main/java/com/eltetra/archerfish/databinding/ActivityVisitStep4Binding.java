/*
 * Gathers the fourth visit step's views into one immutable holder: a content LinearLayout, next
 * button, tip text, toolbar, app bar and VisitProgressView. Both inflate entry points finish in
 * bind, which can also be used on an already inflated view. It resolves ids in a set order and
 * either returns a complete binding or throws with the first missing id, so it never returns a
 * partly filled binding.
 */
package com.eltetra.archerfish.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.eltetra.archerfish.R;
import com.eltetra.archerfish.ui.components.VisitProgressView;

public final class ActivityVisitStep4Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The LinearLayout under R.id.content_layout; if that view has another type, bind fails with
   * ClassCastException rather than the missing-id message.
   */
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final TextView tipTV;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppBarLayout toolbarLayout;

  @NonNull
  public final VisitProgressView visitProgressView;

  private ActivityVisitStep4Binding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout contentLayout, @NonNull Button nextButton, @NonNull TextView tipTV,
      @NonNull Toolbar toolbar, @NonNull AppBarLayout toolbarLayout,
      @NonNull VisitProgressView visitProgressView) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.nextButton = nextButton;
    this.tipTV = tipTV;
    this.toolbar = toolbar;
    this.toolbarLayout = toolbarLayout;
    this.visitProgressView = visitProgressView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same root that bind received, cast to ConstraintLayout.
    return rootView;
  }

  @NonNull
  public static ActivityVisitStep4Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVisitStep4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater give the root parent's layout
    // params without adding it; the next step adds it when asked.
    View root = inflater.inflate(R.layout.activity_visit_step4, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVisitStep4Binding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block and is reported by its id below.
    int id;
    // Views are checked in field order, so with content_layout and next_button present but tipTV
    // absent, id holds R.id.tipTV at the break and the message names it.
    missingId: {
      id = R.id.content_layout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.next_button;
      Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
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

      return new ActivityVisitStep4Binding((ConstraintLayout) rootView, contentLayout, nextButton,
          tipTV, toolbar, toolbarLayout, visitProgressView);
    }
    // Reached only by a break, with id naming the absent view; getResourceName converts it to text
    // for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
