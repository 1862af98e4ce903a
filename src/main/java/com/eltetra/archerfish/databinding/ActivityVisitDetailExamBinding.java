/*
 * Holds typed references to the views of the activity_visit_detail_exam layout: a linear layout,
 * an image view and the toolbar. The inflate overloads create the tree and pass its root to bind.
 * bind resolves examLL, iconIV and toolbarLayout in that order and builds the holder through the
 * private constructor only when all three exist. Otherwise it throws a NullPointerException naming
 * the first id it could not find.
 */
package com.eltetra.archerfish.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltetra.archerfish.R;

public final class ActivityVisitDetailExamBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout examLL;

  @NonNull
  public final ImageView iconIV;

  @NonNull
  public final ActionbarNormalBinding toolbarLayout;

  private ActivityVisitDetailExamBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout examLL, @NonNull ImageView iconIV,
      @NonNull ActionbarNormalBinding toolbarLayout) {
    this.rootView = rootView;
    this.examLL = examLL;
    this.iconIV = iconIV;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVisitDetailExamBinding inflate(@NonNull LayoutInflater inflater) {
    // Standalone inflation: no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVisitDetailExamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the layout's own root rather than the parent. The parent only
    // supplies layout parameters.
    View root = inflater.inflate(R.layout.activity_visit_detail_exam, parent, false);
    if (attachToParent) {
      // Attaching is done explicitly, so this path needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVisitDetailExamBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.examLL;
      LinearLayout examLL = ViewBindings.findChildViewById(rootView, id);
      if (examLL == null) {
        break missingId;
      }

      id = R.id.iconIV;
      ImageView iconIV = ViewBindings.findChildViewById(rootView, id);
      if (iconIV == null) {
        break missingId;
      }

      id = R.id.toolbarLayout;
      // Looked up as a plain View because it is passed on to ActionbarNormalBinding.bind.
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      ActionbarNormalBinding binding_toolbarLayout = ActionbarNormalBinding.bind(toolbarLayout);

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ActivityVisitDetailExamBinding((ConstraintLayout) rootView, examLL, iconIV,
          binding_toolbarLayout);
    }
    // id names the lookup that broke out. If examLL exists but iconIV does not, the message
    // reports iconIV and toolbarLayout is skipped.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
