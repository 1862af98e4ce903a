/*
 * Binds the item_measure_items layout: a LinearLayout root with two image views, arrow and
 * left_image_view, and one text view, left_text_view. The inflate methods create the tree and
 * forward it to bind. bind looks each child up by id and wraps them in a holder with final public
 * fields.
 */
package com.eltetra.archerfish.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltetra.archerfish.R;

public final class ItemMeasureItemsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView arrow;

    @NonNull
    public final ImageView leftImageView;

    @NonNull
    public final TextView leftTextView;

    private ItemMeasureItemsBinding(@NonNull LinearLayout rootView, @NonNull ImageView arrow,
        @NonNull ImageView leftImageView, @NonNull TextView leftTextView) {
      this.rootView = rootView;
      this.arrow = arrow;
      this.leftImageView = leftImageView;
      this.leftTextView = leftTextView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
      return rootView;
    }

    @NonNull
    public static ItemMeasureItemsBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemMeasureItemsBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
      // The parent only supplies layout params here; attachment, if requested, happens through the
      // addView call below. Passing attachToParent true with a null parent fails there.
      View root = inflater.inflate(R.layout.item_measure_items, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
    }

    @NonNull
    public static ItemMeasureItemsBinding bind(@NonNull View rootView) {
      // id holds the view being looked up, so a missing one can be named in the error.
      int id;
      // The three lookups run as arrow, left_image_view, left_text_view. The first one not found
      // ends the block with id still set to it, and later views are not checked.
      missingId: {
        id = R.id.arrow;
        ImageView arrow = ViewBindings.findChildViewById(rootView, id);
        if (arrow == null) {
          break missingId;
        }

        id = R.id.left_image_view;
        ImageView leftImageView = ViewBindings.findChildViewById(rootView, id);
        if (leftImageView == null) {
          break missingId;
        }

        id = R.id.left_text_view;
        TextView leftTextView = ViewBindings.findChildViewById(rootView, id);
        if (leftTextView == null) {
          break missingId;
        }

        // Reaching here means all three children exist; the root cast expects a LinearLayout.
        return new ItemMeasureItemsBinding((LinearLayout) rootView, arrow, leftImageView,
            leftTextView);
      }
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
