/*
 * Gives typed access to the item_visit_skeleton layout, whose root is a ShimmerFrameLayout holding
 * an avatar view and four TextViews. inflate builds the tree and passes it to bind, which finds
 * the children by id in order. shimmerLayout is taken from the root rather than looked up, so it
 * is the same object that getRoot returns.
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

public final class ItemVisitSkeletonBinding implements ViewBinding {
  @NonNull
  private final ShimmerFrameLayout rootView;

  @NonNull
  public final View avatarImage;

  @NonNull
  public final TextView descriptionTV;

  /**
   * Holds the same object as rootView; both are set from the single root passed to bind.
   */
  @NonNull
  public final ShimmerFrameLayout shimmerLayout;

  @NonNull
  public final TextView statusTV;

  @NonNull
  public final TextView symptomTV;

  @NonNull
  public final TextView timeTV;

  private ItemVisitSkeletonBinding(@NonNull ShimmerFrameLayout rootView,
      @NonNull View avatarImage, @NonNull TextView descriptionTV,
      @NonNull ShimmerFrameLayout shimmerLayout, @NonNull TextView statusTV,
      @NonNull TextView symptomTV, @NonNull TextView timeTV) {
    this.rootView = rootView;
    this.avatarImage = avatarImage;
    this.descriptionTV = descriptionTV;
    this.shimmerLayout = shimmerLayout;
    this.statusTV = statusTV;
    this.symptomTV = symptomTV;
    this.timeTV = timeTV;
  }

  @Override
  @NonNull
  public ShimmerFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVisitSkeletonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVisitSkeletonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; attaching happens through addView below only when
    // attachToParent is set, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_visit_skeleton, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVisitSkeletonBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Lookups go in field order and stop at the first missing view; id keeps the id last tried
      // for the message at the end. With avatarImage and descriptionTV found but statusTV missing,
      // the error names statusTV.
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

      // No lookup for this field, so this step never breaks out and leaves id unchanged; a root
      // that is not a ShimmerFrameLayout throws ClassCastException here, before statusTV is
      // searched.
      ShimmerFrameLayout shimmerLayout = (ShimmerFrameLayout) rootView;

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

      return new ItemVisitSkeletonBinding((ShimmerFrameLayout) rootView, avatarImage, descriptionTV,
          shimmerLayout, statusTV, symptomTV, timeTV);
    }
    // Reached only by a break; the numeric id is turned into its resource name for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
