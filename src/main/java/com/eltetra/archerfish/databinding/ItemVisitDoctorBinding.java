/*
 * Wraps the item_visit_doctor layout: a ConstraintLayout root with one ImageView and four
 * TextViews, exposed as public final fields. Inflation goes through inflate, which always hands
 * the new root to bind. bind resolves the five children by id in alphabetical field order and
 * builds the binding only when all of them are found. The same bind can also wrap a root inflated
 * elsewhere, as long as that root carries these ids.
 */
package com.eltetra.archerfish.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltetra.archerfish.R;

public final class ItemVisitDoctorBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ImageView avatarImage;

  public final TextView descriptionTV;

  public final TextView lastTV;

  public final TextView nameTV;

  public final TextView responseTV;

  private ItemVisitDoctorBinding(ConstraintLayout rootView, ImageView avatarImage,
      TextView descriptionTV, TextView lastTV, TextView nameTV, TextView responseTV) {
    this.rootView = rootView;
    this.avatarImage = avatarImage;
    this.descriptionTV = descriptionTV;
    this.lastTV = lastTV;
    this.nameTV = nameTV;
    this.responseTV = responseTV;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVisitDoctorBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached binding: with no parent, the root gets no layout params from a parent and
    // is not added anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVisitDoctorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_visit_doctor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVisitDoctorBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child that is missing.
    int id;
    missingId: {
      id = R.id.avatarImage;
      // Each lookup's result type comes from the variable it is assigned to. A child with this id
      // but a different view class therefore fails with ClassCastException rather than reaching
      // the null check.
      ImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.descriptionTV;
      TextView descriptionTV = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTV == null) {
        break missingId;
      }

      id = R.id.lastTV;
      TextView lastTV = ViewBindings.findChildViewById(rootView, id);
      if (lastTV == null) {
        break missingId;
      }

      id = R.id.nameTV;
      TextView nameTV = ViewBindings.findChildViewById(rootView, id);
      if (nameTV == null) {
        break missingId;
      }

      id = R.id.responseTV;
      TextView responseTV = ViewBindings.findChildViewById(rootView, id);
      if (responseTV == null) {
        break missingId;
      }

      // The root cast assumes the layout's top element is a ConstraintLayout; any other root class
      // throws ClassCastException here.
      return new ItemVisitDoctorBinding((ConstraintLayout) rootView, avatarImage, descriptionTV,
          lastTV, nameTV, responseTV);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
