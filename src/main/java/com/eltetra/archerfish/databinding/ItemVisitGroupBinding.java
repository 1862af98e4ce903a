/*
 * Gives typed access to the item_visit_group layout: a ConstraintLayout root with an ImageView
 * logo and two TextViews. inflate builds the tree and defers to bind. bind resolves logo,
 * message_group_name_text_view and parent_tv in that order, and its exception names the first
 * missing id.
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

public final class ItemVisitGroupBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ImageView logo;

  public final TextView messageGroupNameTextView;

  public final TextView parentTv;

  private ItemVisitGroupBinding(ConstraintLayout rootView, ImageView logo,
      TextView messageGroupNameTextView, TextView parentTv) {
    this.rootView = rootView;
    this.logo = logo;
    this.messageGroupNameTextView = messageGroupNameTextView;
    this.parentTv = parentTv;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVisitGroupBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a root with no parent; attaching it is left to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVisitGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_visit_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVisitGroupBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child that is missing.
    int id;
    missingId: {
      // Each field keeps its id's words in camelCase; for example, message_group_name_text_view is
      // held in messageGroupNameTextView.
      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.message_group_name_text_view;
      TextView messageGroupNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (messageGroupNameTextView == null) {
        break missingId;
      }

      id = R.id.parent_tv;
      TextView parentTv = ViewBindings.findChildViewById(rootView, id);
      if (parentTv == null) {
        break missingId;
      }

      return new ItemVisitGroupBinding((ConstraintLayout) rootView, logo, messageGroupNameTextView,
          parentTv);
    }
    // Reached only by a break, and id holds the failing lookup. For a layout lacking parent_tv,
    // the message ends with that id's full resource name in the package:type/entry form that
    // getResourceName returns.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
