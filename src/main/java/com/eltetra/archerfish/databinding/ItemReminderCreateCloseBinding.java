/*
 * Binds the item_reminder_create_close layout, a LinearLayout root with three text views for
 * message content, reminder name and time info, to typed fields. inflate builds the tree and
 * passes its root to bind. bind checks the three ids in order and builds the binding only when all
 * are found.
 */
package com.eltetra.archerfish.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltetra.archerfish.R;

public final class ItemReminderCreateCloseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView messageContentTextView;

  @NonNull
  public final TextView reminderNameTv;

  @NonNull
  public final TextView timeInfoTv;

  /**
   * Private; bind is the only caller and passes views it has checked for null.
   */
  private ItemReminderCreateCloseBinding(@NonNull LinearLayout rootView,
      @NonNull TextView messageContentTextView, @NonNull TextView reminderNameTv,
      @NonNull TextView timeInfoTv) {
    this.rootView = rootView;
    this.messageContentTextView = messageContentTextView;
    this.reminderNameTv = reminderNameTv;
    this.timeInfoTv = timeInfoTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemReminderCreateCloseBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemReminderCreateCloseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A true attachToParent needs a non-null parent, because addView is called on it after
    // inflation.
    View root = inflater.inflate(R.layout.item_reminder_create_close, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReminderCreateCloseBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.message_content_text_view;
      // Checks run message_content_text_view, reminder_name_tv, time_info_tv; the first null ends
      // the block with id naming that view.
      TextView messageContentTextView = ViewBindings.findChildViewById(rootView, id);
      if (messageContentTextView == null) {
        break missingId;
      }

      id = R.id.reminder_name_tv;
      TextView reminderNameTv = ViewBindings.findChildViewById(rootView, id);
      if (reminderNameTv == null) {
        break missingId;
      }

      id = R.id.time_info_tv;
      TextView timeInfoTv = ViewBindings.findChildViewById(rootView, id);
      if (timeInfoTv == null) {
        break missingId;
      }

      return new ItemReminderCreateCloseBinding((LinearLayout) rootView, messageContentTextView,
          reminderNameTv, timeInfoTv);
    }
    // getResourceName turns the id into a name such as "com.eltetra.archerfish:id/time_info_tv"
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
