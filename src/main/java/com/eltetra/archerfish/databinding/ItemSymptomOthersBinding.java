/*
 * Binds item_symptom_others, a row with the same field types as item_symptom but its own ids:
 * checkBtn2, radioBtn2 and titleTV2. It exposes a check box, a radio button and a title text as
 * final fields. Either inflate overload ends in bind, which resolves the three ids in order and,
 * if one is missing, throws naming the first missing one before constructing the binding.
 */
package com.eltetra.archerfish.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltetra.archerfish.R;

public final class ItemSymptomOthersBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Its ids differ from those in ItemSymptomBinding, so the two bindings look up different views
   * even though their field types match.
   */
  @NonNull
  public final AppCompatCheckBox checkBtn2;

  @NonNull
  public final AppCompatRadioButton radioBtn2;

  @NonNull
  public final TextView titleTV2;

  private ItemSymptomOthersBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatCheckBox checkBtn2, @NonNull AppCompatRadioButton radioBtn2,
      @NonNull TextView titleTV2) {
    this.rootView = rootView;
    this.checkBtn2 = checkBtn2;
    this.radioBtn2 = radioBtn2;
    this.titleTV2 = titleTV2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSymptomOthersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSymptomOthersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent only shapes the root's layout params. An attach request is handled by addView
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_symptom_others, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSymptomOthersBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.checkBtn2;
      AppCompatCheckBox checkBtn2 = ViewBindings.findChildViewById(rootView, id);
      if (checkBtn2 == null) {
        break missingId;
      }

      id = R.id.radioBtn2;
      AppCompatRadioButton radioBtn2 = ViewBindings.findChildViewById(rootView, id);
      if (radioBtn2 == null) {
        break missingId;
      }

      id = R.id.titleTV2;
      TextView titleTV2 = ViewBindings.findChildViewById(rootView, id);
      if (titleTV2 == null) {
        break missingId;
      }

      // Reached only when all three lookups returned non-null, so no field of the new binding is
      // null.
      return new ItemSymptomOthersBinding((LinearLayout) rootView, checkBtn2, radioBtn2, titleTV2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
