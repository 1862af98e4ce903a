/*
 * Binds the item_home_recent_task layout: a ConstraintLayout root with an image_view and four text
 * views, current_label_tv, current_tv, overdue_label_tv and overdue_tv. Either inflate method
 * builds the tree and passes it to bind, and bind may also wrap a view inflated elsewhere. The
 * resulting holder keeps each child in a final public field.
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

public final class ItemHomeRecentTaskBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView currentLabelTv;

    @NonNull
    public final TextView currentTv;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final TextView overdueLabelTv;

    @NonNull
    public final TextView overdueTv;

    private ItemHomeRecentTaskBinding(@NonNull ConstraintLayout rootView,
        @NonNull TextView currentLabelTv, @NonNull TextView currentTv, @NonNull ImageView imageView,
        @NonNull TextView overdueLabelTv, @NonNull TextView overdueTv) {
      this.rootView = rootView;
      this.currentLabelTv = currentLabelTv;
      this.currentTv = currentTv;
      this.imageView = imageView;
      this.overdueLabelTv = overdueLabelTv;
      this.overdueTv = overdueTv;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
      return rootView;
    }

    @NonNull
    public static ItemHomeRecentTaskBinding inflate(@NonNull LayoutInflater inflater) {
      // No parent is given, so the root is inflated without container layout params and is not
      // attached anywhere.
      return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemHomeRecentTaskBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
      // The inflater never attaches the view itself. When attachToParent is true, the addView call
      // below adds it, so parent must then be non-null.
      View root = inflater.inflate(R.layout.item_home_recent_task, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
    }

    @NonNull
    public static ItemHomeRecentTaskBinding bind(@NonNull View rootView) {
      // id holds the view being looked up, so a missing one can be named in the error.
      int id;
      // Each lookup first stores its id, so on a break id names the missing view. When several are
      // absent, the check order decides which one is reported: current_label_tv, then current_tv,
      // then image_view, then the two overdue views.
      missingId: {
        id = R.id.current_label_tv;
        TextView currentLabelTv = ViewBindings.findChildViewById(rootView, id);
        if (currentLabelTv == null) {
          break missingId;
        }

        id = R.id.current_tv;
        TextView currentTv = ViewBindings.findChildViewById(rootView, id);
        if (currentTv == null) {
          break missingId;
        }

        id = R.id.image_view;
        ImageView imageView = ViewBindings.findChildViewById(rootView, id);
        if (imageView == null) {
          break missingId;
        }

        id = R.id.overdue_label_tv;
        TextView overdueLabelTv = ViewBindings.findChildViewById(rootView, id);
        if (overdueLabelTv == null) {
          break missingId;
        }

        id = R.id.overdue_tv;
        TextView overdueTv = ViewBindings.findChildViewById(rootView, id);
        if (overdueTv == null) {
          break missingId;
        }

        return new ItemHomeRecentTaskBinding((ConstraintLayout) rootView, currentLabelTv, currentTv,
            imageView, overdueLabelTv, overdueTv);
      }
      // getResourceName maps the int back to its package:type/name form, giving a readable message
      // instead of a bare number.
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
