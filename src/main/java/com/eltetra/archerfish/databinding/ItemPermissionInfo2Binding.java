/*
 * Binds the item_permission_info2 layout, a LinearLayout root with two text views,
 * subtitle_text_view and title_text_view. inflate builds the tree and passes it to bind, and bind
 * can also wrap an existing view. bind resolves both children by id and returns a holder whose
 * final public fields point at them.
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

public final class ItemPermissionInfo2Binding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView subtitleTextView;

    @NonNull
    public final TextView titleTextView;

    private ItemPermissionInfo2Binding(@NonNull LinearLayout rootView,
        @NonNull TextView subtitleTextView, @NonNull TextView titleTextView) {
      this.rootView = rootView;
      this.subtitleTextView = subtitleTextView;
      this.titleTextView = titleTextView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
      return rootView;
    }

    @NonNull
    public static ItemPermissionInfo2Binding inflate(@NonNull LayoutInflater inflater) {
      // Equivalent to the three-argument call with no parent and no attach.
      return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemPermissionInfo2Binding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
      View root = inflater.inflate(R.layout.item_permission_info2, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
    }

    @NonNull
    public static ItemPermissionInfo2Binding bind(@NonNull View rootView) {
      // id holds the view being looked up, so a missing one can be named in the error.
      int id;
      // subtitle_text_view is checked before title_text_view, so if both are missing the error
      // names subtitle_text_view.
      missingId: {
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

        // The root cast requires the layout's top view to be a LinearLayout, matching getRoot.
        return new ItemPermissionInfo2Binding((LinearLayout) rootView, subtitleTextView,
            titleTextView);
      }
      // Only a break reaches this throw, with id holding the id that could not be found.
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
