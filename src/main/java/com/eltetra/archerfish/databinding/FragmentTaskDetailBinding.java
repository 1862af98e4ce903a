/*
 * Gives typed references to the views of the task detail layout, whose root is a ScrollView. The
 * inflate overloads build the view tree from R.layout.fragment_task_detail and hand its root to
 * bind. bind looks up each child by ID, stops at the first required one that is absent, and passes
 * the rest to the private constructor. Callers keep the returned object and reach views through
 * its public final fields, with getRoot giving the top ScrollView.
 */
package com.eltetra.archerfish.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltetra.archerfish.R;

/**
 * Instances never change after construction because every field is final and set once in the
 * constructor, so a newly inflated tree needs a new binding.
 */
public final class FragmentTaskDetailBinding implements ViewBinding {
  /**
   * Private so the root is reached only through getRoot, which returns it with its concrete
   * ScrollView type.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final TextView actionHeaderTextView;

  @NonNull
  public final TextView assigneeHeaderTextView;

  @NonNull
  public final LinearLayout assigneeLayout;

  @NonNull
  public final TextView categoryTextView;

  @NonNull
  public final TextView creatorHeaderTextView;

  @NonNull
  public final TextView creatorTextView;

  @NonNull
  public final TextView descTextView;

  @NonNull
  public final View div1;

  @NonNull
  public final View div2;

  @NonNull
  public final View div3;

  /**
   * May be null because bind looks this view up without a null check, so any code touching it must
   * test for null first.
   */
  @Nullable
  public final View div4;

  @NonNull
  public final Button dueTimeButton;

  @NonNull
  public final TextView dueTimeHeaderTextView;

  @NonNull
  public final TextView groupHeaderTextView;

  @NonNull
  public final TextView groupTextView;

  /**
   * Nullable for the same reason as div4: bind stores whatever the lookup returns, including null.
   */
  @Nullable
  public final Guideline guide1;

  @NonNull
  public final Button priorityButton;

  @NonNull
  public final TextView priorityHeaderTextView;

  @NonNull
  public final Button startTimeButton;

  @NonNull
  public final TextView startTimeHeaderTextView;

  @NonNull
  public final Button statusButton;

  @NonNull
  public final TextView statusHeaderTextView;

  @NonNull
  public final ConstraintLayout taskTimeConstraintLayout;

  @NonNull
  public final TextView titleTextView;

  /**
   * Private, so instances come only from bind, which has already checked every argument marked
   * non-null. Parameters follow the alphabetical order of the view IDs, and this order must stay
   * in step with the call at the end of bind.
   */
  private FragmentTaskDetailBinding(@NonNull ScrollView rootView, @NonNull Button actionButton,
      @NonNull TextView actionHeaderTextView, @NonNull TextView assigneeHeaderTextView,
      @NonNull LinearLayout assigneeLayout, @NonNull TextView categoryTextView,
      @NonNull TextView creatorHeaderTextView, @NonNull TextView creatorTextView,
      @NonNull TextView descTextView, @NonNull View div1, @NonNull View div2, @NonNull View div3,
      @Nullable View div4, @NonNull Button dueTimeButton, @NonNull TextView dueTimeHeaderTextView,
      @NonNull TextView groupHeaderTextView, @NonNull TextView groupTextView,
      @Nullable Guideline guide1, @NonNull Button priorityButton,
      @NonNull TextView priorityHeaderTextView, @NonNull Button startTimeButton,
      @NonNull TextView startTimeHeaderTextView, @NonNull Button statusButton,
      @NonNull TextView statusHeaderTextView, @NonNull ConstraintLayout taskTimeConstraintLayout,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.actionHeaderTextView = actionHeaderTextView;
    this.assigneeHeaderTextView = assigneeHeaderTextView;
    this.assigneeLayout = assigneeLayout;
    this.categoryTextView = categoryTextView;
    this.creatorHeaderTextView = creatorHeaderTextView;
    this.creatorTextView = creatorTextView;
    this.descTextView = descTextView;
    this.div1 = div1;
    this.div2 = div2;
    this.div3 = div3;
    this.div4 = div4;
    this.dueTimeButton = dueTimeButton;
    this.dueTimeHeaderTextView = dueTimeHeaderTextView;
    this.groupHeaderTextView = groupHeaderTextView;
    this.groupTextView = groupTextView;
    this.guide1 = guide1;
    this.priorityButton = priorityButton;
    this.priorityHeaderTextView = priorityHeaderTextView;
    this.startTimeButton = startTimeButton;
    this.startTimeHeaderTextView = startTimeHeaderTextView;
    this.statusButton = statusButton;
    this.statusHeaderTextView = statusHeaderTextView;
    this.taskTimeConstraintLayout = taskTimeConstraintLayout;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTaskDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes have no container to produce layout params
    // from, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTaskDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so parent only supplies layout params here.
    // Attaching, when requested, is done by hand on the next line.
    View root = inflater.inflate(R.layout.fragment_task_detail, parent, false);
    // parent must be non-null whenever attachToParent is true, otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any addView, so if a lookup fails, the inflated root has already been
    // added to the parent.
    return bind(root);
  }

