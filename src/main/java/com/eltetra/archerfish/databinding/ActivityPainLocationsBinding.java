/*
 * Turns the activity_pain_locations layout into typed references to a BodyMapView, a TabLayout and
 * the included toolbar, which is wrapped in a nested ActionbarNormalBinding. inflate hands its new
 * view to bind, which looks up the three children in order and builds the binding only when all
 * were found.
 */
package com.eltetra.archerfish.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.eltetra.archerfish.R;
import com.eltetra.archerfish.ui.components.BodyMapView;

public final class ActivityPainLocationsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BodyMapView bodyMapView;

  /**
   * Held as its own binding object built from the included view, not as a plain View.
   */
  @NonNull
  public final ActionbarNormalBinding includedToolbar;

  @NonNull
  public final TabLayout tabLayout;

  private ActivityPainLocationsBinding(@NonNull LinearLayout rootView,
      @NonNull BodyMapView bodyMapView, @NonNull ActionbarNormalBinding includedToolbar,
      @NonNull TabLayout tabLayout) {
    this.rootView = rootView;
    this.bodyMapView = bodyMapView;
    this.includedToolbar = includedToolbar;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPainLocationsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPainLocationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params; attaching is done by addView, so
    // attachToParent true with a null parent fails there.
    View root = inflater.inflate(R.layout.activity_pain_locations, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPainLocationsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.body_map_view;
      BodyMapView bodyMapView = ViewBindings.findChildViewById(rootView, id);
      if (bodyMapView == null) {
        break missingId;
      }

      id = R.id.included_toolbar;
      // Looked up as a plain View and only checked for null here, then wrapped by
      // ActionbarNormalBinding.bind before tab_layout is looked up, so anything that call throws
      // surfaces first.
      View includedToolbar = ViewBindings.findChildViewById(rootView, id);
      if (includedToolbar == null) {
        break missingId;
      }
      ActionbarNormalBinding binding_includedToolbar = ActionbarNormalBinding.bind(includedToolbar);

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      return new ActivityPainLocationsBinding((LinearLayout) rootView, bodyMapView,
          binding_includedToolbar, tabLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
