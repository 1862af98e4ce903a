/*
 * Binds the fragment_task_attachments layout, whose root is a ConstraintLayout rather than a
 * LinearLayout. It exposes an attachment image, a RecyclerView, the noCl group with noIv and two
 * text views, and an upload button. inflate produces the tree and routes it to bind. bind resolves
 * the seven ids in turn and constructs the binding only if all are found; otherwise it throws for
 * the first absent one.
 */
package com.eltetra.archerfish.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltetra.archerfish.R;

public final class FragmentTaskAttachmentsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView attachmentImageView;

  @NonNull
  public final RecyclerView attachmentsRv;

  /**
   * noIv, noTv and noDetailTv are found by searching from the root, not from noCl, so bind does
   * not depend on where they sit relative to this view.
   */
  @NonNull
  public final ConstraintLayout noCl;

  @NonNull
  public final TextView noDetailTv;

  @NonNull
  public final ImageView noIv;

  @NonNull
  public final TextView noTv;

  @NonNull
  public final AppCompatButton uploadBtn;

  private FragmentTaskAttachmentsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView attachmentImageView, @NonNull RecyclerView attachmentsRv,
      @NonNull ConstraintLayout noCl, @NonNull TextView noDetailTv, @NonNull ImageView noIv,
      @NonNull TextView noTv, @NonNull AppCompatButton uploadBtn) {
    this.rootView = rootView;
    this.attachmentImageView = attachmentImageView;
    this.attachmentsRv = attachmentsRv;
    this.noCl = noCl;
    this.noDetailTv = noDetailTv;
    this.noIv = noIv;
    this.noTv = noTv;
    this.uploadBtn = uploadBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTaskAttachmentsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTaskAttachmentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false; passing a non-null parent gives the root layout params
    // suited to that parent before any manual addView.
    View root = inflater.inflate(R.layout.fragment_task_attachments, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTaskAttachmentsBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before each lookup, so on a break it names the view that failed, for
    // instance the upload_btn id when only the last lookup returns null.
    missingId: {
      id = R.id.attachment_image_view;
      ImageView attachmentImageView = ViewBindings.findChildViewById(rootView, id);
      if (attachmentImageView == null) {
        break missingId;
      }

      id = R.id.attachments_rv;
      RecyclerView attachmentsRv = ViewBindings.findChildViewById(rootView, id);
      if (attachmentsRv == null) {
        break missingId;
      }

      id = R.id.no_cl;
      ConstraintLayout noCl = ViewBindings.findChildViewById(rootView, id);
      if (noCl == null) {
        break missingId;
      }

      id = R.id.no_detail_tv;
      TextView noDetailTv = ViewBindings.findChildViewById(rootView, id);
      if (noDetailTv == null) {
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

      id = R.id.upload_btn;
      AppCompatButton uploadBtn = ViewBindings.findChildViewById(rootView, id);
      if (uploadBtn == null) {
        break missingId;
      }

      // Cast to ConstraintLayout to match getRoot's return type; a root of another type fails here
      // with ClassCastException.
      return new FragmentTaskAttachmentsBinding((ConstraintLayout) rootView, attachmentImageView,
          attachmentsRv, noCl, noDetailTv, noIv, noTv, uploadBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
