/*
 * Holds typed references to the views of the item_chat_audio layout: a LinearLayout root, one chat
 * time label, and a left and a right set of avatar, username, text, duration label, progress bar,
 * status image and container. Both inflate overloads build the view tree and pass it to bind. bind
 * looks up each required child by id and stops at the first one it cannot find, throwing with that
 * id's resource name. bind can also be called directly on a tree inflated elsewhere. Every field
 * is final and set once by the private constructor, so a binding keeps pointing at the tree it was
 * made from.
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

public final class ItemChatAudioBinding implements ViewBinding {
  /**
   * The root is private and reached only through getRoot, which returns it typed as LinearLayout
   * so callers need no cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView chatTime;

  @NonNull
  public final ImageView leftAvatar;

  @NonNull
  public final TextView leftDurationTv;

  @NonNull
  public final LinearLayout leftLayout;

  @NonNull
  public final ProgressBar leftProgress;

  @NonNull
  public final ImageView leftStatusImg;

  @NonNull
  public final TextView leftText;

  @NonNull
  public final TextView leftUsername;

  @NonNull
  public final ImageView rightAvatar;

  @NonNull
  public final TextView rightDurationTv;

  @NonNull
  public final LinearLayout rightLayout;

  @NonNull
  public final ProgressBar rightProgress;

  @NonNull
  public final ImageView rightStatusImg;

  @NonNull
  public final TextView rightText;

  @NonNull
  public final TextView rightUsername;

  /**
   * Only bind calls this constructor, and only after every lookup has returned a view, so no
   * argument can be null here.
   */
  private ItemChatAudioBinding(@NonNull LinearLayout rootView, @NonNull TextView chatTime,
      @NonNull ImageView leftAvatar, @NonNull TextView leftDurationTv,
      @NonNull LinearLayout leftLayout, @NonNull ProgressBar leftProgress,
      @NonNull ImageView leftStatusImg, @NonNull TextView leftText, @NonNull TextView leftUsername,
      @NonNull ImageView rightAvatar, @NonNull TextView rightDurationTv,
      @NonNull LinearLayout rightLayout, @NonNull ProgressBar rightProgress,
      @NonNull ImageView rightStatusImg, @NonNull TextView rightText, @NonNull TextView rightUsername) {
    this.rootView = rootView;
    this.chatTime = chatTime;
    this.leftAvatar = leftAvatar;
    this.leftDurationTv = leftDurationTv;
    this.leftLayout = leftLayout;
    this.leftProgress = leftProgress;
    this.leftStatusImg = leftStatusImg;
    this.leftText = leftText;
    this.leftUsername = leftUsername;
    this.rightAvatar = rightAvatar;
    this.rightDurationTv = rightDurationTv;
    this.rightLayout = rightLayout;
    this.rightProgress = rightProgress;
    this.rightStatusImg = rightStatusImg;
    this.rightText = rightText;
    this.rightUsername = rightUsername;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_ attributes have no parent to resolve against, and nothing
   * is attached.
   */
  @NonNull
  public static ItemChatAudioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatAudioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params are built for it. Attaching is done
    // separately below, so this method always returns the layout root and never the parent.
    View root = inflater.inflate(R.layout.item_chat_audio, parent, false);
    // If attachToParent is true, the caller must supply a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the root of an item_chat_audio tree. The cast in the constructor call
   * requires it to be a LinearLayout.
   */
  @NonNull
  public static ItemChatAudioBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this labeled block, skips the constructor call and lands on
    // the error path, with id still set to the id that failed. Lookups run in a fixed order, so
    // only the first missing view is reported. For example, if both left_text and right_text are
    // absent, the message names left_text.
    missingId: {
      id = R.id.chat_time;
      // findChildViewById searches the descendants of rootView, not rootView itself, and returns
      // null when none has the id.
      TextView chatTime = ViewBindings.findChildViewById(rootView, id);
      if (chatTime == null) {
        break missingId;
      }

      id = R.id.left_avatar;
      ImageView leftAvatar = ViewBindings.findChildViewById(rootView, id);
      if (leftAvatar == null) {
        break missingId;
      }

      id = R.id.left_duration_tv;
      TextView leftDurationTv = ViewBindings.findChildViewById(rootView, id);
      if (leftDurationTv == null) {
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

      id = R.id.left_text;
      TextView leftText = ViewBindings.findChildViewById(rootView, id);
      if (leftText == null) {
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

      id = R.id.right_duration_tv;
      TextView rightDurationTv = ViewBindings.findChildViewById(rootView, id);
      if (rightDurationTv == null) {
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

      id = R.id.right_text;
      TextView rightText = ViewBindings.findChildViewById(rootView, id);
      if (rightText == null) {
        break missingId;
      }

      id = R.id.right_username;
      TextView rightUsername = ViewBindings.findChildViewById(rootView, id);
      if (rightUsername == null) {
        break missingId;
      }

      // This line is reached only when all fifteen lookups succeeded. A root that is not a
      // LinearLayout throws ClassCastException here.
      return new ItemChatAudioBinding((LinearLayout) rootView, chatTime, leftAvatar, leftDurationTv,
          leftLayout, leftProgress, leftStatusImg, leftText, leftUsername, rightAvatar,
          rightDurationTv, rightLayout, rightProgress, rightStatusImg, rightText, rightUsername);
    }
    // getResourceName returns the full package:type/entry form, so a missing left_duration_tv
    // gives a message ending in id/left_duration_tv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
