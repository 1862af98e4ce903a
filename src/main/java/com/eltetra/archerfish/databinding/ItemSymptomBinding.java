/*
 * Binds the item_symptom row, which holds an AppCompatCheckBox and an AppCompatRadioButton beside
 * a title TextView, all exposed as final fields. Both inflate overloads reach bind. bind requires
 * all three ids to resolve before it builds the binding; otherwise it throws and names the first
 * missing id.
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

public final class ItemSymptomBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as the AppCompat widget class, so the view at checkBtn must be assignable to
   * AppCompatCheckBox. If not, the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final AppCompatCheckBox checkBtn;

  @NonNull
  public final AppCompatRadioButton radioBtn;

  @NonNull
  public final TextView titleTV;

  private ItemSymptomBinding(@NonNull LinearLayout rootView, @NonNull AppCompatCheckBox checkBtn,
      @NonNull AppCompatRadioButton radioBtn, @NonNull TextView titleTV) {
    this.rootView = rootView;
    this.checkBtn = checkBtn;
    this.radioBtn = radioBtn;
    this.titleTV = titleTV;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSymptomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSymptomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_symptom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSymptomBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookups run in the order checkBtn, radioBtn, titleTV. The first null breaks out with id
    // still set to that view's id.
    missingId: {
      id = R.id.checkBtn;
      AppCompatCheckBox checkBtn = ViewBindings.findChildViewById(rootView, id);
      if (checkBtn == null) {
        break missingId;
      }

      id = R.id.radioBtn;
      AppCompatRadioButton radioBtn = ViewBindings.findChildViewById(rootView, id);
      if (radioBtn == null) {
        break missingId;
      }

      id = R.id.titleTV;
      TextView titleTV = ViewBindings.findChildViewById(rootView, id);
      if (titleTV == null) {
        break missingId;
      }

      // Casting the root to LinearLayout matches the type getRoot returns.
      return new ItemSymptomBinding((LinearLayout) rootView, checkBtn, radioBtn, titleTV);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
