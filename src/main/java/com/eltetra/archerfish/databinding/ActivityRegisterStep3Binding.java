/*
 * Binds the activity_register_step3 layout, whose children are all included layouts. Each include
 * is exposed as its own nested binding rather than as a plain View. inflate builds the tree and
 * calls bind. bind finds each include's root by id, hands it to that include's bind method, and
 * stores the three results in a holder. If an include id is missing, bind throws a
 * NullPointerException naming it.
 */
package com.eltetra.archerfish.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltetra.archerfish.R;

public final class ActivityRegisterStep3Binding implements ViewBinding {
  /**
   * bind casts the given view to CoordinatorLayout, so a layout with any other root type makes
   * bind throw ClassCastException.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final IncludePhotoChooseBinding includedPhotoChoose;

  @NonNull
  public final IncludeProfileBinding includedProfile;

  @NonNull
  public final ActionbarNormalBinding includedToolbar;

  private ActivityRegisterStep3Binding(@NonNull CoordinatorLayout rootView,
      @NonNull IncludePhotoChooseBinding includedPhotoChoose,
      @NonNull IncludeProfileBinding includedProfile,
      @NonNull ActionbarNormalBinding includedToolbar) {
    this.rootView = rootView;
    this.includedPhotoChoose = includedPhotoChoose;
    this.includedProfile = includedProfile;
    this.includedToolbar = includedToolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegisterStep3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegisterStep3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching happens through addView, which needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_register_step3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegisterStep3Binding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order photo chooser, profile, toolbar, and id tracks the current one. If
    // the photo chooser is found but the profile include is missing, the exception names
    // included_profile and the toolbar is never looked up.
    missingId: {
      id = R.id.included_photo_choose;
      View includedPhotoChoose = ViewBindings.findChildViewById(rootView, id);
      if (includedPhotoChoose == null) {
        break missingId;
      }
      // Runs only after the include's root was found, so the nested bind never receives null.
      IncludePhotoChooseBinding binding_includedPhotoChoose = IncludePhotoChooseBinding.bind(includedPhotoChoose);

      id = R.id.included_profile;
      View includedProfile = ViewBindings.findChildViewById(rootView, id);
      if (includedProfile == null) {
        break missingId;
      }
      IncludeProfileBinding binding_includedProfile = IncludeProfileBinding.bind(includedProfile);

      id = R.id.included_toolbar;
      View includedToolbar = ViewBindings.findChildViewById(rootView, id);
      if (includedToolbar == null) {
        break missingId;
      }
      ActionbarNormalBinding binding_includedToolbar = ActionbarNormalBinding.bind(includedToolbar);

      return new ActivityRegisterStep3Binding((CoordinatorLayout) rootView,
          binding_includedPhotoChoose, binding_includedProfile, binding_includedToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
