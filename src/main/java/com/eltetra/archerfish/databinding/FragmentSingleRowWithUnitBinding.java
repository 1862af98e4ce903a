/*
 * Binds the fragment_single_row_with_unit layout, whose only required child is a NumberPicker.
 * With one child, bind needs no labeled block: it does a single lookup and either throws right
 * away or builds the binding with the root cast to LinearLayout.
 */
package com.eltetra.archerfish.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltetra.archerfish.R;

public final class FragmentSingleRowWithUnitBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NumberPicker pickerUnit;

  private FragmentSingleRowWithUnitBinding(@NonNull LinearLayout rootView,
      @NonNull NumberPicker pickerUnit) {
    this.rootView = rootView;
    this.pickerUnit = pickerUnit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSingleRowWithUnitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSingleRowWithUnitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; attaching, when asked, happens through addView on a parent that must then
    // be non-null.
    View root = inflater.inflate(R.layout.fragment_single_row_with_unit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSingleRowWithUnitBinding bind(@NonNull View rootView) {
    int id = R.id.picker_unit;
    NumberPicker pickerUnit = ViewBindings.findChildViewById(rootView, id);
    // A missing picker_unit view aborts with a NullPointerException carrying the id's resource
    // name, so no binding with a null pickerUnit can exist.
    if (pickerUnit == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new FragmentSingleRowWithUnitBinding((LinearLayout) rootView, pickerUnit);
  }
}
