/*
 * Binds the item_footer layout, a LinearLayout root with one TextView, footTipTV. Both inflate
 * overloads end in bind, which looks up that single child and wraps it with the root.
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

public final class ItemFooterBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView footTipTV;

    private ItemFooterBinding(@NonNull LinearLayout rootView, @NonNull TextView footTipTV) {
      this.rootView = rootView;
      this.footTipTV = footTipTV;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
      return rootView;
    }

    @NonNull
    public static ItemFooterBinding inflate(@NonNull LayoutInflater inflater) {
      // Same as the three-argument form with a null parent and no attach, so the returned root has
      // no parent yet.
      return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemFooterBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
      View root = inflater.inflate(R.layout.item_footer, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
    }

    @NonNull
    public static ItemFooterBinding bind(@NonNull View rootView) {
      // id holds the view being looked up, so a missing one can be named in the error.
      int id;
      // With one required view, the block either returns a binding or breaks with id set to
      // R.id.footTipTV. Any error from this method therefore names footTipTV.
      missingId: {
        id = R.id.footTipTV;
        TextView footTipTV = ViewBindings.findChildViewById(rootView, id);
        if (footTipTV == null) {
          break missingId;
        }

        // The root is cast to LinearLayout, matching the return type of getRoot.
        return new ItemFooterBinding((LinearLayout) rootView, footTipTV);
      }
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
