/*
 * Binds the fragment_task_comments layout under a ConstraintLayout root, exposing an avatar image,
 * a comment input field, the comments RecyclerView, and the noCl group with noIv and noTv. Both
 * inflate overloads end in bind, which finds the six children in order. It throws a
 * NullPointerException naming the first missing id, or else builds the binding through the private
 * constructor, so every field is non-null.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltetra.archerfish.R;
import com.eltetra.archerfish.ui.components.FixedTextInputEditText;

public final class FragmentTaskCommentsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView avatarImageView;

  @NonNull
  public final FixedTextInputEditText commentEt;

  @NonNull
  public final RecyclerView commentsRv;

  @NonNull
  public final ConstraintLayout noCl;

  @NonNull
  public final ImageView noIv;

  @NonNull
  public final TextView noTv;

  private FragmentTaskCommentsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView avatarImageView, @NonNull FixedTextInputEditText commentEt,
      @NonNull RecyclerView commentsRv, @NonNull ConstraintLayout noCl, @NonNull ImageView noIv,
      @NonNull TextView noTv) {
    this.rootView = rootView;
    this.avatarImageView = avatarImageView;
    this.commentEt = commentEt;
    this.commentsRv = commentsRv;
    this.noCl = noCl;
    this.noIv = noIv;
    this.noTv = noTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTaskCommentsBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent with no attach, so the returned root is not added to any view hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTaskCommentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_task_comments, parent, false);
    // Adding happens after inflation instead of through the inflater, and throws if parent is null
    // while attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTaskCommentsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.avatar_image_view;
      ImageView avatarImageView = ViewBindings.findChildViewById(rootView, id);
      if (avatarImageView == null) {
        break missingId;
      }

      id = R.id.comment_et;
      // The generic result is cast to FixedTextInputEditText at this assignment, so a view of
      // another class under comment_et raises ClassCastException rather than a break.
      FixedTextInputEditText commentEt = ViewBindings.findChildViewById(rootView, id);
      if (commentEt == null) {
        break missingId;
      }

      id = R.id.comments_rv;
      RecyclerView commentsRv = ViewBindings.findChildViewById(rootView, id);
      if (commentsRv == null) {
        break missingId;
      }

      id = R.id.no_cl;
      ConstraintLayout noCl = ViewBindings.findChildViewById(rootView, id);
      if (noCl == null) {
        break missingId;
      }

      id = R.id.no_iv;
      ImageView noIv = ViewBindings.findChildViewById(rootView, id);
      if (noIv == null) {
        break missingId;
      }

      id = R.id.no_tv;
      TextView noTv = ViewBindings.findChildViewById(rootView, id);
      if (noTv == null) {
        break missingId;
      }

      return new FragmentTaskCommentsBinding((ConstraintLayout) rootView, avatarImageView, commentEt,
          commentsRv, noCl, noIv, noTv);
    }
    // Only a break reaches this point; id then holds whichever of the six ids first came back
    // null, for example the comments_rv id if the avatar and comment field were found but the list
    // was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
