/*
 * Holds typed references to the views of the item_chat layout: a LinearLayout root, a chat time
 * label, and a left and a right set of avatar, username, text, progress bar, status image and
 * container. It has no duration labels. Both inflate overloads create the tree and hand it to
 * bind. bind resolves each required child by id and throws, naming the first id it cannot find,
 * before any binding object exists. Fields are final, so the references never change after
 * construction.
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

public final class ItemChatBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView chatTime;

  @NonNull
  public final ImageView leftAvatar;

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
   * Private, because bind is the only way in and bind has already checked that every argument is
   * non-null.
   */
  private ItemChatBinding(@NonNull LinearLayout rootView, @NonNull TextView chatTime,
      @NonNull ImageView leftAvatar, @NonNull LinearLayout leftLayout,
      @NonNull ProgressBar leftProgress, @NonNull ImageView leftStatusImg,
      @NonNull TextView leftText, @NonNull TextView leftUsername, @NonNull ImageView rightAvatar,
      @NonNull LinearLayout rightLayout, @NonNull ProgressBar rightProgress,
      @NonNull ImageView rightStatusImg, @NonNull TextView rightText, @NonNull TextView rightUsername) {
    this.rootView = rootView;
    this.chatTime = chatTime;
    this.leftAvatar = leftAvatar;
    this.leftLayout = leftLayout;
    this.leftProgress = leftProgress;
    this.leftStatusImg = leftStatusImg;
    this.leftText = leftText;
    this.leftUsername = leftUsername;
    this.rightAvatar = rightAvatar;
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
   * Inflates without a parent, so the root's layout_ attributes are not applied and nothing is
   * attached.
   */
  @NonNull
  public static ItemChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to build layout params for the root. The attach step is kept
    // separate so the returned root is the inflated layout and never the parent.
    View root = inflater.inflate(R.layout.item_chat, parent, false);
    // A true attachToParent needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be an item_chat tree whose root is a LinearLayout, because the constructor call
   * casts it.
   */
  @NonNull
  public static ItemChatBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Each null lookup breaks out of this block to the throw below, leaving id at the failing id.
    // The order of lookups decides which view is named when several are missing: if left_layout
    // and right_layout are both absent, left_layout is reported.
    missingId: {
      id = R.id.chat_time;
      // The search covers only views below rootView, so an id set on the root itself would not be
      // found.
      TextView chatTime = ViewBindings.findChildViewById(rootView, id);
      if (chatTime == null) {
        break missingId;
      }

      id = R.id.left_avatar;
      ImageView leftAvatar = ViewBindings.findChildViewById(rootView, id);
      if (leftAvatar == null) {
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

      // Reached only after all thirteen lookups returned a view. A root of any other type throws
      // ClassCastException on this cast.
      return new ItemChatBinding((LinearLayout) rootView, chatTime, leftAvatar, leftLayout,
          leftProgress, leftStatusImg, leftText, leftUsername, rightAvatar, rightLayout,
          rightProgress, rightStatusImg, rightText, rightUsername);
    }
    // The message carries the full resource name, for example one ending in id/right_text when
    // that view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
