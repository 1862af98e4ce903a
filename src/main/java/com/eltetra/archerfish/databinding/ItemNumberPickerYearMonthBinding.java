/*
 * Wraps the item_number_picker_year_month layout, whose root is a NumberPicker; the numberPicker
 * field and getRoot both return that one view. bind needs no lookup by id, only a null check and a
 * cast.
 */
package com.eltetra.archerfish.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.eltetra.archerfish.R;

public final class ItemNumberPickerYearMonthBinding implements ViewBinding {
    @NonNull
    private final NumberPicker rootView;

    @NonNull
    public final NumberPicker numberPicker;

    private ItemNumberPickerYearMonthBinding(@NonNull NumberPicker rootView,
        @NonNull NumberPicker numberPicker) {
      this.rootView = rootView;
      this.numberPicker = numberPicker;
    }

    @Override
    @NonNull
    public NumberPicker getRoot() {
      return rootView;
    }

    @NonNull
    public static ItemNumberPickerYearMonthBinding inflate(@NonNull LayoutInflater inflater) {
      // Inflates with no parent and leaves the picker unattached.
      return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemNumberPickerYearMonthBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
      View root = inflater.inflate(R.layout.item_number_picker_year_month, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
    }

    @NonNull
    public static ItemNumberPickerYearMonthBinding bind(@NonNull View rootView) {
      // Casting null would succeed, so without this check a null argument would yield a binding
      // holding null.
      if (rootView == null) {
        throw new NullPointerException("rootView");
      }

      // A root of any other type fails this cast with ClassCastException.
      NumberPicker numberPicker = (NumberPicker) rootView;

      return new ItemNumberPickerYearMonthBinding((NumberPicker) rootView, numberPicker);
    }
}
