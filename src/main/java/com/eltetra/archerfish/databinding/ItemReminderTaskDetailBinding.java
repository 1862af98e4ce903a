/*
 * Holds the views of the item_reminder_task_detail layout as final fields: a divider, a response
 * container with its text view, and three task text views. bind resolves all six once. Both
 * inflate overloads funnel into bind after inflating, so every way of building a binding runs the
 * same id checks. Lookups run in a fixed order and stop at the first missing child, whose resource
 * name becomes the exception message, so a returned binding always has all six views.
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

public final class ItemReminderTaskDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View dividerView;

  @NonNull
  public final LinearLayout responseLayout;

  @NonNull
  public final TextView responseTv;

  @NonNull
  public final TextView taskNoteTv;

  @NonNull
  public final TextView taskPillTv;

  @NonNull
  public final TextView taskTitleTv;

  /**
   * Private, so instances come only from bind, which has already checked that no argument is null.
   */
  private ItemReminderTaskDetailBinding(@NonNull LinearLayout rootView,
      @NonNull View dividerView, @NonNull LinearLayout responseLayout,
      @NonNull TextView responseTv, @NonNull TextView taskNoteTv, @NonNull TextView taskPillTv,
      @NonNull TextView taskTitleTv) {
    this.rootView = rootView;
    this.dividerView = dividerView;
    this.responseLayout = responseLayout;
    this.responseTv = responseTv;
    this.taskNoteTv = taskNoteTv;
    this.taskPillTv = taskPillTv;
    this.taskTitleTv = taskTitleTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemReminderTaskDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemReminderTaskDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent is used only to derive layout params. Attachment, if requested, happens through
    // addView on the next lines, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_reminder_task_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReminderTaskDetailBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Suppose divider_view and response_layout are found but response_tv is absent. Then id holds
    // R.id.response_tv when the break jumps out, so the message names response_tv and the
    // remaining three ids are never looked up.
    missingId: {
      id = R.id.divider_view;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.response_layout;
      LinearLayout responseLayout = ViewBindings.findChildViewById(rootView, id);
      if (responseLayout == null) {
        break missingId;
      }

      id = R.id.response_tv;
      TextView responseTv = ViewBindings.findChildViewById(rootView, id);
      if (responseTv == null) {
        break missingId;
      }

      id = R.id.task_note_tv;
      TextView taskNoteTv = ViewBindings.findChildViewById(rootView, id);
      if (taskNoteTv == null) {
        break missingId;
      }

      id = R.id.task_pill_tv;
      TextView taskPillTv = ViewBindings.findChildViewById(rootView, id);
      if (taskPillTv == null) {
        break missingId;
      }

      id = R.id.task_title_tv;
      TextView taskTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (taskTitleTv == null) {
        break missingId;
      }

      return new ItemReminderTaskDetailBinding((LinearLayout) rootView, dividerView,
          responseLayout, responseTv, taskNoteTv, taskPillTv, taskTitleTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
