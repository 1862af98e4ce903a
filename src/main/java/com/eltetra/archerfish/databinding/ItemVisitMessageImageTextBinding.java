/*
 * Holds the child views of the item_visit_message_image_text layout under a ConstraintLayout root.
 * The children are an avatar, a name, a time, a message text and a LinearLayout for images. bind
 * resolves them by id in a fixed order and builds the binding only after all five are found, and
 * both inflate overloads end in bind.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltetra.archerfish.R;

public final class ItemVisitMessageImageTextBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ImageView avatarImageView;

  /**
   * Only the container is bound; image views added to it at runtime are not tracked by this
   * binding.
   */
  public final LinearLayout imagesLayout;

  public final TextView messageTextView;

  public final TextView nameTextView;

  public final TextView timeTextView;

  private ItemVisitMessageImageTextBinding(ConstraintLayout rootView, ImageView avatarImageView,
      LinearLayout imagesLayout, TextView messageTextView, TextView nameTextView,
      TextView timeTextView) {
    this.rootView = rootView;
    this.avatarImageView = avatarImageView;
    this.imagesLayout = imagesLayout;
    this.messageTextView = messageTextView;
    this.nameTextView = nameTextView;
    this.timeTextView = timeTextView;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVisitMessageImageTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVisitMessageImageTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached and added afterwards, so the value given to bind is always the
    // layout's top element, even when attachToParent is true.
    View root = inflater.inflate(R.layout.item_visit_message_image_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVisitMessageImageTextBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child that is missing.
    int id;
    missingId: {
      id = R.id.avatar_image_view;
      ImageView avatarImageView = ViewBindings.findChildViewById(rootView, id);
      if (avatarImageView == null) {
        break missingId;
      }

      // The checks stop at the first null. With images_layout missing, message_text_view and the
      // later ids are never looked up, and the exception names images_layout.
      id = R.id.images_layout;
      LinearLayout imagesLayout = ViewBindings.findChildViewById(rootView, id);
      if (imagesLayout == null) {
        break missingId;
      }

      id = R.id.message_text_view;
      TextView messageTextView = ViewBindings.findChildViewById(rootView, id);
      if (messageTextView == null) {
        break missingId;
      }

      id = R.id.name_text_view;
      TextView nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      id = R.id.time_text_view;
      TextView timeTextView = ViewBindings.findChildViewById(rootView, id);
      if (timeTextView == null) {
        break missingId;
      }

      // The constructor is private, so this return is the only way an instance comes into being.
      return new ItemVisitMessageImageTextBinding((ConstraintLayout) rootView, avatarImageView,
          imagesLayout, messageTextView, nameTextView, timeTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
