/*
 * Resolves the item_task_attachment layout into a holder with an image, a RelativeLayout and two
 * text labels under a ConstraintLayout root. Callers either inflate a fresh tree, optionally
 * attaching it to a parent, or bind an existing one. Both routes end in bind, which checks the
 * four children in order and throws on the first absent one. Every public field is therefore
 * non-null once construction succeeds.
 */
package com.eltetra.archerfish.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltetra.archerfish.R;

public final class ItemTaskAttachmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView attachmentImageView;

  @NonNull
  public final RelativeLayout deleteRelativeLayout;

  @NonNull
  public final TextView descriptionTextView;

  @NonNull
  public final TextView senderTextView;

  private ItemTaskAttachmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView attachmentImageView, @NonNull RelativeLayout deleteRelativeLayout,
      @NonNull TextView descriptionTextView, @NonNull TextView senderTextView) {
    this.rootView = rootView;
    this.attachmentImageView = attachmentImageView;
    this.deleteRelativeLayout = deleteRelativeLayout;
    this.descriptionTextView = descriptionTextView;
    this.senderTextView = senderTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTaskAttachmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTaskAttachmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false here defers attachment to the addView call below. That call runs only when asked for
    // and then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_task_attachment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTaskAttachmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // The order of lookups decides which id the error reports. If both description_text_view and
      // sender_text_view are absent, only description_text_view is named, because the break stops
      // further lookups.
      id = R.id.attachment_image_view;
      ImageView attachmentImageView = ViewBindings.findChildViewById(rootView, id);
      if (attachmentImageView == null) {
        break missingId;
      }

      id = R.id.delete_relative_layout;
      RelativeLayout deleteRelativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (deleteRelativeLayout == null) {
        break missingId;
      }

      id = R.id.description_text_view;
      TextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.sender_text_view;
      TextView senderTextView = ViewBindings.findChildViewById(rootView, id);
      if (senderTextView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; binding a view of another type throws
      // ClassCastException after all children were found.
      return new ItemTaskAttachmentBinding((ConstraintLayout) rootView, attachmentImageView,
          deleteRelativeLayout, descriptionTextView, senderTextView);
    }
    // getResourceName turns the numeric id kept in id into its readable resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
