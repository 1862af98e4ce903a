/*
 * Binds the activity_exam_detail_form layout to typed view references. Either inflate overload
 * inflates the layout and passes its root to bind. bind finds each required child by ID, wraps the
 * included toolbar in its own binding and calls the private constructor. A view that cannot be
 * found makes bind throw a NullPointerException naming its ID, so a layout edit that drops a view
 * fails at bind time.
 */
package com.eltetra.archerfish.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltetra.archerfish.R;

public final class ActivityExamDetailFormBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivType;

  @NonNull
  public final LinearLayout llExam;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ActionbarNormalBinding toolbarLayout;

  private ActivityExamDetailFormBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivType,
      @NonNull LinearLayout llExam, @NonNull ProgressBar progressBar,
      @NonNull ActionbarNormalBinding toolbarLayout) {
    this.rootView = rootView;
    this.ivType = ivType;
    this.llExam = llExam;
    this.progressBar = progressBar;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityExamDetailFormBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExamDetailFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout root rather than the parent, while still
    // applying the parent's layout params. When attachToParent is true the parent must be
    // non-null, since addView is called on it.
    View root = inflater.inflate(R.layout.activity_exam_detail_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityExamDetailFormBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the ID being looked up, so a break leaves it naming the first view not
    // found: if ivType is found but llExam is not, the message names llExam.
    missingId: {
      id = R.id.ivType;
      ImageView ivType = ViewBindings.findChildViewById(rootView, id);
      if (ivType == null) {
        break missingId;
      }

      id = R.id.llExam;
      LinearLayout llExam = ViewBindings.findChildViewById(rootView, id);
      if (llExam == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.toolbarLayout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      ActionbarNormalBinding binding_toolbarLayout = ActionbarNormalBinding.bind(toolbarLayout);

      return new ActivityExamDetailFormBinding((ConstraintLayout) rootView, ivType, llExam,
          progressBar, binding_toolbarLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
