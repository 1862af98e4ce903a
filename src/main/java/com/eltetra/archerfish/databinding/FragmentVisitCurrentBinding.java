/*
 * Binds the current-visit layout, a LinearLayout root with seven children, into one object of
 * typed final view references. Both inflate overloads build R.layout.fragment_visit_current and
 * pass the root to bind. bind resolves every child by ID in alphabetical order and stops at the
 * first absent one with a NullPointerException naming it. No view here is optional, so every field
 * is non-null once construction succeeds.
 */
package com.eltetra.archerfish.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltetra.archerfish.R;

public final class FragmentVisitCurrentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView childGroupNameTextView;

  @NonNull
  public final TextView noDataTextView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Typed as ImageView despite its name, so Button-specific APIs are not available on it.
   */
  @NonNull
  public final ImageView visitFollowUpButton;

  @NonNull
  public final LinearLayout visitFollowupLayout;

  /**
   * Like visitFollowUpButton, this is an ImageView rather than a Button.
   */
  @NonNull
  public final ImageView visitNewButton;

  @NonNull
  public final LinearLayout visitNewLayout;

  /**
   * Argument order follows the alphabetical order of the IDs, the same order bind uses, and must
   * stay in step with the call in bind.
   */
  private FragmentVisitCurrentBinding(@NonNull LinearLayout rootView,
      @NonNull TextView childGroupNameTextView, @NonNull TextView noDataTextView,
      @NonNull RecyclerView recyclerView, @NonNull ImageView visitFollowUpButton,
      @NonNull LinearLayout visitFollowupLayout, @NonNull ImageView visitNewButton,
      @NonNull LinearLayout visitNewLayout) {
    this.rootView = rootView;
    this.childGroupNameTextView = childGroupNameTextView;
    this.noDataTextView = noDataTextView;
    this.recyclerView = recyclerView;
    this.visitFollowUpButton = visitFollowUpButton;
    this.visitFollowupLayout = visitFollowupLayout;
    this.visitNewButton = visitNewButton;
    this.visitNewLayout = visitNewLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVisitCurrentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVisitCurrentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent when one is given. Passing attachToParent true with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_visit_current, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVisitCurrentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A missing view jumps past the return to the code below, with id still set to that view's ID.
    // For instance, if recycler_view is absent, the error names it even though both text views
    // were found.
    missingId: {
      id = R.id.child_group_name_text_view;
      TextView childGroupNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (childGroupNameTextView == null) {
        break missingId;
      }

      id = R.id.no_data_text_view;
      TextView noDataTextView = ViewBindings.findChildViewById(rootView, id);
      if (noDataTextView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.visit_follow_up_button;
      ImageView visitFollowUpButton = ViewBindings.findChildViewById(rootView, id);
      if (visitFollowUpButton == null) {
        break missingId;
      }

      id = R.id.visit_followup_layout;
      LinearLayout visitFollowupLayout = ViewBindings.findChildViewById(rootView, id);
      if (visitFollowupLayout == null) {
        break missingId;
      }

      id = R.id.visit_new_button;
      ImageView visitNewButton = ViewBindings.findChildViewById(rootView, id);
      if (visitNewButton == null) {
        break missingId;
      }

      id = R.id.visit_new_layout;
      LinearLayout visitNewLayout = ViewBindings.findChildViewById(rootView, id);
      if (visitNewLayout == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root, otherwise a ClassCastException is thrown.
      return new FragmentVisitCurrentBinding((LinearLayout) rootView, childGroupNameTextView,
          noDataTextView, recyclerView, visitFollowUpButton, visitFollowupLayout, visitNewButton,
          visitNewLayout);
    }
    // Only reachable through a break. The full resource name of the failed ID goes into the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