  @NonNull
  public static FragmentTaskDetailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each required lookup stores its ID in id before searching. When a lookup comes back null,
    // the break leaves id naming that view, so the first missing view in this alphabetical order
    // is the one reported.
    missingId: {
      id = R.id.action_button;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.action_header_text_view;
      TextView actionHeaderTextView = ViewBindings.findChildViewById(rootView, id);
      if (actionHeaderTextView == null) {
        break missingId;
      }

      id = R.id.assignee_header_text_view;
      TextView assigneeHeaderTextView = ViewBindings.findChildViewById(rootView, id);
      if (assigneeHeaderTextView == null) {
        break missingId;
      }

      id = R.id.assignee_layout;
      LinearLayout assigneeLayout = ViewBindings.findChildViewById(rootView, id);
      if (assigneeLayout == null) {
        break missingId;
      }

      id = R.id.category_text_view;
      TextView categoryTextView = ViewBindings.findChildViewById(rootView, id);
      if (categoryTextView == null) {
        break missingId;
      }

      id = R.id.creator_header_text_view;
      TextView creatorHeaderTextView = ViewBindings.findChildViewById(rootView, id);
      if (creatorHeaderTextView == null) {
        break missingId;
      }

      id = R.id.creator_text_view;
      TextView creatorTextView = ViewBindings.findChildViewById(rootView, id);
      if (creatorTextView == null) {
        break missingId;
      }

      id = R.id.desc_text_view;
      TextView descTextView = ViewBindings.findChildViewById(rootView, id);
      if (descTextView == null) {
        break missingId;
      }

      id = R.id.div1;
      View div1 = ViewBindings.findChildViewById(rootView, id);
      if (div1 == null) {
        break missingId;
      }

      id = R.id.div2;
      View div2 = ViewBindings.findChildViewById(rootView, id);
      if (div2 == null) {
        break missingId;
      }

      id = R.id.div3;
      View div3 = ViewBindings.findChildViewById(rootView, id);
      if (div3 == null) {
        break missingId;
      }

      // The ID is passed directly with no null check, so a missing div4 neither breaks out nor
      // changes id. The next required lookup reassigns id before it can be reported.
      View div4 = ViewBindings.findChildViewById(rootView, R.id.div4);

      id = R.id.due_time_button;
      Button dueTimeButton = ViewBindings.findChildViewById(rootView, id);
      if (dueTimeButton == null) {
        break missingId;
      }

      id = R.id.due_time_header_text_view;
      TextView dueTimeHeaderTextView = ViewBindings.findChildViewById(rootView, id);
      if (dueTimeHeaderTextView == null) {
        break missingId;
      }

      id = R.id.group_header_text_view;
      TextView groupHeaderTextView = ViewBindings.findChildViewById(rootView, id);
      if (groupHeaderTextView == null) {
        break missingId;
      }

      id = R.id.group_text_view;
      TextView groupTextView = ViewBindings.findChildViewById(rootView, id);
      if (groupTextView == null) {
        break missingId;
      }

      // Follows the same optional pattern as div4, so a missing guideline is stored as null.
      Guideline guide1 = ViewBindings.findChildViewById(rootView, R.id.guide1);

      id = R.id.priority_button;
      Button priorityButton = ViewBindings.findChildViewById(rootView, id);
      if (priorityButton == null) {
        break missingId;
      }

      id = R.id.priority_header_text_view;
      TextView priorityHeaderTextView = ViewBindings.findChildViewById(rootView, id);
      if (priorityHeaderTextView == null) {
        break missingId;
      }

      id = R.id.start_time_button;
      Button startTimeButton = ViewBindings.findChildViewById(rootView, id);
      if (startTimeButton == null) {
        break missingId;
      }

      id = R.id.start_time_header_text_view;
      TextView startTimeHeaderTextView = ViewBindings.findChildViewById(rootView, id);
      if (startTimeHeaderTextView == null) {
        break missingId;
      }

      id = R.id.status_button;
      Button statusButton = ViewBindings.findChildViewById(rootView, id);
      if (statusButton == null) {
        break missingId;
      }

      id = R.id.status_header_text_view;
      TextView statusHeaderTextView = ViewBindings.findChildViewById(rootView, id);
      if (statusHeaderTextView == null) {
        break missingId;
      }

      id = R.id.task_time_constraint_layout;
      ConstraintLayout taskTimeConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (taskTimeConstraintLayout == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // Reached only when every required lookup succeeded. The cast throws a ClassCastException if
      // rootView is not a ScrollView, for example when bind is called on a view from another
      // layout.
      return new FragmentTaskDetailBinding((ScrollView) rootView, actionButton,
          actionHeaderTextView, assigneeHeaderTextView, assigneeLayout, categoryTextView,
          creatorHeaderTextView, creatorTextView, descTextView, div1, div2, div3, div4,
          dueTimeButton, dueTimeHeaderTextView, groupHeaderTextView, groupTextView, guide1,
          priorityButton, priorityHeaderTextView, startTimeButton, startTimeHeaderTextView,
          statusButton, statusHeaderTextView, taskTimeConstraintLayout, titleTextView);
    }
    // Reached only through a break. getResourceName turns the int ID into its full resource name,
    // such as package:id/title_text_view, so the message names the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
