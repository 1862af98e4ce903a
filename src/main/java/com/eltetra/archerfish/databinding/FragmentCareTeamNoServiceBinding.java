/*
 * Wraps the care-team no-service layout, whose FrameLayout root is the only view it exposes. Since
 * no child views are looked up, bind only checks for a null argument and casts the root.
 */
package com.eltetra.archerfish.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.eltetra.archerfish.R;

public final class FragmentCareTeamNoServiceBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private FragmentCareTeamNoServiceBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCareTeamNoServiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCareTeamNoServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the layout root because attachToRoot is false; a given parent still shapes the
    // root's layout params.
    View root = inflater.inflate(R.layout.fragment_care_team_no_service, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCareTeamNoServiceBinding bind(@NonNull View rootView) {
    // An explicit check is made despite the @NonNull annotation, which does not stop a null at run
    // time.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the inflated root is not a FrameLayout.
    return new FragmentCareTeamNoServiceBinding((FrameLayout) rootView);
  }
}
