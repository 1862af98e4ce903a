/*
 * Binds the item_follow_up_photo layout: a ConstraintLayout root holding a CheckBox, a FrameLayout
 * named check_layout and an ImageView. inflate builds the view tree and passes it to bind, which
 * resolves the three children by id in a fixed order and returns a holder with final fields. bind
 * alone serves views inflated by other means.
 */
package com.eltetra.archerfish.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltetra.archerfish.R;

public final class ItemFollowUpPhotoBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final CheckBox checkBox;

    @NonNull
    public final FrameLayout checkLayout;

    @NonNull
    public final ImageView imageView;

    private ItemFollowUpPhotoBinding(@NonNull ConstraintLayout rootView, @NonNull CheckBox checkBox,
        @NonNull FrameLayout checkLayout, @NonNull ImageView imageView) {
      this.rootView = rootView;
      this.checkBox = checkBox;
      this.checkLayout = checkLayout;
      this.imageView = imageView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
      return rootView;
    }

    @NonNull
    public static ItemFollowUpPhotoBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemFollowUpPhotoBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
      // attachToParent is not forwarded to the inflater. The view is added to parent only after
      // inflation, and only when the flag is true.
      View root = inflater.inflate(R.layout.item_follow_up_photo, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
    }

    @NonNull
    public static ItemFollowUpPhotoBinding bind(@NonNull View rootView) {
      // id holds the view being looked up, so a missing one can be named in the error.
      int id;
      missingId: {
        // Setting id before each lookup keeps the error below accurate. If check_layout is
        // missing, id equals R.id.check_layout when the break runs, and the message names that
        // view.
        id = R.id.check_box;
        CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
        if (checkBox == null) {
          break missingId;
        }

        id = R.id.check_layout;
        FrameLayout checkLayout = ViewBindings.findChildViewById(rootView, id);
        if (checkLayout == null) {
          break missingId;
        }

        id = R.id.image_view;
        ImageView imageView = ViewBindings.findChildViewById(rootView, id);
        if (imageView == null) {
          break missingId;
        }

        return new ItemFollowUpPhotoBinding((ConstraintLayout) rootView, checkBox, checkLayout,
            imageView);
      }
      // getResourceName turns the int id back into its package:type/name string for the message.
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
