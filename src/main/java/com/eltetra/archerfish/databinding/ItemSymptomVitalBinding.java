/*
 * Ties a FrameLayout row from the item_symptom_vital layout to its two TextViews, so callers reach
 * them through fields instead of repeated id lookups. Both inflate overloads funnel into bind,
 * which finds each child by id and builds the immutable holder. getRoot hands back the top view
 * for adding to a list or container.
 */
package com.eltetra.archerfish.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltetra.archerfish.R;

public final class ItemSymptomVitalBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView vitalTitleTV;

  @NonNull
  public final TextView vitalValueTV;

  private ItemSymptomVitalBinding(@NonNull FrameLayout rootView, @NonNull TextView vitalTitleTV,
      @NonNull TextView vitalValueTV) {
    this.rootView = rootView;
    this.vitalTitleTV = vitalTitleTV;
    this.vitalValueTV = vitalValueTV;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSymptomVitalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSymptomVitalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the new root gets layout parameters matching it. Attaching
    // happens separately below, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.item_symptom_vital, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSymptomVitalBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // id holds the id being looked up, so after a break it names the first child that was not
      // found, and no later lookups run.
      id = R.id.vitalTitleTV;
      TextView vitalTitleTV = ViewBindings.findChildViewById(rootView, id);
      if (vitalTitleTV == null) {
        break missingId;
      }

      id = R.id.vitalValueTV;
      TextView vitalValueTV = ViewBindings.findChildViewById(rootView, id);
      if (vitalValueTV == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a FrameLayout; any other root type fails
      // here with a ClassCastException.
      return new ItemSymptomVitalBinding((FrameLayout) rootView, vitalTitleTV, vitalValueTV);
    }
    // If vitalValueTV is missing, id still holds R.id.vitalValueTV and the message ends with a
    // resource name of the form package:id/vitalValueTV.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
