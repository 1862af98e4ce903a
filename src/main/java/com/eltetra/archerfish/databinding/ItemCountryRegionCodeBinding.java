/*
 * Holds typed references to the item_country_region_code layout: a LinearLayout root holding a
 * title label and a code label. inflate creates the tree and passes it to bind. bind finds both
 * labels by id and throws, naming the first one missing, before a binding is built. The references
 * are final and fixed at construction.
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

/**
 * Exposes the layout's root and its two labels. The root is reached only through getRoot.
 */
public final class ItemCountryRegionCodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView codeTextView;

  @NonNull
  public final TextView titleTextView;

  private ItemCountryRegionCodeBinding(@NonNull LinearLayout rootView,
      @NonNull TextView codeTextView, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.codeTextView = codeTextView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Without a parent, the root's layout_ attributes are not applied and the root is not attached.
   */
  @NonNull
  public static ItemCountryRegionCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCountryRegionCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching is a separate step, so the inflated
    // root is what gets returned.
    View root = inflater.inflate(R.layout.item_country_region_code, parent, false);
    // A true attachToParent requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCountryRegionCodeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The code label is looked up first. If both labels are missing, only code_text_view is
    // reported.
    missingId: {
      id = R.id.code_text_view;
      TextView codeTextView = ViewBindings.findChildViewById(rootView, id);
      if (codeTextView == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // Reached only when both labels were found. A root that is not a LinearLayout throws
      // ClassCastException on this cast.
      return new ItemCountryRegionCodeBinding((LinearLayout) rootView, codeTextView, titleTextView);
    }
    // The message uses the full resource name, for example one ending in id/title_text_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
