/*
 * Binds the item_visit_message_call layout, a ConstraintLayout holding a divider, two avatar
 * images, and five text views for sender, receiver, message, time and duration. inflate produces
 * the tree and hands the root to bind. bind resolves the eight children by id in a fixed order. It
 * either returns a binding with all of them set or throws a NullPointerException naming the first
 * missing id. Each field is final and set once in the private constructor, so a binding always
 * refers to the one view tree it was built from.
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

public final class ItemVisitMessageCallBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * Typed as View, so the divider child may be any view class.
   */
  public final View divider;

  public final TextView durationTextView;

  public final TextView messageTextView;

  public final ImageView receiverAvatarImageView;

  public final TextView receiverNameTextView;

  public final ImageView senderAvatarImageView;

  public final TextView senderNameTextView;

  public final TextView timeTextView;

  private ItemVisitMessageCallBinding(ConstraintLayout rootView, View divider,
      TextView durationTextView, TextView messageTextView, ImageView receiverAvatarImageView,
      TextView receiverNameTextView, ImageView senderAvatarImageView, TextView senderNameTextView,
      TextView timeTextView) {
    this.rootView = rootView;
    this.divider = divider;
    this.durationTextView = durationTextView;
    this.messageTextView = messageTextView;
    this.receiverAvatarImageView = receiverAvatarImageView;
    this.receiverNameTextView = receiverNameTextView;
    this.senderAvatarImageView = senderAvatarImageView;
    this.senderNameTextView = senderNameTextView;
    this.timeTextView = timeTextView;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVisitMessageCallBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root has no parent, and layout attributes on its top element are not
    // turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVisitMessageCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_visit_message_call, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVisitMessageCallBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child that is missing.
    int id;
    // Lookups run in the constructor's parameter order. For example, if both duration_text_view
    // and time_text_view are absent, the block stops at duration_text_view, the second check, and
    // time_text_view is never looked up.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.duration_text_view;
      TextView durationTextView = ViewBindings.findChildViewById(rootView, id);
      if (durationTextView == null) {
        break missingId;
      }

      id = R.id.message_text_view;
      TextView messageTextView = ViewBindings.findChildViewById(rootView, id);
      if (messageTextView == null) {
        break missingId;
      }

      id = R.id.receiver_avatar_image_view;
      ImageView receiverAvatarImageView = ViewBindings.findChildViewById(rootView, id);
      if (receiverAvatarImageView == null) {
        break missingId;
      }

      id = R.id.receiver_name_text_view;
      TextView receiverNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (receiverNameTextView == null) {
        break missingId;
      }

      id = R.id.sender_avatar_image_view;
      ImageView senderAvatarImageView = ViewBindings.findChildViewById(rootView, id);
      if (senderAvatarImageView == null) {
        break missingId;
      }

      id = R.id.sender_name_text_view;
      TextView senderNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (senderNameTextView == null) {
        break missingId;
      }

      id = R.id.time_text_view;
      TextView timeTextView = ViewBindings.findChildViewById(rootView, id);
      if (timeTextView == null) {
        break missingId;
      }

      return new ItemVisitMessageCallBinding((ConstraintLayout) rootView, divider, durationTextView,
          messageTextView, receiverAvatarImageView, receiverNameTextView, senderAvatarImageView,
          senderNameTextView, timeTextView);
    }
    // getResourceName turns the numeric id back into its package:type/entry name for the message.
    // It throws Resources.NotFoundException if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
