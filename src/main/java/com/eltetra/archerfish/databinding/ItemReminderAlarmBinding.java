/*
 * Binds the item_reminder_alarm layout to typed fields: an items_container LinearLayout, a repeat
 * text view, a right image view and a time text view, all under a LinearLayout root. inflate
 * builds the tree and passes its root to bind. bind checks the four ids in order and constructs
 * the binding only when all are found.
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

public final class ItemReminderAlarmBinding implements ViewBinding {
  /**
   * The root passed to bind; itemsContainer is a separate LinearLayout found below it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout itemsContainer;

  @NonNull
  public final TextView repeatTv;

  @NonNull
  public final ImageView rightImageView;

  @NonNull
  public final TextView timeTextView;

  /**
   * Private; reached only from bind with four non-null children.
   */
  private ItemReminderAlarmBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout itemsContainer, @NonNull TextView repeatTv,
      @NonNull ImageView rightImageView, @NonNull TextView timeTextView) {
    this.rootView = rootView;
    this.itemsContainer = itemsContainer;
    this.repeatTv = repeatTv;
    this.rightImageView = rightImageView;
    this.timeTextView = timeTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemReminderAlarmBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the new root detached and without layout params from any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemReminderAlarmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; addView does when attachToParent is true, which requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_reminder_alarm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReminderAlarmBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      // Checks run in this order: items_container, repeat_tv, right_image_view, time_text_view. If
      // repeat_tv and time_text_view are both missing, repeat_tv is the one reported.
      id = R.id.items_container;
      LinearLayout itemsContainer = ViewBindings.findChildViewById(rootView, id);
      if (itemsContainer == null) {
        break missingId;
      }

      id = R.id.repeat_tv;
      TextView repeatTv = ViewBindings.findChildViewById(rootView, id);
      if (repeatTv == null) {
        break missingId;
      }

      id = R.id.right_image_view;
      ImageView rightImageView = ViewBindings.findChildViewById(rootView, id);
      if (rightImageView == null) {
        break missingId;
      }

      id = R.id.time_text_view;
      TextView timeTextView = ViewBindings.findChildViewById(rootView, id);
      if (timeTextView == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a LinearLayout.
      return new ItemReminderAlarmBinding((LinearLayout) rootView, itemsContainer, repeatTv,
          rightImageView, timeTextView);
    }
    // The id is turned back into its resource name, such as
    // "com.eltetra.archerfish:id/repeat_tv", so the error says which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
