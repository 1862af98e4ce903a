/*
 * Wraps the item_reminder_task row and exposes its four required children as final fields: three
 * text views and a CircleBarView. Callers can use either inflate overload, both of which end in
 * bind, or they can pass an already inflated view straight to bind. bind resolves every child by
 * id before it builds an instance, so a returned binding never holds a missing view. If a child is
 * absent, bind fails at once with the resource name of the first id it could not find.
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
import com.eltetra.archerfish.ui.components.views.CircleBarView;

public final class ItemReminderTaskBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView taskNoteTv;

  @NonNull
  public final CircleBarView taskPercentBar;

  @NonNull
  public final TextView taskPillTv;

  @NonNull
  public final TextView taskTitleTv;

  private ItemReminderTaskBinding(@NonNull LinearLayout rootView, @NonNull TextView taskNoteTv,
      @NonNull CircleBarView taskPercentBar, @NonNull TextView taskPillTv,
      @NonNull TextView taskTitleTv) {
    this.rootView = rootView;
    this.taskNoteTv = taskNoteTv;
    this.taskPercentBar = taskPercentBar;
    this.taskPillTv = taskPillTv;
    this.taskTitleTv = taskTitleTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemReminderTaskBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is not attached and gets no layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemReminderTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from parent but
    // leaves attachment to the addView below. When attachToParent is true, parent must be
    // non-null.
    View root = inflater.inflate(R.layout.item_reminder_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReminderTaskBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.task_note_tv;
      TextView taskNoteTv = ViewBindings.findChildViewById(rootView, id);
      if (taskNoteTv == null) {
        break missingId;
      }

      id = R.id.task_percent_bar;
      CircleBarView taskPercentBar = ViewBindings.findChildViewById(rootView, id);
      if (taskPercentBar == null) {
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

      // The cast assumes the layout's root is a LinearLayout; any other root type throws
      // ClassCastException here.
      return new ItemReminderTaskBinding((LinearLayout) rootView, taskNoteTv, taskPercentBar,
          taskPillTv, taskTitleTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
