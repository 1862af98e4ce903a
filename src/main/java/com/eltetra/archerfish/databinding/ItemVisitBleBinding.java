/*
 * Binds one row of item_visit_ble: a LinearLayout root with an arrow image, a status image, and
 * name, value and unit labels. Both inflate overloads feed bind, which looks up the five children
 * by id in order. It returns the holder only when all five are present and otherwise throws a
 * NullPointerException naming the first missing id.
 */
package com.eltetra.archerfish.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltetra.archerfish.R;

public final class ItemVisitBleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final ImageView bleStatusImg;

  @NonNull
  public final TextView nameTV;

  @NonNull
  public final TextView unitTV;

  @NonNull
  public final TextView valueTV;

  private ItemVisitBleBinding(@NonNull LinearLayout rootView, @NonNull ImageView arrow,
      @NonNull ImageView bleStatusImg, @NonNull TextView nameTV, @NonNull TextView unitTV,
      @NonNull TextView valueTV) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.bleStatusImg = bleStatusImg;
    this.nameTV = nameTV;
    this.unitTV = unitTV;
    this.valueTV = valueTV;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVisitBleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVisitBleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used for layout parameters only; a true attachToParent then adds the view and
    // needs parent to be non-null.
    View root = inflater.inflate(R.layout.item_visit_ble, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVisitBleBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // id is assigned before each search so the message below reports the id whose lookup
      // returned null.
      id = R.id.arrow;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.bleStatusImg;
      ImageView bleStatusImg = ViewBindings.findChildViewById(rootView, id);
      if (bleStatusImg == null) {
        break missingId;
      }

      id = R.id.nameTV;
      TextView nameTV = ViewBindings.findChildViewById(rootView, id);
      if (nameTV == null) {
        break missingId;
      }

      // If both unitTV and valueTV are missing, only unitTV is reported, since the break skips the
      // valueTV lookup.
      id = R.id.unitTV;
      TextView unitTV = ViewBindings.findChildViewById(rootView, id);
      if (unitTV == null) {
        break missingId;
      }

      id = R.id.valueTV;
      TextView valueTV = ViewBindings.findChildViewById(rootView, id);
      if (valueTV == null) {
        break missingId;
      }

      // The root must be a LinearLayout; the five children found are passed in field order.
      return new ItemVisitBleBinding((LinearLayout) rootView, arrow, bleStatusImg, nameTV, unitTV,
          valueTV);
    }
    // Turns the numeric id into a name of the form package:id/entry for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
