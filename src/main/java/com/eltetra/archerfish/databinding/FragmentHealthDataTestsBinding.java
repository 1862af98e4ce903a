/*
 * Holds typed references to eleven LinearLayout rows under a ScrollView root, so a fragment can
 * reach each row as a field instead of repeating id lookups. Both inflate overloads build the view
 * tree and hand it to bind. bind looks the rows up in a fixed order and calls the private
 * constructor only after every one is found, so each instance holds eleven non-null rows. A
 * missing row ends bind with a NullPointerException naming its id, and a root of another type
 * fails the ScrollView cast.
 */
package com.eltetra.archerfish.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltetra.archerfish.R;

public final class FragmentHealthDataTestsBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot typed as ScrollView, which the cast in bind guarantees.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout chairStandLayout;

  @NonNull
  public final LinearLayout cholesterolLayout;

  @NonNull
  public final LinearLayout circumferenceLayout;

  @NonNull
  public final LinearLayout continuousBpLayout;

  @NonNull
  public final LinearLayout creatinineLayout;

  @NonNull
  public final LinearLayout fallRiskLayout;

  @NonNull
  public final LinearLayout gripLayout;

  @NonNull
  public final LinearLayout hba1cLayout;

  @NonNull
  public final LinearLayout sleepO2Layout;

  @NonNull
  public final LinearLayout uricLayout;

  @NonNull
  public final LinearLayout urineLayout;

  /**
   * Private, so instances come only from bind after every argument has been checked. All eleven
   * rows share one type, so the argument order here must match the call in bind exactly; a swap
   * would still compile but put rows under the wrong field names.
   */
  private FragmentHealthDataTestsBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout chairStandLayout, @NonNull LinearLayout cholesterolLayout,
      @NonNull LinearLayout circumferenceLayout, @NonNull LinearLayout continuousBpLayout,
      @NonNull LinearLayout creatinineLayout, @NonNull LinearLayout fallRiskLayout,
      @NonNull LinearLayout gripLayout, @NonNull LinearLayout hba1cLayout,
      @NonNull LinearLayout sleepO2Layout, @NonNull LinearLayout uricLayout,
      @NonNull LinearLayout urineLayout) {
    this.rootView = rootView;
    this.chairStandLayout = chairStandLayout;
    this.cholesterolLayout = cholesterolLayout;
    this.circumferenceLayout = circumferenceLayout;
    this.continuousBpLayout = continuousBpLayout;
    this.creatinineLayout = creatinineLayout;
    this.fallRiskLayout = fallRiskLayout;
    this.gripLayout = gripLayout;
    this.hba1cLayout = hba1cLayout;
    this.sleepO2Layout = sleepO2Layout;
    this.uricLayout = uricLayout;
    this.urineLayout = urineLayout;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHealthDataTestsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build layout parameters for the root from,
    // and the result is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHealthDataTestsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when attachToParent is true: a given parent only
    // lets the inflater build the root's layout parameters, and attaching is left to addView
    // below.
    View root = inflater.inflate(R.layout.fragment_health_data_tests, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; a null parent here throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHealthDataTestsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by resource name.
    int id;
    // Any failed lookup breaks out of this labeled block past the return, so lookups stop at the
    // first missing view and later ids are never checked.
    missingId: {
      id = R.id.chair_stand_layout;
      // findChildViewById returns null when no view under rootView carries this id. Its result
      // type is inferred from the variable, so a view of another class under this id throws a
      // ClassCastException here instead of reaching the null check.
      LinearLayout chairStandLayout = ViewBindings.findChildViewById(rootView, id);
      if (chairStandLayout == null) {
        break missingId;
      }

      id = R.id.cholesterol_layout;
      LinearLayout cholesterolLayout = ViewBindings.findChildViewById(rootView, id);
      if (cholesterolLayout == null) {
        break missingId;
      }

      id = R.id.circumference_layout;
      LinearLayout circumferenceLayout = ViewBindings.findChildViewById(rootView, id);
      if (circumferenceLayout == null) {
        break missingId;
      }

      id = R.id.continuous_bp_layout;
      LinearLayout continuousBpLayout = ViewBindings.findChildViewById(rootView, id);
      if (continuousBpLayout == null) {
        break missingId;
      }

      id = R.id.creatinine_layout;
      LinearLayout creatinineLayout = ViewBindings.findChildViewById(rootView, id);
      if (creatinineLayout == null) {
        break missingId;
      }

      id = R.id.fall_risk_layout;
      LinearLayout fallRiskLayout = ViewBindings.findChildViewById(rootView, id);
      if (fallRiskLayout == null) {
        break missingId;
      }

      id = R.id.grip_layout;
      LinearLayout gripLayout = ViewBindings.findChildViewById(rootView, id);
      if (gripLayout == null) {
        break missingId;
      }

      id = R.id.hba1c_layout;
      LinearLayout hba1cLayout = ViewBindings.findChildViewById(rootView, id);
      if (hba1cLayout == null) {
        break missingId;
      }

      id = R.id.sleep_o2_layout;
      LinearLayout sleepO2Layout = ViewBindings.findChildViewById(rootView, id);
      if (sleepO2Layout == null) {
        break missingId;
      }

      id = R.id.uric_layout;
      LinearLayout uricLayout = ViewBindings.findChildViewById(rootView, id);
      if (uricLayout == null) {
        break missingId;
      }

      id = R.id.urine_layout;
      LinearLayout urineLayout = ViewBindings.findChildViewById(rootView, id);
      if (urineLayout == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeed; the cast throws a ClassCastException if the
      // root is not a ScrollView.
      return new FragmentHealthDataTestsBinding((ScrollView) rootView, chairStandLayout,
          cholesterolLayout, circumferenceLayout, continuousBpLayout, creatinineLayout,
          fallRiskLayout, gripLayout, hba1cLayout, sleepO2Layout, uricLayout, urineLayout);
    }
    // id still holds the failed lookup, so the message names it, e.g.
    // "com.eltetra.archerfish:id/chair_stand_layout".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
