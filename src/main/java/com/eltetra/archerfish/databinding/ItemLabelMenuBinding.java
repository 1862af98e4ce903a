/*
 * Wraps the item_label_menu layout, a single TextView that is both the root and the text1 field.
 * Both inflate overloads hand the inflated view to bind, which only null-checks and casts it.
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

public final class ItemLabelMenuBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    @NonNull
    public final TextView text1;

    private ItemLabelMenuBinding(@NonNull TextView rootView, @NonNull TextView text1) {
      this.rootView = rootView;
      this.text1 = text1;
    }

    @Override
    @NonNull
    public TextView getRoot() {
      return rootView;
    }

    @NonNull
    public static ItemLabelMenuBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemLabelMenuBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
      View root = inflater.inflate(R.layout.item_label_menu, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
    }

    @NonNull
    public static ItemLabelMenuBinding bind(@NonNull View rootView) {
      // A cast of null would pass silently, so this check is what keeps a null view out of the
      // binding.
      if (rootView == null) {
        throw new NullPointerException("rootView");
      }

      TextView text1 = (TextView) rootView;

      // getRoot and text1 return the same object, so changes made through either act on one view.
      return new ItemLabelMenuBinding((TextView) rootView, text1);
    }
}
