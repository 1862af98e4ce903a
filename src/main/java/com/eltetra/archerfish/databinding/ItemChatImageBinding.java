/*
 * Holds typed references to the views of the item_chat_image layout: a LinearLayout root, a chat
 * time label, and a left and a right set of avatar, username, ChatImageView, progress bar, status
 * image and container. It has no text or duration views. inflate builds the tree and delegates to
 * bind. bind finds each child by id and throws, naming the first missing id, instead of returning
 * a partial binding. All references are final and fixed by the private constructor.
 */
package com.eltetra.archerfish.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltetra.archerfish.R;
import com.eltetra.archerfish.ui.components.views.ChatImageView;

public final class ItemChatImageBinding implements ViewBinding {
  /**
   * Only getRoot exposes the root, typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView chatTime;

  @NonNull
  public final ImageView leftAvatar;

  /**
   * Typed as ChatImageView, so bind's lookup expects the view under left_image to be of that
   * class.
   */
  @NonNull
  public final ChatImageView leftImage;

  @NonNull
  public final LinearLayout leftLayout;

  @NonNull
  public final ProgressBar leftProgress;

  @NonNull
  public final ImageView leftStatusImg;

  @NonNull
  public final TextView leftUsername;

  @NonNull
  public final ImageView rightAvatar;

  @NonNull
  public final ChatImageView rightImage;

  @NonNull
  public final LinearLayout rightLayout;

  @NonNull
  public final ProgressBar rightProgress;

  @NonNull
  public final ImageView rightStatusImg;

  @NonNull
  public final TextView rightUsername;

  /**
   * Called only from bind, after every lookup has returned a non-null view.
   */
  private ItemChatImageBinding(@NonNull LinearLayout rootView, @NonNull TextView chatTime,
      @NonNull ImageView leftAvatar, @NonNull ChatImageView leftImage,
      @NonNull LinearLayout leftLayout, @NonNull ProgressBar leftProgress,
      @NonNull ImageView leftStatusImg, @NonNull TextView leftUsername,
      @NonNull ImageView rightAvatar, @NonNull ChatImageView rightImage,
      @NonNull LinearLayout rightLayout, @NonNull ProgressBar rightProgress,
      @NonNull ImageView rightStatusImg, @NonNull TextView rightUsername) {
    this.rootView = rootView;
    this.chatTime = chatTime;
    this.leftAvatar = leftAvatar;
    this.leftImage = leftImage;
    this.leftLayout = leftLayout;
    this.leftProgress = leftProgress;
    this.leftStatusImg = leftStatusImg;
    this.leftUsername = leftUsername;
    this.rightAvatar = rightAvatar;
    this.rightImage = rightImage;
    this.rightLayout = rightLayout;
    this.rightProgress = rightProgress;
    this.rightStatusImg = rightStatusImg;
    this.rightUsername = rightUsername;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root's layout_ attributes have nothing to resolve against and the
   * root stays detached.
   */
  @NonNull
  public static ItemChatImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only. Attaching happens in the next step, so the return
    // value is the layout root and never the parent.
    View root = inflater.inflate(R.layout.item_chat_image, parent, false);
    // This branch needs a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be an item_chat_image tree with a LinearLayout root, because of the cast in the
   * constructor call.
   */
  @NonNull
  public static ItemChatImageBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Any lookup that returns null jumps out of this block to the throw, with id holding the
    // failing id. Only the earliest missing view in this order is reported: if left_image and
    // right_image are both absent, the message names left_image.
    missingId: {
      id = R.id.chat_time;
      TextView chatTime = ViewBindings.findChildViewById(rootView, id);
      if (chatTime == null) {
        break missingId;
      }

      id = R.id.left_avatar;
      ImageView leftAvatar = ViewBindings.findChildViewById(rootView, id);
      if (leftAvatar == null) {
        break missingId;
      }

      id = R.id.left_image;
      // The generic findChildViewById returns the type of the declared variable. A view of another
      // class under this id would fail with ClassCastException rather than be reported as missing.
      ChatImageView leftImage = ViewBindings.findChildViewById(rootView, id);
      if (leftImage == null) {
        break missingId;
      }

      id = R.id.left_layout;
      LinearLayout leftLayout = ViewBindings.findChildViewById(rootView, id);
      if (leftLayout == null) {
        break missingId;
      }

      id = R.id.left_progress;
      ProgressBar leftProgress = ViewBindings.findChildViewById(rootView, id);
      if (leftProgress == null) {
        break missingId;
      }

      id = R.id.left_status_img;
      ImageView leftStatusImg = ViewBindings.findChildViewById(rootView, id);
      if (leftStatusImg == null) {
        break missingId;
      }

      id = R.id.left_username;
      TextView leftUsername = ViewBindings.findChildViewById(rootView, id);
      if (leftUsername == null) {
        break missingId;
      }

      id = R.id.right_avatar;
      ImageView rightAvatar = ViewBindings.findChildViewById(rootView, id);
      if (rightAvatar == null) {
        break missingId;
      }

      id = R.id.right_image;
      ChatImageView rightImage = ViewBindings.findChildViewById(rootView, id);
      if (rightImage == null) {
        break missingId;
      }

      id = R.id.right_layout;
      LinearLayout rightLayout = ViewBindings.findChildViewById(rootView, id);
      if (rightLayout == null) {
        break missingId;
      }

      id = R.id.right_progress;
      ProgressBar rightProgress = ViewBindings.findChildViewById(rootView, id);
      if (rightProgress == null) {
        break missingId;
      }

      id = R.id.right_status_img;
      ImageView rightStatusImg = ViewBindings.findChildViewById(rootView, id);
      if (rightStatusImg == null) {
        break missingId;
      }

      id = R.id.right_username;
      TextView rightUsername = ViewBindings.findChildViewById(rootView, id);
      if (rightUsername == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded. The LinearLayout cast throws
      // ClassCastException for any other root type.
      return new ItemChatImageBinding((LinearLayout) rootView, chatTime, leftAvatar, leftImage,
          leftLayout, leftProgress, leftStatusImg, leftUsername, rightAvatar, rightImage,
          rightLayout, rightProgress, rightStatusImg, rightUsername);
    }
    // Builds the message from the full resource name, for example one ending in
    // id/right_status_img.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
