/*
 * Connects the activity_care_group_detail layout to a binding that exposes a FrameLayout content
 * container and the included toolbar's binding. inflate produces the view tree and bind resolves
 * both children by id, content_layout first. If either is missing, bind throws a
 * NullPointerException naming it, so a returned binding holds both views.
 */
package com.eltetra.archerfish.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltetra.archerfish.R;

public final class ActivityCareGroupDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout contentLayout;

  @NonNull
  public final ActionbarNormalBinding includedToolbar;

  private ActivityCareGroupDetailBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout contentLayout, @NonNull ActionbarNormalBinding includedToolbar) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.includedToolbar = includedToolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCareGroupDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root is detached and has no container layout params; the caller is
    // responsible for attaching getRoot().
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCareGroupDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so a given parent only supplies layout params; attaching is done below
    // and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_care_group_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCareGroupDetailBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.content_layout;
      FrameLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.included_toolbar;
      View includedToolbar = ViewBindings.findChildViewById(rootView, id);
      if (includedToolbar == null) {
        break missingId;
      }
      // The toolbar binding is built from the found view only after content_layout was confirmed,
      // so a missing content_layout is reported before the toolbar is touched.
      ActionbarNormalBinding binding_includedToolbar = ActionbarNormalBinding.bind(includedToolbar);

      // The root is cast to LinearLayout, so a layout with a different root type throws
      // ClassCastException.
      return new ActivityCareGroupDetailBinding((LinearLayout) rootView, contentLayout,
          binding_includedToolbar);
    }
    // id still holds the id that failed, content_layout or included_toolbar, and its resource name
    // goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
