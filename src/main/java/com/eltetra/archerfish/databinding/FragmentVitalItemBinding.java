/*
 * Binds the fragment_vital_item layout, a LinearLayout root holding one ChildViewPager, into an
 * object that keeps direct references to both. Each inflate overload inflates the layout and
 * passes the new root to bind. bind finds the pager by id and throws when it is absent, so any
 * returned binding has both views set.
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
import com.eltetra.archerfish.ui.components.views.ChildViewPager;

public final class FragmentVitalItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ChildViewPager childViewPager;

  private FragmentVitalItemBinding(@NonNull LinearLayout rootView,
      @NonNull ChildViewPager childViewPager) {
    this.rootView = rootView;
    this.childViewPager = childViewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVitalItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVitalItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching during inflation would make inflate
    // return the parent rather than the new root that bind needs.
    View root = inflater.inflate(R.layout.fragment_vital_item, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVitalItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.child_view_pager;
      ChildViewPager childViewPager = ViewBindings.findChildViewById(rootView, id);
      if (childViewPager == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a LinearLayout.
      return new FragmentVitalItemBinding((LinearLayout) rootView, childViewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
