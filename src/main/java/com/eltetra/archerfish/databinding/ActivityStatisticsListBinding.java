/*
 * Binds the statistics list layout, whose root is a LinearLayout, to ten typed fields. Either
 * inflate reads R.layout.activity_statistics_list and passes the new root to bind, or a caller
 * binds an existing tree directly. bind checks each required ID in order and builds the object
 * only when all are present. A missing view stops binding with a NullPointerException carrying the
 * resource name of the first ID not found.
 */
package com.eltetra.archerfish.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltetra.archerfish.R;
import com.eltetra.archerfish.ui.components.views.PieChartView;

/**
 * Instances do not change after creation: each field is final and assigned once by the private
 * constructor, which only bind reaches.
 */
public final class ActivityStatisticsListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView allReadingsTv;

  @NonNull
  public final TextView curItemTimeTv;

  @NonNull
  public final ListView dataList;

  @NonNull
  public final RadioButton dayBtn;

  @NonNull
  public final ImageButton helpBtn;

  @NonNull
  public final RadioButton monthBtn;

  @NonNull
  public final TextView noDataTip;

  /**
   * Typed as the app's own chart view, so the layout must declare that class at pie_chart_view; a
   * view of another class under this ID would throw ClassCastException in bind.
   */
  @NonNull
  public final PieChartView pieChartView;

  @NonNull
  public final RadioGroup taskRadioGroup;

  @NonNull
  public final RadioButton weekBtn;

  private ActivityStatisticsListBinding(@NonNull LinearLayout rootView,
      @NonNull TextView allReadingsTv, @NonNull TextView curItemTimeTv, @NonNull ListView dataList,
      @NonNull RadioButton dayBtn, @NonNull ImageButton helpBtn, @NonNull RadioButton monthBtn,
      @NonNull TextView noDataTip, @NonNull PieChartView pieChartView,
      @NonNull RadioGroup taskRadioGroup, @NonNull RadioButton weekBtn) {
    this.rootView = rootView;
    this.allReadingsTv = allReadingsTv;
    this.curItemTimeTv = curItemTimeTv;
    this.dataList = dataList;
    this.dayBtn = dayBtn;
    this.helpBtn = helpBtn;
    this.monthBtn = monthBtn;
    this.noDataTip = noDataTip;
    this.pieChartView = pieChartView;
    this.taskRadioGroup = taskRadioGroup;
    this.weekBtn = weekBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStatisticsListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no layout params from a container are applied to the root and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStatisticsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater only for layout params; attaching is left to addView so the
    // returned view is always the layout root passed to bind.
    View root = inflater.inflate(R.layout.activity_statistics_list, parent, false);
    // parent must not be null when this flag is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStatisticsListBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be reported by name.
    int id;
    // Any break below jumps to the throw after this block, with id naming the lookup that failed.
    missingId: {
      id = R.id.all_readings_tv;
      // Each lookup first stores its ID in id, then searches the tree under rootView; a null
      // result means the layout has no such view.
      TextView allReadingsTv = ViewBindings.findChildViewById(rootView, id);
      if (allReadingsTv == null) {
        break missingId;
      }

      id = R.id.cur_item_time_tv;
      TextView curItemTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (curItemTimeTv == null) {
        break missingId;
      }

      id = R.id.data_list;
      ListView dataList = ViewBindings.findChildViewById(rootView, id);
      if (dataList == null) {
        break missingId;
      }

      id = R.id.day_btn;
      RadioButton dayBtn = ViewBindings.findChildViewById(rootView, id);
      if (dayBtn == null) {
        break missingId;
      }

      id = R.id.help_btn;
      ImageButton helpBtn = ViewBindings.findChildViewById(rootView, id);
      if (helpBtn == null) {
        break missingId;
      }

      id = R.id.month_btn;
      RadioButton monthBtn = ViewBindings.findChildViewById(rootView, id);
      if (monthBtn == null) {
        break missingId;
      }

      id = R.id.no_data_tip;
      TextView noDataTip = ViewBindings.findChildViewById(rootView, id);
      if (noDataTip == null) {
        break missingId;
      }

      id = R.id.pie_chart_view;
      PieChartView pieChartView = ViewBindings.findChildViewById(rootView, id);
      if (pieChartView == null) {
        break missingId;
      }

      id = R.id.task_radio_group;
      RadioGroup taskRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (taskRadioGroup == null) {
        break missingId;
      }

      id = R.id.week_btn;
      RadioButton weekBtn = ViewBindings.findChildViewById(rootView, id);
      if (weekBtn == null) {
        break missingId;
      }

      // Only reached when none of the ten lookups returned null; rootView must itself be a
      // LinearLayout or the cast throws.
      return new ActivityStatisticsListBinding((LinearLayout) rootView, allReadingsTv, curItemTimeTv,
          dataList, dayBtn, helpBtn, monthBtn, noDataTip, pieChartView, taskRadioGroup, weekBtn);
    }
    // The integer ID is turned into its resource name, for example one ending in id/data_list when
    // the list is absent, and joined to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
