/*
 * Binds a ScrollView root to four children: a ListViewForScrollView, a LinearLayout, an ImageView
 * and a TextView. inflate builds the tree and passes it to bind. bind finds each child by id in
 * order and constructs the binding only when all four exist; otherwise it throws a
 * NullPointerException that names the first missing id.
 */
package com.eltetra.archerfish.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltetra.archerfish.R;
import com.eltetra.archerfish.ui.components.views.ListViewForScrollView;

public final class FragmentHealthDataVitalsBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Typed as ListViewForScrollView, so the view under item_list must be that class or a subclass,
   * or bind fails with a ClassCastException.
   */
  @NonNull
  public final ListViewForScrollView itemList;

  @NonNull
  public final LinearLayout syncData;

  @NonNull
  public final ImageView syncImg;

  @NonNull
  public final TextView syncTime;

  private FragmentHealthDataVitalsBinding(@NonNull ScrollView rootView,
      @NonNull ListViewForScrollView itemList, @NonNull LinearLayout syncData,
      @NonNull ImageView syncImg, @NonNull TextView syncTime) {
    this.rootView = rootView;
    this.itemList = itemList;
    this.syncData = syncData;
    this.syncImg = syncImg;
    this.syncTime = syncTime;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHealthDataVitalsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHealthDataVitalsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached: a given parent only supplies layout parameters, and attaching happens
    // below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_health_data_vitals, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHealthDataVitalsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by resource name.
    int id;
    // The first lookup that returns null breaks out of this block to the error path after it,
    // leaving id set to that lookup's id.
    missingId: {
      id = R.id.item_list;
      ListViewForScrollView itemList = ViewBindings.findChildViewById(rootView, id);
      if (itemList == null) {
        break missingId;
      }

      id = R.id.sync_data;
      LinearLayout syncData = ViewBindings.findChildViewById(rootView, id);
      if (syncData == null) {
        break missingId;
      }

      id = R.id.sync_img;
      ImageView syncImg = ViewBindings.findChildViewById(rootView, id);
      if (syncImg == null) {
        break missingId;
      }

      id = R.id.sync_time;
      TextView syncTime = ViewBindings.findChildViewById(rootView, id);
      if (syncTime == null) {
        break missingId;
      }

      // The root must be a ScrollView, or this cast throws a ClassCastException.
      return new FragmentHealthDataVitalsBinding((ScrollView) rootView, itemList, syncData, syncImg,
          syncTime);
    }
    // For example, an absent sync image gives "com.eltetra.archerfish:id/sync_img" in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
