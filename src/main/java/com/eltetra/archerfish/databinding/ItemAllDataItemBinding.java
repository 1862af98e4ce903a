/*
 * Binds the item_all_data_item layout, a LinearLayout root with two TextViews and two ImageViews,
 * into an object with one public field per view. inflate builds the tree and passes the root to
 * bind. bind looks up data, right_image_view, status_img and time in that order and stops with an
 * exception at the first one absent, so a returned binding has every field set.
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

public final class ItemAllDataItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView data;

  @NonNull
  public final ImageView rightImageView;

  @NonNull
  public final ImageView statusImg;

  @NonNull
  public final TextView time;

  /**
   * The constructor is private, so the only way to get an instance is through bind, after all four
   * lookups succeed.
   */
  private ItemAllDataItemBinding(@NonNull LinearLayout rootView, @NonNull TextView data,
      @NonNull ImageView rightImageView, @NonNull ImageView statusImg, @NonNull TextView time) {
    this.rootView = rootView;
    this.data = data;
    this.rightImageView = rightImageView;
    this.statusImg = statusImg;
    this.time = time;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAllDataItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAllDataItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. Attaching here would make inflate return the parent,
    // not the LinearLayout root that bind casts.
    View root = inflater.inflate(R.layout.item_all_data_item, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAllDataItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Suppose data, right_image_view and status_img are found but time is not. Then the last break
    // leaves id as R.id.time, and the thrown message names that id.
    missingId: {
      id = R.id.data;
      TextView data = ViewBindings.findChildViewById(rootView, id);
      if (data == null) {
        break missingId;
      }

      id = R.id.right_image_view;
      ImageView rightImageView = ViewBindings.findChildViewById(rootView, id);
      if (rightImageView == null) {
        break missingId;
      }

      id = R.id.status_img;
      ImageView statusImg = ViewBindings.findChildViewById(rootView, id);
      if (statusImg == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new ItemAllDataItemBinding((LinearLayout) rootView, data, rightImageView, statusImg,
          time);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
