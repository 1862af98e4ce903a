/*
 * Binds the item_visit_doctor_skeleton layout, whose root is the Shimmer library's
 * ShimmerFrameLayout, to four child references plus the root. inflate creates the view tree and
 * passes its root to bind. bind finds avatarImage, descriptionTV, nameTV and responseTV by id in
 * that order and throws on the first one absent. The root is exposed twice: through getRoot and
 * publicly as shimmerLayout.
 */
package com.eltetra.archerfish.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.eltetra.archerfish.R;

public final class ItemVisitDoctorSkeletonBinding implements ViewBinding {
  private final ShimmerFrameLayout rootView;

  /**
   * Typed as plain View, so any view class with this id is accepted without a cast failure.
   */
  public final View avatarImage;

  public final TextView descriptionTV;

  public final TextView nameTV;

  public final TextView responseTV;

  /**
   * Same object as rootView, so calls on it and on getRoot act on one view.
   */
  public final ShimmerFrameLayout shimmerLayout;

  private ItemVisitDoctorSkeletonBinding(ShimmerFrameLayout rootView, View avatarImage,
      TextView descriptionTV, TextView nameTV, TextView responseTV,
      ShimmerFrameLayout shimmerLayout) {
    this.rootView = rootView;
    this.avatarImage = avatarImage;
    this.descriptionTV = descriptionTV;
    this.nameTV = nameTV;
    this.responseTV = responseTV;
    this.shimmerLayout = shimmerLayout;
  }

  @Override
  public ShimmerFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVisitDoctorSkeletonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVisitDoctorSkeletonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_visit_doctor_skeleton, parent, false);
    if (attachToParent) {
      // Runs after inflation, so the root is added with the layout params the parent produced;
      // parent must be non-null here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVisitDoctorSkeletonBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child that is missing.
    int id;
    missingId: {
      id = R.id.avatarImage;
      View avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.descriptionTV;
      TextView descriptionTV = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTV == null) {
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

      // No lookup is needed because the shimmer container is the root itself. This cast throws
      // ClassCastException if the layout root is some other class.
      ShimmerFrameLayout shimmerLayout = (ShimmerFrameLayout) rootView;

      return new ItemVisitDoctorSkeletonBinding((ShimmerFrameLayout) rootView, avatarImage,
          descriptionTV, nameTV, responseTV, shimmerLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
