/*
 * Holds the three text views of the item_face_tip layout, rang_tip_text_view, subtitle_text_view
 * and title_text_view, under a LinearLayout root. Callers get an instance by inflating the layout
 * with one of the two inflate methods, or by calling bind on an existing view. inflate always
 * hands its fresh root to bind. Views are found once and kept in final public fields.
 */
package com.eltetra.archerfish.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltetra.archerfish.R;

public final class ItemFaceTipBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView rangTipTextView;

    @NonNull
    public final TextView subtitleTextView;

    @NonNull
    public final TextView titleTextView;

    private ItemFaceTipBinding(@NonNull LinearLayout rootView,
        @NonNull TextView rangTipTextView, @NonNull TextView subtitleTextView,
        @NonNull TextView titleTextView) {
      this.rootView = rootView;
      this.rangTipTextView = rangTipTextView;
      this.subtitleTextView = subtitleTextView;
      this.titleTextView = titleTextView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
      return rootView;
    }

    @NonNull
    public static ItemFaceTipBinding inflate(@NonNull LayoutInflater inflater) {
      // Inflates with no parent, so the root gets no layout params from a container and stays
      // detached.
      return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemFaceTipBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
      View root = inflater.inflate(R.layout.item_face_tip, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
    }

    @NonNull
    public static ItemFaceTipBinding bind(@NonNull View rootView) {
      // id holds the view being looked up, so a missing one can be named in the error.
      int id;
      // Lookups run in field order, and each assigns id first so that a break leaves id on the
      // view that was not found. Only that first missing view is reported.
      missingId: {
        id = R.id.rang_tip_text_view;
        TextView rangTipTextView = ViewBindings.findChildViewById(rootView, id);
        if (rangTipTextView == null) {
          break missingId;
        }

        id = R.id.subtitle_text_view;
        TextView subtitleTextView = ViewBindings.findChildViewById(rootView, id);
        if (subtitleTextView == null) {
          break missingId;
        }

        id = R.id.title_text_view;
        TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
        if (titleTextView == null) {
          break missingId;
        }

        // The cast assumes the layout's root is a LinearLayout; any other root type fails here
        // with a ClassCastException.
        return new ItemFaceTipBinding((LinearLayout) rootView, rangTipTextView, subtitleTextView,
            titleTextView);
      }
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
