/*
 * Gives typed access to the item_vital_range_ruler layout, a LinearLayout root holding a
 * DotRulerHeaderView, a DecimalRulerHeaderView and three TextViews. inflate builds the tree and
 * passes it to bind. bind finds each child by id in a fixed order and calls the private
 * constructor only once all five are present.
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
import com.eltetra.archerfish.ui.components.views.DecimalRulerHeaderView;
import com.eltetra.archerfish.ui.components.views.DotRulerHeaderView;

public final class ItemVitalRangeRulerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DotRulerHeaderView dotView;

  @NonNull
  public final DecimalRulerHeaderView rulerView;

  /**
   * Typed TextView, so any TextView subclass carrying the set_btn id binds here.
   */
  @NonNull
  public final TextView setBtn;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final TextView unitTextView;

  private ItemVitalRangeRulerBinding(@NonNull LinearLayout rootView,
      @NonNull DotRulerHeaderView dotView, @NonNull DecimalRulerHeaderView rulerView,
      @NonNull TextView setBtn, @NonNull TextView titleTextView, @NonNull TextView unitTextView) {
    this.rootView = rootView;
    this.dotView = dotView;
    this.rulerView = rulerView;
    this.setBtn = setBtn;
    this.titleTextView = titleTextView;
    this.unitTextView = unitTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVitalRangeRulerBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor sized by a container's layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVitalRangeRulerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; when attachToParent is true the root is added below, and a null
    // parent then throws a NullPointerException.
    View root = inflater.inflate(R.layout.item_vital_range_ruler, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVitalRangeRulerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Lookups follow field order and break out at the first missing view, leaving id on that
      // view's id. With dot_view and ruler_view present but set_btn absent, the message names
      // set_btn and the two later text views are not searched.
      id = R.id.dot_view;
      DotRulerHeaderView dotView = ViewBindings.findChildViewById(rootView, id);
      if (dotView == null) {
        break missingId;
      }

      id = R.id.ruler_view;
      DecimalRulerHeaderView rulerView = ViewBindings.findChildViewById(rootView, id);
      if (rulerView == null) {
        break missingId;
      }

      id = R.id.set_btn;
      TextView setBtn = ViewBindings.findChildViewById(rootView, id);
      if (setBtn == null) {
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

      // Reached only after all five lookups succeed; a root that is not a LinearLayout throws
      // ClassCastException here.
      return new ItemVitalRangeRulerBinding((LinearLayout) rootView, dotView, rulerView, setBtn,
          titleTextView, unitTextView);
    }
    // Reached only by a break; the numeric id becomes its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
