/*
 * Collects the third visit step's views into final fields: two EditText inputs, a line view, a
 * location text view, the next button, tip text, toolbar, app bar and VisitProgressView. inflate
 * creates the tree and passes it to bind, which resolves all nine required children in declaration
 * order. A binding is returned only when every lookup succeeds; otherwise bind throws with the
 * resource name of the first missing id.
 */
package com.eltetra.archerfish.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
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

public final class ActivityVisitStep3Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText descriptionTV;

  /**
   * A plain View, so bind accepts any view type under R.id.lineView without a narrowing cast.
   */
  @NonNull
  public final View lineView;

  @NonNull
  public final TextView locationET;

  @NonNull
  public final Button nextBtn;

  @NonNull
  public final EditText symptomTV;

  @NonNull
  public final TextView tipTV;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppBarLayout toolbarLayout;

  @NonNull
  public final VisitProgressView visitProgressView;

  /**
   * Private, so bind is the only way to build an instance and every field is checked non-null
   * beforehand.
   */
  private ActivityVisitStep3Binding(@NonNull ConstraintLayout rootView,
      @NonNull EditText descriptionTV, @NonNull View lineView, @NonNull TextView locationET,
      @NonNull Button nextBtn, @NonNull EditText symptomTV, @NonNull TextView tipTV,
      @NonNull Toolbar toolbar, @NonNull AppBarLayout toolbarLayout,
      @NonNull VisitProgressView visitProgressView) {
    this.rootView = rootView;
    this.descriptionTV = descriptionTV;
    this.lineView = lineView;
    this.locationET = locationET;
    this.nextBtn = nextBtn;
    this.symptomTV = symptomTV;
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
  public static ActivityVisitStep3Binding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): the root stays detached and gets no parent
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVisitStep3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced to false so the returned view is the layout root, not parent; addView
    // handles attaching and requires parent to be non-null.
    View root = inflater.inflate(R.layout.activity_visit_step3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVisitStep3Binding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block and is reported by its id below.
    int id;
    // The order of checks decides the reported id: with descriptionTV, lineView and locationET
    // present but nextBtn absent, the break leaves id at R.id.nextBtn and symptomTV onward are
    // skipped.
    missingId: {
      id = R.id.descriptionTV;
      // The typed assignment casts the found view, so a view of another type under this id throws
      // ClassCastException instead of the missing-id error.
      EditText descriptionTV = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTV == null) {
        break missingId;
      }

      id = R.id.lineView;
      View lineView = ViewBindings.findChildViewById(rootView, id);
      if (lineView == null) {
        break missingId;
      }

      id = R.id.locationET;
      TextView locationET = ViewBindings.findChildViewById(rootView, id);
      if (locationET == null) {
        break missingId;
      }

      id = R.id.nextBtn;
      Button nextBtn = ViewBindings.findChildViewById(rootView, id);
      if (nextBtn == null) {
        break missingId;
      }

      id = R.id.symptomTV;
      EditText symptomTV = ViewBindings.findChildViewById(rootView, id);
      if (symptomTV == null) {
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

      return new ActivityVisitStep3Binding((ConstraintLayout) rootView, descriptionTV, lineView,
          locationET, nextBtn, symptomTV, tipTV, toolbar, toolbarLayout, visitProgressView);
    }
    // Reached only through a break, so id always names a view whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
