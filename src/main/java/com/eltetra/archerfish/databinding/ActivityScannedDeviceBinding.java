/*
 * Binds the activity_scanned_device layout: a name text view, a type image view and an included
 * toolbar under a LinearLayout root. inflate builds the tree and passes its root to bind. bind
 * finds each id in order, turns the toolbar include into its own binding, and returns the holder.
 * A missing id ends in a NullPointerException naming that id.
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

public final class ActivityScannedDeviceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView deviceNameTextView;

  @NonNull
  public final ImageView deviceTypeImageView;

  /**
   * Held as a nested binding, so the toolbar's inner views are reached through its fields, not
   * through this class.
   */
  @NonNull
  public final ActionbarNormalBinding includedToolbar;

  private ActivityScannedDeviceBinding(@NonNull LinearLayout rootView,
      @NonNull TextView deviceNameTextView, @NonNull ImageView deviceTypeImageView,
      @NonNull ActionbarNormalBinding includedToolbar) {
    this.rootView = rootView;
    this.deviceNameTextView = deviceNameTextView;
    this.deviceTypeImageView = deviceTypeImageView;
    this.includedToolbar = includedToolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScannedDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScannedDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attaching is done by addView below, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_scanned_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScannedDeviceBinding bind(@NonNull View rootView) {
    int id;
    // The order is name, type image, toolbar. If the name view is found but device_type_image_view
    // is not, the exception names that id and the toolbar is never searched for.
    missingId: {
      id = R.id.device_name_text_view;
      TextView deviceNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (deviceNameTextView == null) {
        break missingId;
      }

      id = R.id.device_type_image_view;
      ImageView deviceTypeImageView = ViewBindings.findChildViewById(rootView, id);
      if (deviceTypeImageView == null) {
        break missingId;
      }

      id = R.id.included_toolbar;
      View includedToolbar = ViewBindings.findChildViewById(rootView, id);
      if (includedToolbar == null) {
        break missingId;
      }
      // Only reached with a non-null include root, since the null case broke out above.
      ActionbarNormalBinding binding_includedToolbar = ActionbarNormalBinding.bind(includedToolbar);

      return new ActivityScannedDeviceBinding((LinearLayout) rootView, deviceNameTextView,
          deviceTypeImageView, binding_includedToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
