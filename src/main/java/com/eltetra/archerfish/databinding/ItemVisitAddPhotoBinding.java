/*
 * Exposes the add-photo item from item_visit_add_photo: an add image, a close image typed as
 * AppCompatImageView and an EditText for a description, all under a LinearLayout root. Both
 * inflated and existing views go through bind. bind requires all three children and otherwise
 * throws, naming the first missing id.
 */
package com.eltetra.archerfish.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltetra.archerfish.R;

public final class ItemVisitAddPhotoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView addImg;

  @NonNull
  public final AppCompatImageView closeImg;

  @NonNull
  public final EditText descriptionET;

  private ItemVisitAddPhotoBinding(@NonNull LinearLayout rootView, @NonNull ImageView addImg,
      @NonNull AppCompatImageView closeImg, @NonNull EditText descriptionET) {
    this.rootView = rootView;
    this.addImg = addImg;
    this.closeImg = closeImg;
    this.descriptionET = descriptionET;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVisitAddPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVisitAddPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached; addView attaches it only when requested, which then requires
    // a non-null parent.
    View root = inflater.inflate(R.layout.item_visit_add_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVisitAddPhotoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // id holds the current target so the error path can name it if this lookup returns null.
      id = R.id.addImg;
      ImageView addImg = ViewBindings.findChildViewById(rootView, id);
      if (addImg == null) {
        break missingId;
      }

      // closeImg must be an AppCompatImageView in the layout, not just an ImageView, or the
      // assignment fails with a ClassCastException.
      id = R.id.closeImg;
      AppCompatImageView closeImg = ViewBindings.findChildViewById(rootView, id);
      if (closeImg == null) {
        break missingId;
      }

      id = R.id.descriptionET;
      EditText descriptionET = ViewBindings.findChildViewById(rootView, id);
      if (descriptionET == null) {
        break missingId;
      }

      // All three children were found; the root must be a LinearLayout for the cast.
      return new ItemVisitAddPhotoBinding((LinearLayout) rootView, addImg, closeImg, descriptionET);
    }
    // If only descriptionET is absent, id still holds R.id.descriptionET and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
