/*
 * Binds the item_recent_completed_bar layout to typed fields: a gradient bar, a header view, a
 * content LinearLayout, a RecyclerView, a CircleBarView and four text views. inflate creates the
 * view tree and passes its root to bind. bind looks up the nine children one after another by id,
 * recording each id before its lookup, and stops at the first null. Only when every lookup
 * succeeds does the private constructor store the views with the root; otherwise a
 * NullPointerException names the missing id.
 */
package com.eltetra.archerfish.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltetra.archerfish.R;
import com.eltetra.archerfish.ui.components.views.CircleBarView;
import com.eltetra.archerfish.ui.components.views.ReminderBarGradientView;
import com.eltetra.archerfish.ui.components.views.ReminderBarHeaderView;

public final class ItemRecentCompletedBarBinding implements ViewBinding {
  /**
   * The view bind was given, cast to LinearLayout; contentLayout is a separate child, not this
   * root.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ReminderBarGradientView barGradientView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView noDataTv;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ReminderBarHeaderView reminderBarHeaderView;

  @NonNull
  public final TextView taskNoteTv;

  @NonNull
  public final CircleBarView taskPercentBar;

  @NonNull
  public final TextView taskPillTv;

  @NonNull
  public final TextView taskTitleTv;

  /**
   * Argument order must match the field list; bind passes the views in the same order it looks
   * them up, after the root.
   */
  private ItemRecentCompletedBarBinding(@NonNull LinearLayout rootView,
      @NonNull ReminderBarGradientView barGradientView, @NonNull LinearLayout contentLayout,
      @NonNull TextView noDataTv, @NonNull RecyclerView recyclerView,
      @NonNull ReminderBarHeaderView reminderBarHeaderView, @NonNull TextView taskNoteTv,
      @NonNull CircleBarView taskPercentBar, @NonNull TextView taskPillTv,
      @NonNull TextView taskTitleTv) {
    this.rootView = rootView;
    this.barGradientView = barGradientView;
    this.contentLayout = contentLayout;
    this.noDataTv = noDataTv;
    this.recyclerView = recyclerView;
    this.reminderBarHeaderView = reminderBarHeaderView;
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
  public static ItemRecentCompletedBarBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is built without parent-derived layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecentCompletedBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; when attachToParent is true, addView attaches the root afterwards,
    // so parent must then be non-null.
    View root = inflater.inflate(R.layout.item_recent_completed_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecentCompletedBarBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.bar_gradient_view;
      // findChildViewById is generic, so the view is cast to the declared type on assignment. A
      // view with this id but another class would raise ClassCastException rather than the
      // missing-view error.
      ReminderBarGradientView barGradientView = ViewBindings.findChildViewById(rootView, id);
      if (barGradientView == null) {
        break missingId;
      }

      id = R.id.content_layout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.no_data_tv;
      TextView noDataTv = ViewBindings.findChildViewById(rootView, id);
      if (noDataTv == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.reminder_bar_header_view;
      ReminderBarHeaderView reminderBarHeaderView = ViewBindings.findChildViewById(rootView, id);
      if (reminderBarHeaderView == null) {
        break missingId;
      }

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

      // The root cast is the last step and assumes the layout's root element is a LinearLayout.
      return new ItemRecentCompletedBarBinding((LinearLayout) rootView, barGradientView,
          contentLayout, noDataTv, recyclerView, reminderBarHeaderView, taskNoteTv, taskPercentBar,
          taskPillTv, taskTitleTv);
    }
    // getResourceName turns the int id back into package:type/entry form, such as
    // "com.eltetra.archerfish:id/task_note_tv", so the message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    // An absent view always ends in this NullPointerException, whichever of the nine lookups
    // failed.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
