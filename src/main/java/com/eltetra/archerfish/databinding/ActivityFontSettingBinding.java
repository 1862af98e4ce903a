/*
 * Binds the activity_font_setting layout: a LinearLayout root holding a BarChartView, two
 * LinearLayout containers, a title TextView and a FontSeekBar. inflate creates the tree and passes
 * its root to bind. bind resolves the five children by ID in field order and either builds the
 * binding or throws a NullPointerException naming the first ID it could not find. No included
 * layouts are nested, so all fields are plain views.
 */
package com.eltetra.archerfish.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltetra.archerfish.R;
import com.eltetra.archerfish.ui.components.views.BarChartView;
import com.eltetra.archerfish.ui.components.views.FontSeekBar;

public final class ActivityFontSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * BarChartView and FontSeekBar are app view classes; the views under their IDs must be of these
   * types, or the typed lookup throws ClassCastException.
   */
  @NonNull
  public final BarChartView barChartView;

  @NonNull
  public final LinearLayout container1;

  @NonNull
  public final LinearLayout container2;

  @NonNull
  public final TextView curItemTitleTv;

  @NonNull
  public final FontSeekBar fontSeekBar;

  private ActivityFontSettingBinding(@NonNull LinearLayout rootView,
      @NonNull BarChartView barChartView, @NonNull LinearLayout container1,
      @NonNull LinearLayout container2, @NonNull TextView curItemTitleTv,
      @NonNull FontSeekBar fontSeekBar) {
    this.rootView = rootView;
    this.barChartView = barChartView;
    this.container1 = container1;
    this.container2 = container2;
    this.curItemTitleTv = curItemTitleTv;
    this.fontSeekBar = fontSeekBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFontSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFontSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, inflate returns the layout root and only borrows the parent's layout params.
    // addView then attaches it when attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_font_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFontSettingBinding bind(@NonNull View rootView) {
    int id;
    // A break jumps past the return to the error path with id set to the current lookup. For
    // example, a layout lacking container2 yields an error naming container2 after bar_chart_view
    // and container1 were found.
    missingId: {
      id = R.id.bar_chart_view;
      BarChartView barChartView = ViewBindings.findChildViewById(rootView, id);
      if (barChartView == null) {
        break missingId;
      }

      id = R.id.container1;
      LinearLayout container1 = ViewBindings.findChildViewById(rootView, id);
      if (container1 == null) {
        break missingId;
      }

      id = R.id.container2;
      LinearLayout container2 = ViewBindings.findChildViewById(rootView, id);
      if (container2 == null) {
        break missingId;
      }

      id = R.id.cur_item_title_tv;
      TextView curItemTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (curItemTitleTv == null) {
        break missingId;
      }

      id = R.id.font_seek_bar;
      FontSeekBar fontSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (fontSeekBar == null) {
        break missingId;
      }

      return new ActivityFontSettingBinding((LinearLayout) rootView, barChartView, container1,
          container2, curItemTitleTv, fontSeekBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
