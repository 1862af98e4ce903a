/*
 * Gives typed access to the primary-reason visit screen: its next button, list, tip text and
 * included action bar. inflate always routes through bind, which resolves each required view by id
 * and fails fast with the first missing id. Only then does it call the private constructor, so
 * every public field is set and non-null once a binding exists.
 */
package com.eltetra.archerfish.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltetra.archerfish.R;

public final class ActivityVisitPrimaryReasonBinding implements ViewBinding {
  /**
   * Private root returned by getRoot, which narrows the ViewBinding return type to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tipTV;

  @NonNull
  public final ActionbarNormalBinding toolbarLayout;

  private ActivityVisitPrimaryReasonBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button nextButton, @NonNull RecyclerView recyclerView, @NonNull TextView tipTV,
      @NonNull ActionbarNormalBinding toolbarLayout) {
    this.rootView = rootView;
    this.nextButton = nextButton;
    this.recyclerView = recyclerView;
    this.tipTV = tipTV;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVisitPrimaryReasonBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVisitPrimaryReasonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false even when attachToParent is true, so attaching happens once, through addView
    // below.
    View root = inflater.inflate(R.layout.activity_visit_primary_reason, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVisitPrimaryReasonBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block and is reported by its id below.
    int id;
    // Lookups stop at the first absent view, leaving its id in id; views checked later are never
    // looked up in that call.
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

      id = R.id.toolbarLayout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // The included action-bar view is wrapped in its own binding, whose bind throws separately
      // if that view's children are missing.
      ActionbarNormalBinding binding_toolbarLayout = ActionbarNormalBinding.bind(toolbarLayout);

      // Casting requires the inflated root to be a ConstraintLayout.
      return new ActivityVisitPrimaryReasonBinding((ConstraintLayout) rootView, nextButton,
          recyclerView, tipTV, binding_toolbarLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
