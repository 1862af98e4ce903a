/*
 * Binds the fifth visit step: a container layout, three buttons, a checkbox, toolbar, app bar and
 * VisitProgressView. Callers inflate or bind a view and then read these final fields. bind
 * validates every required id up front in a fixed order, so the first absent view stops the
 * lookups and surfaces as a NullPointerException whose message carries that view's resource name.
 */
package com.eltetra.archerfish.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.eltetra.archerfish.R;
import com.eltetra.archerfish.ui.components.VisitProgressView;

public final class ActivityVisitStep5Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout containerLayout;

  @NonNull
  public final Button fileBtn;

  @NonNull
  public final Button submitButton;

  @NonNull
  public final Button testBtn;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppBarLayout toolbarLayout;

  @NonNull
  public final CheckBox visitCancelTipCb;

  @NonNull
  public final VisitProgressView visitProgressView;

  private ActivityVisitStep5Binding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout containerLayout, @NonNull Button fileBtn, @NonNull Button submitButton,
      @NonNull Button testBtn, @NonNull Toolbar toolbar, @NonNull AppBarLayout toolbarLayout,
      @NonNull CheckBox visitCancelTipCb, @NonNull VisitProgressView visitProgressView) {
    this.rootView = rootView;
    this.containerLayout = containerLayout;
    this.fileBtn = fileBtn;
    this.submitButton = submitButton;
    this.testBtn = testBtn;
    this.toolbar = toolbar;
    this.toolbarLayout = toolbarLayout;
    this.visitCancelTipCb = visitCancelTipCb;
    this.visitProgressView = visitProgressView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVisitStep5Binding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a detached root with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVisitStep5Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false here; inflating with true would return the parent instead of the
    // layout root that bind needs.
    View root = inflater.inflate(R.layout.activity_visit_step5, parent, false);
    if (attachToParent) {
      // Needs a non-null parent, since attachToParent true with a null parent throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVisitStep5Binding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block and is reported by its id below.
    int id;
    // The lookup order fixes which id is reported: if both fileBtn and testBtn are missing, the
    // break happens at fileBtn and id stays R.id.fileBtn.
    missingId: {
      id = R.id.containerLayout;
      LinearLayout containerLayout = ViewBindings.findChildViewById(rootView, id);
      if (containerLayout == null) {
        break missingId;
      }

      id = R.id.fileBtn;
      Button fileBtn = ViewBindings.findChildViewById(rootView, id);
      if (fileBtn == null) {
        break missingId;
      }

      id = R.id.submit_button;
      Button submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.testBtn;
      Button testBtn = ViewBindings.findChildViewById(rootView, id);
      if (testBtn == null) {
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

      id = R.id.visit_cancel_tip_cb;
      CheckBox visitCancelTipCb = ViewBindings.findChildViewById(rootView, id);
      if (visitCancelTipCb == null) {
        break missingId;
      }

      id = R.id.visitProgressView;
      VisitProgressView visitProgressView = ViewBindings.findChildViewById(rootView, id);
      if (visitProgressView == null) {
        break missingId;
      }

      // Nine arguments in constructor order; the root cast needs the layout root to be a
      // ConstraintLayout, or it throws ClassCastException.
      return new ActivityVisitStep5Binding((ConstraintLayout) rootView, containerLayout, fileBtn,
          submitButton, testBtn, toolbar, toolbarLayout, visitCancelTipCb, visitProgressView);
    }
    // The labeled block either returns or breaks, so this line always follows a failed lookup;
    // getResourceName maps the int id to its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
