/*
 * Holds the five child views of the item_home_recent layout, together with its LinearLayout root:
 * four text views (data_tv, time_text_view, title_text_view, unit_text_view) and one image_view.
 * inflate creates the view tree and delegates to bind. bind resolves every child by id and returns
 * a holder whose final public fields give direct access without further lookups.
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

public final class ItemHomeRecentBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView dataTv;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final TextView timeTextView;

    @NonNull
    public final TextView titleTextView;

    @NonNull
    public final TextView unitTextView;

    private ItemHomeRecentBinding(@NonNull LinearLayout rootView, @NonNull TextView dataTv,
        @NonNull ImageView imageView, @NonNull TextView timeTextView,
        @NonNull TextView titleTextView, @NonNull TextView unitTextView) {
      this.rootView = rootView;
      this.dataTv = dataTv;
      this.imageView = imageView;
      this.timeTextView = timeTextView;
      this.titleTextView = titleTextView;
      this.unitTextView = unitTextView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
      return rootView;
    }

    @NonNull
    public static ItemHomeRecentBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemHomeRecentBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
      // Passing parent lets the inflater read layout params from it, while the false keeps the
      // inflater from adding the view. The optional addView below does that instead.
      View root = inflater.inflate(R.layout.item_home_recent, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
    }

    @NonNull
    public static ItemHomeRecentBinding bind(@NonNull View rootView) {
      // id holds the view being looked up, so a missing one can be named in the error.
      int id;
      // Children are checked in the order data_tv, image_view, time_text_view, title_text_view,
      // unit_text_view, and the block stops at the first one absent. For example, if
      // time_text_view and unit_text_view are both missing, only time_text_view appears in the
      // error.
      missingId: {
        id = R.id.data_tv;
        TextView dataTv = ViewBindings.findChildViewById(rootView, id);
        if (dataTv == null) {
          break missingId;
        }

        id = R.id.image_view;
        ImageView imageView = ViewBindings.findChildViewById(rootView, id);
        if (imageView == null) {
          break missingId;
        }

        id = R.id.time_text_view;
        TextView timeTextView = ViewBindings.findChildViewById(rootView, id);
        if (timeTextView == null) {
          break missingId;
        }

        id = R.id.title_text_view;
        TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
        if (titleTextView == null) {
          break missingId;
        }

        id = R.id.unit_text_view;
        TextView unitTextView = ViewBindings.findChildViewById(rootView, id);
        if (unitTextView == null) {
          break missingId;
        }

        // All five lookups have succeeded here, so every field of the new binding is non-null as
        // the annotations claim.
        return new ItemHomeRecentBinding((LinearLayout) rootView, dataTv, imageView, timeTextView,
            titleTextView, unitTextView);
      }
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
