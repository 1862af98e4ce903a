/*
 * Binds the item_add_data layout, a LinearLayout root with two TextViews and an EditText, into one
 * object. Callers either inflate a fresh tree, optionally adding it to a parent, or pass an
 * existing root to bind. Both paths end in bind, which throws if any of the three ids is absent.
 */
package com.eltetra.archerfish.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltetra.archerfish.R;

public final class ItemAddDataBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dataTitle;

  @NonNull
  public final TextView dataUnit;

  @NonNull
  public final EditText dataValue;

  private ItemAddDataBinding(@NonNull LinearLayout rootView, @NonNull TextView dataTitle,
      @NonNull TextView dataUnit, @NonNull EditText dataValue) {
    this.rootView = rootView;
    this.dataTitle = dataTitle;
    this.dataUnit = dataUnit;
    this.dataValue = dataValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAddDataBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from one and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAddDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. Attaching here would make inflate return the parent
    // instead of the new root bind needs.
    View root = inflater.inflate(R.layout.item_add_data, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAddDataBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run in the order title, unit, value, and the first null sets off the throw. So a
    // layout lacking both data_unit and data_value reports only data_unit.
    missingId: {
      id = R.id.data_title;
      TextView dataTitle = ViewBindings.findChildViewById(rootView, id);
      if (dataTitle == null) {
        break missingId;
      }

      id = R.id.data_unit;
      TextView dataUnit = ViewBindings.findChildViewById(rootView, id);
      if (dataUnit == null) {
        break missingId;
      }

      id = R.id.data_value;
      EditText dataValue = ViewBindings.findChildViewById(rootView, id);
      if (dataValue == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new ItemAddDataBinding((LinearLayout) rootView, dataTitle, dataUnit, dataValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
