/*
 * Connects the activity_care_plan_info layout to typed fields: author, goal, plan and time text
 * views, a LinearLayout container and the included toolbar's binding. inflate creates the view
 * tree and passes the root to bind. bind checks the six ids in alphabetical field order and builds
 * the binding only if all six are present. Otherwise it throws a NullPointerException naming the
 * first missing id. A caller uses getRoot for placement and the public fields to fill in text.
 */
package com.eltetra.archerfish.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltetra.archerfish.R;

public final class ActivityCarePlanInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView authorTextView;

  @NonNull
  public final LinearLayout carePlanLayout;

  @NonNull
  public final TextView goalTextView;

  @NonNull
  public final ActionbarNormalBinding includedToolbar;

  @NonNull
  public final TextView planTextView;

  @NonNull
  public final TextView timeTextView;

  /**
   * Private and reached only from bind after every lookup succeeded, so none of the six fields can
   * be null.
   */
  private ActivityCarePlanInfoBinding(@NonNull LinearLayout rootView,
      @NonNull TextView authorTextView, @NonNull LinearLayout carePlanLayout,
      @NonNull TextView goalTextView, @NonNull ActionbarNormalBinding includedToolbar,
      @NonNull TextView planTextView, @NonNull TextView timeTextView) {
    this.rootView = rootView;
    this.authorTextView = authorTextView;
    this.carePlanLayout = carePlanLayout;
    this.goalTextView = goalTextView;
    this.includedToolbar = includedToolbar;
    this.planTextView = planTextView;
    this.timeTextView = timeTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCarePlanInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root detached with no container layout params; the caller must
    // attach getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCarePlanInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps attachment under the attachToParent flag below; a
    // true flag with a null parent throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_care_plan_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCarePlanInfoBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.author_text_view;
      TextView authorTextView = ViewBindings.findChildViewById(rootView, id);
      if (authorTextView == null) {
        break missingId;
      }

      id = R.id.care_plan_layout;
      LinearLayout carePlanLayout = ViewBindings.findChildViewById(rootView, id);
      if (carePlanLayout == null) {
        break missingId;
      }

      id = R.id.goal_text_view;
      TextView goalTextView = ViewBindings.findChildViewById(rootView, id);
      if (goalTextView == null) {
        break missingId;
      }

      id = R.id.included_toolbar;
      View includedToolbar = ViewBindings.findChildViewById(rootView, id);
      if (includedToolbar == null) {
        break missingId;
      }
      // The toolbar binding is created mid-sequence, after the author, container and goal views
      // are found but before the plan and time lookups. It therefore runs even if plan_text_view
      // or time_text_view is missing.
      ActionbarNormalBinding binding_includedToolbar = ActionbarNormalBinding.bind(includedToolbar);

      id = R.id.plan_text_view;
      TextView planTextView = ViewBindings.findChildViewById(rootView, id);
      if (planTextView == null) {
        break missingId;
      }

      id = R.id.time_text_view;
      TextView timeTextView = ViewBindings.findChildViewById(rootView, id);
      if (timeTextView == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout and throws ClassCastException
      // otherwise.
      return new ActivityCarePlanInfoBinding((LinearLayout) rootView, authorTextView,
          carePlanLayout, goalTextView, binding_includedToolbar, planTextView, timeTextView);
    }
    // Example: with plan_text_view and time_text_view both missing, the lookup of plan_text_view
    // fails first, id still holds it, and only plan_text_view is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
