/*
 * Binds the activity_sort_vital_item layout: an included toolbar plus two list views of custom
 * types, one a DragListView and one a ListViewForScrollView, under a LinearLayout root. inflate
 * builds the tree and hands the root to bind. bind resolves the toolbar include first, wraps it in
 * its own binding, then finds both lists. If any id is missing, bind throws a NullPointerException
 * naming it.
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
import com.eltetra.archerfish.ui.components.views.DragListView;
import com.eltetra.archerfish.ui.components.views.ListViewForScrollView;

public final class ActivitySortVitalItemBinding implements ViewBinding {
  /**
   * bind casts the given view to LinearLayout, so the layout's root must be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ActionbarNormalBinding includedToolbar;

  @NonNull
  public final ListViewForScrollView otherListView;

  @NonNull
  public final DragListView preferredDragListView;

  private ActivitySortVitalItemBinding(@NonNull LinearLayout rootView,
      @NonNull ActionbarNormalBinding includedToolbar,
      @NonNull ListViewForScrollView otherListView,
      @NonNull DragListView preferredDragListView) {
    this.rootView = rootView;
    this.includedToolbar = includedToolbar;
    this.otherListView = otherListView;
    this.preferredDragListView = preferredDragListView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySortVitalItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySortVitalItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // addView does the attaching while the parent only shapes layout params, so attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_sort_vital_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySortVitalItemBinding bind(@NonNull View rootView) {
    int id;
    // The lookup order is toolbar, other list, preferred list. If the toolbar include is missing,
    // the exception names included_toolbar and neither list is searched.
    missingId: {
      id = R.id.included_toolbar;
      View includedToolbar = ViewBindings.findChildViewById(rootView, id);
      if (includedToolbar == null) {
        break missingId;
      }
      // Reached only when the include root exists, since the null case broke out above.
      ActionbarNormalBinding binding_includedToolbar = ActionbarNormalBinding.bind(includedToolbar);

      id = R.id.other_list_view;
      // The generic result is cast on assignment. If the layout declares a different list class
      // under this id, bind throws ClassCastException rather than the missing-view exception.
      ListViewForScrollView otherListView = ViewBindings.findChildViewById(rootView, id);
      if (otherListView == null) {
        break missingId;
      }

      id = R.id.preferred_drag_list_view;
      DragListView preferredDragListView = ViewBindings.findChildViewById(rootView, id);
      if (preferredDragListView == null) {
        break missingId;
      }

      return new ActivitySortVitalItemBinding((LinearLayout) rootView, binding_includedToolbar,
          otherListView, preferredDragListView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
