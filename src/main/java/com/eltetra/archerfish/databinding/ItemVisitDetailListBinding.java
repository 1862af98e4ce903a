/*
 * Holds typed references to the two text views of the item_visit_detail_list layout, whose root is
 * a FrameLayout. Both inflate overloads end in bind. bind looks up each child by id and either
 * returns a binding with every reference filled or throws. No instance is built any other way,
 * because the constructor is private.
 */
package com.eltetra.archerfish.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltetra.archerfish.R;

public final class ItemVisitDetailListBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final TextView leftTV;

  public final TextView rightTV;

  private ItemVisitDetailListBinding(FrameLayout rootView, TextView leftTV, TextView rightTV) {
    this.rootView = rootView;
    this.leftTV = leftTV;
    this.rightTV = rightTV;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVisitDetailListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVisitDetailListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params from it. Attachment stays false
    // here and is done by addView below, so passing true for attachToParent with a null parent
    // fails with a NullPointerException.
    View root = inflater.inflate(R.layout.item_visit_detail_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVisitDetailListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child that is missing.
    int id;
    missingId: {
      id = R.id.leftTV;
      TextView leftTV = ViewBindings.findChildViewById(rootView, id);
      if (leftTV == null) {
        break missingId;
      }

      id = R.id.rightTV;
      TextView rightTV = ViewBindings.findChildViewById(rootView, id);
      if (rightTV == null) {
        break missingId;
      }

      return new ItemVisitDetailListBinding((FrameLayout) rootView, leftTV, rightTV);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
