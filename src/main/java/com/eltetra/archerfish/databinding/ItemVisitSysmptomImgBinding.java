/*
 * Gives typed access to the item_visit_sysmptom_img layout, whose LinearLayout root holds one
 * TextView and one ImageView. inflate builds the tree and hands it to bind. bind finds both
 * children by id and then builds the binding, throwing instead if either is absent.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltetra.archerfish.R;

public final class ItemVisitSysmptomImgBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView symptomDescriptionTV;

  @NonNull
  public final ImageView symptomImg;

  private ItemVisitSysmptomImgBinding(@NonNull LinearLayout rootView,
      @NonNull TextView symptomDescriptionTV, @NonNull ImageView symptomImg) {
    this.rootView = rootView;
    this.symptomDescriptionTV = symptomDescriptionTV;
    this.symptomImg = symptomImg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVisitSysmptomImgBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given layout params by a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVisitSysmptomImgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach; addView below attaches the root when asked, and a true
    // flag with a null parent throws a NullPointerException there.
    View root = inflater.inflate(R.layout.item_visit_sysmptom_img, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVisitSysmptomImgBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // symptomDescriptionTV is looked up first, so when both views are absent the error names
      // that id and symptomImg is never searched.
      id = R.id.symptomDescriptionTV;
      TextView symptomDescriptionTV = ViewBindings.findChildViewById(rootView, id);
      if (symptomDescriptionTV == null) {
        break missingId;
      }

      id = R.id.symptomImg;
      ImageView symptomImg = ViewBindings.findChildViewById(rootView, id);
      if (symptomImg == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException, even though both
      // children were found.
      return new ItemVisitSysmptomImgBinding((LinearLayout) rootView, symptomDescriptionTV,
          symptomImg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
