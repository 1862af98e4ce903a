/*
 * Binds the item_care_team_msg layout, a LinearLayout root with an ImageView and four TextViews,
 * into an object with a public field per view. inflate creates the view tree and passes its root
 * to bind. bind resolves avatar, message content, group name, unread and time views in that order
 * and throws on the first missing id, so a returned binding never has a null field.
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

public final class ItemCareTeamMsgBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final TextView messageContentTextView;

  @NonNull
  public final TextView messageGroupNameTextView;

  @NonNull
  public final TextView messageUnreadView;

  @NonNull
  public final TextView timeTextView;

  /**
   * The constructor is private, so instances come only from bind once all five views are found.
   */
  private ItemCareTeamMsgBinding(@NonNull LinearLayout rootView, @NonNull ImageView avatar,
      @NonNull TextView messageContentTextView, @NonNull TextView messageGroupNameTextView,
      @NonNull TextView messageUnreadView, @NonNull TextView timeTextView) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.messageContentTextView = messageContentTextView;
    this.messageGroupNameTextView = messageGroupNameTextView;
    this.messageUnreadView = messageUnreadView;
    this.timeTextView = timeTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCareTeamMsgBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from one and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCareTeamMsgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. Attaching here would make inflate return the parent
    // rather than the new root bind needs.
    View root = inflater.inflate(R.layout.item_care_team_msg, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCareTeamMsgBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each id is stored before its lookup, so a break leaves id on the failed one. For example, if
    // message_unread_view is missing, id is that value and time_text_view is never checked.
    missingId: {
      id = R.id.avatar;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.message_content_text_view;
      TextView messageContentTextView = ViewBindings.findChildViewById(rootView, id);
      if (messageContentTextView == null) {
        break missingId;
      }

      id = R.id.message_group_name_text_view;
      TextView messageGroupNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (messageGroupNameTextView == null) {
        break missingId;
      }

      id = R.id.message_unread_view;
      // This field is declared as a TextView, so a view of another class under message_unread_view
      // makes bind throw ClassCastException here rather than the missing-view exception.
      TextView messageUnreadView = ViewBindings.findChildViewById(rootView, id);
      if (messageUnreadView == null) {
        break missingId;
      }

      id = R.id.time_text_view;
      TextView timeTextView = ViewBindings.findChildViewById(rootView, id);
      if (timeTextView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new ItemCareTeamMsgBinding((LinearLayout) rootView, avatar, messageContentTextView,
          messageGroupNameTextView, messageUnreadView, timeTextView);
    }
    // getResourceName gives the id in package:type/entry form for the message. It throws
    // Resources.NotFoundException if the id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
