/*
 * Maps the item_visit_list layout to six typed child references under a ConstraintLayout root: two
 * images and four text views. bind is the single place where references are resolved, and both
 * inflate overloads reach it after inflating. bind checks avatarImage, descriptionTV, dotImage,
 * statusTV, symptomTV and timeTV in that order. A layout missing several of them reports only the
 * first, so fixing one id can expose the next on the following run.
 */
package com.eltetra.archerfish.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltetra.archerfish.R;

public final class ItemVisitListBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ImageView avatarImage;

  public final TextView descriptionTV;

  /**
   * Declared as AppCompatImageView rather than ImageView. The view with this id must be that class
   * or a subclass, or the lookup below throws ClassCastException.
   */
  public final AppCompatImageView dotImage;

  public final TextView statusTV;

  public final TextView symptomTV;

  public final TextView timeTV;

  private ItemVisitListBinding(ConstraintLayout rootView, ImageView avatarImage,
      TextView descriptionTV, AppCompatImageView dotImage, TextView statusTV, TextView symptomTV,
      TextView timeTV) {
    this.rootView = rootView;
    this.avatarImage = avatarImage;
    this.descriptionTV = descriptionTV;
    this.dotImage = dotImage;
    this.statusTV = statusTV;
    this.symptomTV = symptomTV;
    this.timeTV = timeTV;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVisitListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVisitListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater. The root is inflated detached and added
    // below, so bind always receives the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.item_visit_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVisitListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child that is missing.
    int id;
    missingId: {
      id = R.id.avatarImage;
      ImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.descriptionTV;
      TextView descriptionTV = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTV == null) {
        break missingId;
      }

      id = R.id.dotImage;
      AppCompatImageView dotImage = ViewBindings.findChildViewById(rootView, id);
      if (dotImage == null) {
        break missingId;
      }

      id = R.id.statusTV;
      TextView statusTV = ViewBindings.findChildViewById(rootView, id);
      if (statusTV == null) {
        break missingId;
      }

      id = R.id.symptomTV;
      TextView symptomTV = ViewBindings.findChildViewById(rootView, id);
      if (symptomTV == null) {
        break missingId;
      }

      id = R.id.timeTV;
      TextView timeTV = ViewBindings.findChildViewById(rootView, id);
      if (timeTV == null) {
        break missingId;
      }

      // Fields are assigned only here, after all six lookups succeed, so a returned binding never
      // holds a null child reference.
      return new ItemVisitListBinding((ConstraintLayout) rootView, avatarImage, descriptionTV,
          dotImage, statusTV, symptomTV, timeTV);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
