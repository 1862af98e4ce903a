/*
 * Binds a layout whose root element is itself a RecyclerView, so there are no child views to look
 * up. bind casts the root once and stores it as both rootView and recyclerView, so both fields
 * refer to the same object.
 */
package com.eltetra.archerfish.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.eltetra.archerfish.R;

public final class FragmentFollowUpPhotoGridBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  /**
   * Same instance that getRoot returns; configuring either one configures both.
   */
  @NonNull
  public final RecyclerView recyclerView;

  private FragmentFollowUpPhotoGridBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFollowUpPhotoGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFollowUpPhotoGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the RecyclerView root itself because attachToRoot is false.
    View root = inflater.inflate(R.layout.fragment_follow_up_photo_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFollowUpPhotoGridBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root doubles as the list; a root of any other type throws ClassCastException here.
    RecyclerView recyclerView = (RecyclerView) rootView;

    return new FragmentFollowUpPhotoGridBinding((RecyclerView) rootView, recyclerView);
  }
}
