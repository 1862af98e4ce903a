/*
 * Binds the item_recent_completed_yes_no layout to typed fields: a content LinearLayout, a
 * RecyclerView, a ReminderSquareHeaderView, a CircleBarView and four text views. It has the same
 * shape as ItemRecentCompletedBarBinding, with a square header in place of the bar header and no
 * gradient view. inflate creates the tree and passes its root to bind. bind checks eight ids in
 * turn and either builds the binding or throws for the first one missing.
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
import com.eltetra.archerfish.ui.components.views.ReminderSquareHeaderView;

public final class ItemRecentCompletedYesNoBinding implements ViewBinding {
  /**
   * Held only so getRoot can return it; bind supplies it after the LinearLayout cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView noDataTv;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ReminderSquareHeaderView squareHeaderView;

  @NonNull
  public final TextView taskNoteTv;

  @NonNull
  public final CircleBarView taskPercentBar;

  @NonNull
  public final TextView taskPillTv;

  @NonNull
  public final TextView taskTitleTv;

  /**
   * Private; bind is its one caller and passes only non-null views.
   */
  private ItemRecentCompletedYesNoBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentLayout, @NonNull TextView noDataTv,
      @NonNull RecyclerView recyclerView, @NonNull ReminderSquareHeaderView squareHeaderView,
      @NonNull TextView taskNoteTv, @NonNull CircleBarView taskPercentBar,
      @NonNull TextView taskPillTv, @NonNull TextView taskTitleTv) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.noDataTv = noDataTv;
    this.recyclerView = recyclerView;
    this.squareHeaderView = squareHeaderView;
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
  public static ItemRecentCompletedYesNoBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached root with no parent, for callers that add it themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecentCompletedYesNoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null since addView is called on it; inflation
    // itself never attaches.
    View root = inflater.inflate(R.layout.item_recent_completed_yes_no, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecentCompletedYesNoBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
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

      id = R.id.square_header_view;
      // The generic lookup result is cast to ReminderSquareHeaderView on assignment. A different
      // view class under this id throws ClassCastException instead of reaching the missing-view
      // message.
      ReminderSquareHeaderView squareHeaderView = ViewBindings.findChildViewById(rootView, id);
      if (squareHeaderView == null) {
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

      // Reached only if the seven earlier lookups all found their views.
      id = R.id.task_title_tv;
      TextView taskTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (taskTitleTv == null) {
        break missingId;
      }

      // The root cast assumes the layout's root element is a LinearLayout.
      return new ItemRecentCompletedYesNoBinding((LinearLayout) rootView, contentLayout, noDataTv,
          recyclerView, squareHeaderView, taskNoteTv, taskPercentBar, taskPillTv, taskTitleTv);
    }
    // The message carries the full resource name, such as
    // "com.eltetra.archerfish:id/square_header_view".
    String missingId = rootView.getResources().getResourceName(id);
    // Reaching here means the block was left by a break, never by the return above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
