/*
 * Binds the bottom sheet layout that lists exam types to add, exposing one LinearLayout per option
 * plus the included toolbar. bind resolves eight option layouts by ID. For the toolbar it finds
 * the included root view and wraps it in its own ActionbarNormalBinding, so toolbar views are
 * reached through includedToolbar rather than directly. Inflation flows from the inflate overloads
 * into bind, and the private constructor receives only values that bind has checked.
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

import com.eltetra.archerfish.R;

public final class FragmentExamAddOptionsBottomSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout chairStandLayout;

  @NonNull
  public final LinearLayout cholesterolLayout;

  @NonNull
  public final LinearLayout circumferenceLayout;

  @NonNull
  public final LinearLayout creatinineLayout;

  @NonNull
  public final LinearLayout gripLayout;

  @NonNull
  public final LinearLayout hba1cLayout;

  /**
   * A nested binding object, not a View, built from the included toolbar's root.
   */
  @NonNull
  public final ActionbarNormalBinding includedToolbar;

  @NonNull
  public final LinearLayout uricLayout;

  @NonNull
  public final LinearLayout urineLayout;

  private FragmentExamAddOptionsBottomSheetBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout chairStandLayout, @NonNull LinearLayout cholesterolLayout,
      @NonNull LinearLayout circumferenceLayout, @NonNull LinearLayout creatinineLayout,
      @NonNull LinearLayout gripLayout, @NonNull LinearLayout hba1cLayout,
      @NonNull ActionbarNormalBinding includedToolbar, @NonNull LinearLayout uricLayout,
      @NonNull LinearLayout urineLayout) {
    this.rootView = rootView;
    this.chairStandLayout = chairStandLayout;
    this.cholesterolLayout = cholesterolLayout;
    this.circumferenceLayout = circumferenceLayout;
    this.creatinineLayout = creatinineLayout;
    this.gripLayout = gripLayout;
    this.hba1cLayout = hba1cLayout;
    this.includedToolbar = includedToolbar;
    this.uricLayout = uricLayout;
    this.urineLayout = urineLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentExamAddOptionsBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentExamAddOptionsBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the layout root; when attachToParent is true,
    // the parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.fragment_exam_add_options_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentExamAddOptionsBottomSheetBinding bind(@NonNull View rootView) {
    int id;
    // Lookups and the nested binding run in constructor-parameter order; the first missing view
    // breaks out with id naming it.
    missingId: {
      id = R.id.chair_stand_layout;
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

      id = R.id.creatinine_layout;
      LinearLayout creatinineLayout = ViewBindings.findChildViewById(rootView, id);
      if (creatinineLayout == null) {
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

      id = R.id.included_toolbar;
      // Kept as a plain View because the included root is handed to ActionbarNormalBinding.bind
      // rather than stored.
      View includedToolbar = ViewBindings.findChildViewById(rootView, id);
      if (includedToolbar == null) {
        break missingId;
      }
      // Runs before uric_layout and urine_layout are looked up, so any exception thrown by this
      // nested bind surfaces first, even if those later views are also missing.
      ActionbarNormalBinding binding_includedToolbar = ActionbarNormalBinding.bind(includedToolbar);

      // id is reassigned here, so a missing uric or urine layout is reported under its own name
      // rather than included_toolbar.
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

      // Passes the nested binding, not the toolbar View, for includedToolbar; the root cast
      // requires a LinearLayout.
      return new FragmentExamAddOptionsBottomSheetBinding((LinearLayout) rootView, chairStandLayout,
          cholesterolLayout, circumferenceLayout, creatinineLayout, gripLayout, hba1cLayout,
          binding_includedToolbar, uricLayout, urineLayout);
    }
    // Resolves the numeric ID to its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
