/*
 * Binds the activity_device_manage layout to typed fields. The inflate overloads create the tree
 * and call bind. bind resolves six required children, two LinearLayouts, a ListView, an androidx
 * Toolbar, a ProgressBar and a TextView, and passes them to the private constructor. An instance
 * is made only when all six are present; otherwise bind throws a NullPointerException naming the
 * first missing id. getRoot hands back the LinearLayout root.
 */
package com.eltetra.archerfish.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltetra.archerfish.R;

public final class ActivityDeviceManageBinding implements ViewBinding {
  /**
   * Returned by getRoot; its LinearLayout type depends on the cast in bind succeeding.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout dataLayout;

  @NonNull
  public final ListView dataList;

  @NonNull
  public final LinearLayout loadingLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ProgressBar toolbarProgress;

  @NonNull
  public final TextView toolbarTitle;

  /**
   * Private, so only bind builds instances, and only after all six lookups returned non-null
   * views.
   */
  private ActivityDeviceManageBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout dataLayout, @NonNull ListView dataList,
      @NonNull LinearLayout loadingLayout, @NonNull Toolbar toolbar,
      @NonNull ProgressBar toolbarProgress, @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.dataLayout = dataLayout;
    this.dataList = dataList;
    this.loadingLayout = loadingLayout;
    this.toolbar = toolbar;
    this.toolbarProgress = toolbarProgress;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No parent and no attaching; the caller attaches getRoot where needed.
   */
  @NonNull
  public static ActivityDeviceManageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is told not to attach; a true attachToParent adds the root afterward and fails
   * with NullPointerException when parent is null.
   */
  @NonNull
  public static ActivityDeviceManageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_device_manage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups stop at the first null, e.g. if data_list and toolbar_title are both absent, only
   * data_list is named.
   */
  @NonNull
  public static ActivityDeviceManageBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by its resource name.
    int id;
    missingId: {
      id = R.id.data_layout;
      LinearLayout dataLayout = ViewBindings.findChildViewById(rootView, id);
      if (dataLayout == null) {
        break missingId;
      }

      id = R.id.data_list;
      ListView dataList = ViewBindings.findChildViewById(rootView, id);
      if (dataList == null) {
        break missingId;
      }

      id = R.id.loading_layout;
      LinearLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // The field is the androidx Toolbar, so a view with this id of another Toolbar class fails
      // with ClassCastException at this assignment.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_progress;
      ProgressBar toolbarProgress = ViewBindings.findChildViewById(rootView, id);
      if (toolbarProgress == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      // Reached only when all six lookups found a view; the root must itself be a LinearLayout for
      // the cast.
      return new ActivityDeviceManageBinding((LinearLayout) rootView, dataLayout, dataList,
          loadingLayout, toolbar, toolbarProgress, toolbarTitle);
    }
    // Converts the id left in place by the failing lookup into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
