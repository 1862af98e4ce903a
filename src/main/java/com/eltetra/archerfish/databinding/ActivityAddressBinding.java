/*
 * Connects the activity_address layout to typed fields. inflate builds the view tree and hands its
 * root to bind, which looks up the city, street address, zip code and region views and the
 * included toolbar, then passes them to the private constructor. A caller takes the root from
 * getRoot, places it on screen, and then uses the public fields directly. If any required view is
 * absent, bind stops with a NullPointerException that names the first missing id.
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

public final class ActivityAddressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText cityEditText;

  @NonNull
  public final ActionbarNormalBinding includedToolbar;

  @NonNull
  public final TextView regionTextView;

  @NonNull
  public final EditText streetAddressEditText;

  @NonNull
  public final EditText zipcodeEditText;

  /**
   * Only bind calls this constructor, and only after every lookup has returned non-null, so each
   * field of an instance is set.
   */
  private ActivityAddressBinding(@NonNull LinearLayout rootView, @NonNull EditText cityEditText,
      @NonNull ActionbarNormalBinding includedToolbar, @NonNull TextView regionTextView,
      @NonNull EditText streetAddressEditText, @NonNull EditText zipcodeEditText) {
    this.rootView = rootView;
    this.cityEditText = cityEditText;
    this.includedToolbar = includedToolbar;
    this.regionTextView = regionTextView;
    this.streetAddressEditText = streetAddressEditText;
    this.zipcodeEditText = zipcodeEditText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddressBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent means the root gets no container layout params and is not attached, so the
    // caller must attach getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets a non-null parent supply layout params and leaves
    // attaching to the next step. If attachToParent is true while parent is null, addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddressBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.city_edit_text;
      EditText cityEditText = ViewBindings.findChildViewById(rootView, id);
      if (cityEditText == null) {
        break missingId;
      }

      id = R.id.included_toolbar;
      View includedToolbar = ViewBindings.findChildViewById(rootView, id);
      if (includedToolbar == null) {
        break missingId;
      }
      // The toolbar's own binding is built as soon as its view is found, before the later lookups,
      // so it runs even when a later id turns out to be missing.
      ActionbarNormalBinding binding_includedToolbar = ActionbarNormalBinding.bind(includedToolbar);

      id = R.id.region_text_view;
      TextView regionTextView = ViewBindings.findChildViewById(rootView, id);
      if (regionTextView == null) {
        break missingId;
      }

      id = R.id.street_address_edit_text;
      EditText streetAddressEditText = ViewBindings.findChildViewById(rootView, id);
      if (streetAddressEditText == null) {
        break missingId;
      }

      id = R.id.zipcode_edit_text;
      EditText zipcodeEditText = ViewBindings.findChildViewById(rootView, id);
      if (zipcodeEditText == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; any other root type throws
      // ClassCastException here.
      return new ActivityAddressBinding((LinearLayout) rootView, cityEditText,
          binding_includedToolbar, regionTextView, streetAddressEditText, zipcodeEditText);
    }
    // id still holds the last id tried, which is the missing one. If both region_text_view and
    // zipcode_edit_text are absent, region_text_view is reported because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
