/*
 * Binds the activity_vital_range_setting layout to one object holding two image buttons, three
 * ruler views of different types and two text views. The inflate overloads create the view tree
 * and pass its root to bind, which does all the work. bind fetches each child by id in a fixed
 * order and builds the binding only when all seven are present. Otherwise it throws a
 * NullPointerException with the resource name of the first id not found.
 */
package com.eltetra.archerfish.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltetra.archerfish.R;
import com.eltetra.archerfish.ui.components.views.DecimalRulerView;
import com.eltetra.archerfish.ui.components.views.DotRulerView;
import com.eltetra.archerfish.ui.components.views.RulerView;

public final class ActivityVitalRangeSettingBinding implements ViewBinding {
  /**
   * Top view of the layout, exposed through getRoot; it must be a LinearLayout or the cast in bind
   * fails.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton cancelImageButton;

  @NonNull
  public final ImageButton confirmImageButton;

  /**
   * The three ruler fields are separate views of different types, each found under its own id, so
   * all of them must exist in the layout even if a screen shows only one.
   */
  @NonNull
  public final DecimalRulerView decimalRulerView;

  @NonNull
  public final DotRulerView dotRulerView;

  @NonNull
  public final RulerView rulerView;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final TextView unitTextView;

  /**
   * Private, so the only way to obtain an instance is bind, after every view has been found.
   */
  private ActivityVitalRangeSettingBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton cancelImageButton, @NonNull ImageButton confirmImageButton,
      @NonNull DecimalRulerView decimalRulerView, @NonNull DotRulerView dotRulerView,
      @NonNull RulerView rulerView, @NonNull TextView titleTextView,
      @NonNull TextView unitTextView) {
    this.rootView = rootView;
    this.cancelImageButton = cancelImageButton;
    this.confirmImageButton = confirmImageButton;
    this.decimalRulerView = decimalRulerView;
    this.dotRulerView = dotRulerView;
    this.rulerView = rulerView;
    this.titleTextView = titleTextView;
    this.unitTextView = unitTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVitalRangeSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the root carries no container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVitalRangeSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed so the returned view is the layout's own root, not the parent, and parent
    // only supplies layout params; attaching happens separately below.
    View root = inflater.inflate(R.layout.activity_vital_range_setting, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVitalRangeSettingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in this order, which decides which id is reported when several are absent;
      // with both decimal_ruler_view and unit_text_view missing, the error names
      // decimal_ruler_view.
      id = R.id.cancel_image_button;
      ImageButton cancelImageButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelImageButton == null) {
        break missingId;
      }

      id = R.id.confirm_image_button;
      ImageButton confirmImageButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmImageButton == null) {
        break missingId;
      }

      id = R.id.decimal_ruler_view;
      DecimalRulerView decimalRulerView = ViewBindings.findChildViewById(rootView, id);
      if (decimalRulerView == null) {
        break missingId;
      }

      id = R.id.dot_ruler_view;
      DotRulerView dotRulerView = ViewBindings.findChildViewById(rootView, id);
      if (dotRulerView == null) {
        break missingId;
      }

      id = R.id.ruler_view;
      RulerView rulerView = ViewBindings.findChildViewById(rootView, id);
      if (rulerView == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.unit_text_view;
      TextView unitTextView = ViewBindings.findChildViewById(rootView, id);
      if (unitTextView == null) {
        break missingId;
      }

      // The cast assumes the inflated root is a LinearLayout; any other root type throws
      // ClassCastException here.
      return new ActivityVitalRangeSettingBinding((LinearLayout) rootView, cancelImageButton,
          confirmImageButton, decimalRulerView, dotRulerView, rulerView, titleTextView,
          unitTextView);
    }
    // Only a break reaches this line; id holds the last id assigned, which is the one whose lookup
    // returned null, and getResourceName expands it into a readable package:type/name string.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
