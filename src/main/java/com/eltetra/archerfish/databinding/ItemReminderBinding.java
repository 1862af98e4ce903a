/*
 * Binds the item_reminder layout to typed fields for its content LinearLayout, a menu image view
 * and five text views. inflate builds the view tree and passes its root to bind. bind checks seven
 * ids in sequence, keeping the current id in a local so that a failed check can be reported. It
 * builds the binding through the private constructor only after every check passes.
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

public final class ItemReminderBinding implements ViewBinding {
  /**
   * Root of the inflated item; contentLayout is a distinct child LinearLayout, not this view.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView durationTextView;

  @NonNull
  public final TextView frequencyTv;

  @NonNull
  public final ImageView moreMenuImg;

  @NonNull
  public final TextView reminderCompleteTv;

  @NonNull
  public final TextView reminderNameTv;

  @NonNull
  public final TextView timeTextView;

  /**
   * Parameter order matches the order in which bind looks the views up.
   */
  private ItemReminderBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout contentLayout,
      @NonNull TextView durationTextView, @NonNull TextView frequencyTv,
      @NonNull ImageView moreMenuImg, @NonNull TextView reminderCompleteTv,
      @NonNull TextView reminderNameTv, @NonNull TextView timeTextView) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.durationTextView = durationTextView;
    this.frequencyTv = frequencyTv;
    this.moreMenuImg = moreMenuImg;
    this.reminderCompleteTv = reminderCompleteTv;
    this.reminderNameTv = reminderNameTv;
    this.timeTextView = timeTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemReminderBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the caller gets a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemReminderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params during inflation. Attaching happens through addView,
    // and only when attachToParent is true, in which case parent must be non-null.
    View root = inflater.inflate(R.layout.item_reminder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReminderBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.content_layout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.duration_text_view;
      TextView durationTextView = ViewBindings.findChildViewById(rootView, id);
      if (durationTextView == null) {
        break missingId;
      }

      // If this lookup fails, the two earlier views were found but nothing after it is checked.
      // The message then names frequency_tv even if later ids are missing too.
      id = R.id.frequency_tv;
      TextView frequencyTv = ViewBindings.findChildViewById(rootView, id);
      if (frequencyTv == null) {
        break missingId;
      }

      id = R.id.more_menu_img;
      // The generic result is cast to ImageView on assignment, so a view of another class with
      // this id throws ClassCastException rather than the missing-view message.
      ImageView moreMenuImg = ViewBindings.findChildViewById(rootView, id);
      if (moreMenuImg == null) {
        break missingId;
      }

      id = R.id.reminder_complete_tv;
      TextView reminderCompleteTv = ViewBindings.findChildViewById(rootView, id);
      if (reminderCompleteTv == null) {
        break missingId;
      }

      id = R.id.reminder_name_tv;
      TextView reminderNameTv = ViewBindings.findChildViewById(rootView, id);
      if (reminderNameTv == null) {
        break missingId;
      }

      id = R.id.time_text_view;
      TextView timeTextView = ViewBindings.findChildViewById(rootView, id);
      if (timeTextView == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a LinearLayout.
      return new ItemReminderBinding((LinearLayout) rootView, contentLayout, durationTextView,
          frequencyTv, moreMenuImg, reminderCompleteTv, reminderNameTv, timeTextView);
    }
    // The message names the first missing view by full resource name, such as
    // "com.eltetra.archerfish:id/frequency_tv".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
