/*
 * Wraps the item_task_comment layout, exposing an avatar image plus comment and sender labels
 * found under a ConstraintLayout root. inflate creates the tree and calls bind. bind looks each
 * child up by id and either builds the holder with all three or throws, naming the child it could
 * not find.
 */
package com.eltetra.archerfish.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltetra.archerfish.R;

public final class ItemTaskCommentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView avatarImageView;

  @NonNull
  public final TextView commentTextView;

  @NonNull
  public final TextView senderTextView;

  private ItemTaskCommentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView avatarImageView, @NonNull TextView commentTextView,
      @NonNull TextView senderTextView) {
    this.rootView = rootView;
    this.avatarImageView = avatarImageView;
    this.commentTextView = commentTextView;
    this.senderTextView = senderTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTaskCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTaskCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent gives the root layout parameters without adding it; addView below attaches it
    // only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_task_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTaskCommentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // id is reassigned before every lookup so the error path always reads the id of the child
      // that broke out.
      id = R.id.avatar_image_view;
      ImageView avatarImageView = ViewBindings.findChildViewById(rootView, id);
      if (avatarImageView == null) {
        break missingId;
      }

      id = R.id.comment_text_view;
      TextView commentTextView = ViewBindings.findChildViewById(rootView, id);
      if (commentTextView == null) {
        break missingId;
      }

      // sender_text_view is resolved only within this binding's own root, so other layouts using
      // the same id name do not interfere.
      id = R.id.sender_text_view;
      TextView senderTextView = ViewBindings.findChildViewById(rootView, id);
      if (senderTextView == null) {
        break missingId;
      }

      // All three children were found; the cast requires a ConstraintLayout root.
      return new ItemTaskCommentBinding((ConstraintLayout) rootView, avatarImageView,
          commentTextView, senderTextView);
    }
    // Reached only after a break. For example, if the avatar was found but the comment label was
    // not, id holds comment_text_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
