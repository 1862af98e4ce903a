/*
 * Binds a CoordinatorLayout root to ten child views, among them a plain View, a
 * BottomSheetListView, a VerticalViewPager and two page indicator views from com.rd, one vertical
 * and one horizontal. Both inflate overloads build the tree and defer to bind. bind resolves each
 * child by id in a fixed order and constructs the binding only once all ten are found. The first
 * missing id ends bind with a NullPointerException naming it, and a root that is not a
 * CoordinatorLayout fails the cast.
 */
package com.eltetra.archerfish.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltetra.archerfish.R;
import com.eltetra.archerfish.ui.components.views.BottomSheetListView;
import com.eltetra.archerfish.ui.components.views.VerticalViewPager;
import com.rd.PageIndicatorView;
import com.rd.VerticalPageIndicatorView;

public final class FragmentNewHomeBinding implements ViewBinding {
  /**
   * Returned by getRoot typed as CoordinatorLayout, as the cast in bind requires.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Typed as a plain View, so whatever class sits under black_view is accepted; this lookup can
   * fail only when the id is absent.
   */
  @NonNull
  public final View blackView;

  @NonNull
  public final LinearLayout bottomSheet;

  @NonNull
  public final TextView curItemTitleTv;

  @NonNull
  public final BottomSheetListView dataList;

  @NonNull
  public final ImageView helpTipImg;

  @NonNull
  public final FrameLayout noDataContainer;

  @NonNull
  public final TextView noDataTip;

  /**
   * Holds the VerticalPageIndicatorView; the horizontal PageIndicatorView is kept in
   * pageIndicatorViewHorizon.
   */
  @NonNull
  public final VerticalPageIndicatorView pageIndicatorView;

  @NonNull
  public final PageIndicatorView pageIndicatorViewHorizon;

  @NonNull
  public final VerticalViewPager verticalViewpager;

  /**
   * Private, so instances come only from bind. The argument order must match the call in bind,
   * since the two TextViews would swap silently if reordered.
   */
  private FragmentNewHomeBinding(@NonNull CoordinatorLayout rootView, @NonNull View blackView,
      @NonNull LinearLayout bottomSheet, @NonNull TextView curItemTitleTv,
      @NonNull BottomSheetListView dataList, @NonNull ImageView helpTipImg,
      @NonNull FrameLayout noDataContainer, @NonNull TextView noDataTip,
      @NonNull VerticalPageIndicatorView pageIndicatorView,
      @NonNull PageIndicatorView pageIndicatorViewHorizon,
      @NonNull VerticalViewPager verticalViewpager) {
    this.rootView = rootView;
    this.blackView = blackView;
    this.bottomSheet = bottomSheet;
    this.curItemTitleTv = curItemTitleTv;
    this.dataList = dataList;
    this.helpTipImg = helpTipImg;
    this.noDataContainer = noDataContainer;
    this.noDataTip = noDataTip;
    this.pageIndicatorView = pageIndicatorView;
    this.pageIndicatorViewHorizon = pageIndicatorViewHorizon;
    this.verticalViewpager = verticalViewpager;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with attachToRoot false; a given parent only supplies layout parameters, and
    // attaching is done by addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_new_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewHomeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by resource name.
    int id;
    // The first null lookup breaks out of this block past the return, so later ids are not checked
    // and id keeps the failed one.
    missingId: {
      id = R.id.black_view;
      View blackView = ViewBindings.findChildViewById(rootView, id);
      if (blackView == null) {
        break missingId;
      }

      id = R.id.bottom_sheet;
      LinearLayout bottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }

      id = R.id.cur_item_title_tv;
      TextView curItemTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (curItemTitleTv == null) {
        break missingId;
      }

      id = R.id.data_list;
      // The view under data_list must be a BottomSheetListView or a subclass, or the inferred cast
      // here throws a ClassCastException.
      BottomSheetListView dataList = ViewBindings.findChildViewById(rootView, id);
      if (dataList == null) {
        break missingId;
      }

      id = R.id.help_tip_img;
      ImageView helpTipImg = ViewBindings.findChildViewById(rootView, id);
      if (helpTipImg == null) {
        break missingId;
      }

      id = R.id.no_data_container;
      FrameLayout noDataContainer = ViewBindings.findChildViewById(rootView, id);
      if (noDataContainer == null) {
        break missingId;
      }

      id = R.id.no_data_tip;
      TextView noDataTip = ViewBindings.findChildViewById(rootView, id);
      if (noDataTip == null) {
        break missingId;
      }

      id = R.id.pageIndicatorView;
      VerticalPageIndicatorView pageIndicatorView = ViewBindings.findChildViewById(rootView, id);
      if (pageIndicatorView == null) {
        break missingId;
      }

      id = R.id.pageIndicatorView_horizon;
      PageIndicatorView pageIndicatorViewHorizon = ViewBindings.findChildViewById(rootView, id);
      if (pageIndicatorViewHorizon == null) {
        break missingId;
      }

      id = R.id.vertical_viewpager;
      VerticalViewPager verticalViewpager = ViewBindings.findChildViewById(rootView, id);
      if (verticalViewpager == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeed; a root that is not a CoordinatorLayout throws
      // a ClassCastException here.
      return new FragmentNewHomeBinding((CoordinatorLayout) rootView, blackView, bottomSheet,
          curItemTitleTv, dataList, helpTipImg, noDataContainer, noDataTip, pageIndicatorView,
          pageIndicatorViewHorizon, verticalViewpager);
    }
    // For example, a missing black_view gives "com.eltetra.archerfish:id/black_view" in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
