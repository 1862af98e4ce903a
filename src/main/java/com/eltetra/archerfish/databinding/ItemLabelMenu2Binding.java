/*
 * Wraps the item_label_menu2 layout, whose root is itself a TextView, so text1 and the root are
 * the same view. bind performs no child lookup; it only casts the given view.
 */
package com.eltetra.archerfish.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.eltetra.archerfish.R;

public final class ItemLabelMenu2Binding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    @NonNull
    public final TextView text1;

    private ItemLabelMenu2Binding(@NonNull TextView rootView, @NonNull TextView text1) {
      this.rootView = rootView;
      this.text1 = text1;
    }

    @Override
    @NonNull
    public TextView getRoot() {
      return rootView;
    }

    @NonNull
    public static ItemLabelMenu2Binding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemLabelMenu2Binding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
      View root = inflater.inflate(R.layout.item_label_menu2, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
    }

    @NonNull
    public static ItemLabelMenu2Binding bind(@NonNull View rootView) {
      // Casting null would otherwise succeed and put null into the binding. This check stops that
      // with a NullPointerException named rootView before the cast runs.
      if (rootView == null) {
        throw new NullPointerException("rootView");
      }

      // The cast fails with ClassCastException if the view is not a TextView.
      TextView text1 = (TextView) rootView;

      return new ItemLabelMenu2Binding((TextView) rootView, text1);
    }
}
