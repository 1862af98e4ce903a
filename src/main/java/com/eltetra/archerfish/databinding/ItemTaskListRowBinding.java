/*
 * Binds one task row from the item_task_list_row layout. Its LinearLayout root holds action and
 * select areas, attachment, comment and due icons, due, status and title labels, a plain status
 * View, and two children that may be missing. bind looks up the ids in field order: ten are
 * required and break to the error on null, while assignee_layout and patient_text_view are stored
 * as found, possibly null. Callers get a holder whose @NonNull fields are always set and must
 * null-check the two @Nullable ones.
 */
package com.eltetra.archerfish.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltetra.archerfish.R;

public final class ItemTaskListRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout actionRelativeLayout;

  /**
   * Null when the inflated layout has no assignee_layout child; bind does not reject that case.
   */
  @Nullable
  public final LinearLayout assigneeLayout;

  @NonNull
  public final ImageView attachmentImageView;

  @NonNull
  public final ImageView commentImageView;

  @NonNull
  public final ImageView dueImageView;

  @NonNull
  public final TextView dueTextView;

  /**
   * Like assigneeLayout, this may be null, so reads must check it before setting text.
   */
  @Nullable
  public final TextView patientTextView;

  @NonNull
  public final ImageView selectImageView;

  @NonNull
  public final RelativeLayout selectRelativeLayout;

  @NonNull
  public final TextView statusTextView;

  /**
   * Typed only as View, so only View methods such as background or visibility are available
   * without a cast.
   */
  @NonNull
  public final View statusView;

  @NonNull
  public final TextView titleTextView;

  private ItemTaskListRowBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout actionRelativeLayout, @Nullable LinearLayout assigneeLayout,
      @NonNull ImageView attachmentImageView, @NonNull ImageView commentImageView,
      @NonNull ImageView dueImageView, @NonNull TextView dueTextView,
      @Nullable TextView patientTextView, @NonNull ImageView selectImageView,
      @NonNull RelativeLayout selectRelativeLayout, @NonNull TextView statusTextView,
      @NonNull View statusView, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.actionRelativeLayout = actionRelativeLayout;
    this.assigneeLayout = assigneeLayout;
    this.attachmentImageView = attachmentImageView;
    this.commentImageView = commentImageView;
    this.dueImageView = dueImageView;
    this.dueTextView = dueTextView;
    this.patientTextView = patientTextView;
    this.selectImageView = selectImageView;
    this.selectRelativeLayout = selectRelativeLayout;
    this.statusTextView = statusTextView;
    this.statusView = statusView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTaskListRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTaskListRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A true attachToParent needs a non-null parent, since addView is then called on it.
    View root = inflater.inflate(R.layout.item_task_list_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTaskListRowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.action_relative_layout;
      RelativeLayout actionRelativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionRelativeLayout == null) {
        break missingId;
      }

      // No null check follows, so a missing assignee_layout leaves the field null and lookups
      // continue. id is overwritten by the next lookup, so this id never appears in an error
      // message.
      id = R.id.assignee_layout;
      LinearLayout assigneeLayout = ViewBindings.findChildViewById(rootView, id);

      id = R.id.attachment_image_view;
      ImageView attachmentImageView = ViewBindings.findChildViewById(rootView, id);
      if (attachmentImageView == null) {
        break missingId;
      }

      id = R.id.comment_image_view;
      ImageView commentImageView = ViewBindings.findChildViewById(rootView, id);
      if (commentImageView == null) {
        break missingId;
      }

      id = R.id.due_image_view;
      ImageView dueImageView = ViewBindings.findChildViewById(rootView, id);
      if (dueImageView == null) {
        break missingId;
      }

      id = R.id.due_text_view;
      TextView dueTextView = ViewBindings.findChildViewById(rootView, id);
      if (dueTextView == null) {
        break missingId;
      }

      id = R.id.patient_text_view;
      // The same optional rule as assignee_layout applies to patient_text_view.
      TextView patientTextView = ViewBindings.findChildViewById(rootView, id);

      id = R.id.select_image_view;
      ImageView selectImageView = ViewBindings.findChildViewById(rootView, id);
      if (selectImageView == null) {
        break missingId;
      }

      id = R.id.select_relative_layout;
      RelativeLayout selectRelativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (selectRelativeLayout == null) {
        break missingId;
      }

      id = R.id.status_text_view;
      TextView statusTextView = ViewBindings.findChildViewById(rootView, id);
      if (statusTextView == null) {
        break missingId;
      }

      id = R.id.status_view;
      View statusView = ViewBindings.findChildViewById(rootView, id);
      if (statusView == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // Reaching here means all ten required children were found; the cast demands a LinearLayout
      // root.
      return new ItemTaskListRowBinding((LinearLayout) rootView, actionRelativeLayout,
          assigneeLayout, attachmentImageView, commentImageView, dueImageView, dueTextView,
          patientTextView, selectImageView, selectRelativeLayout, statusTextView, statusView,
          titleTextView);
    }
    // For example, a row without status_view but with all earlier required children reports a name
    // of the form package:id/status_view, and any later missing children go unreported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
