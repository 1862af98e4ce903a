/*
 * Binds the activity_data_item_dashboard layout to typed fields. The inflate overloads create the
 * view tree and pass its root to bind. bind resolves eleven required children, among them a
 * DashboardView, a ListView, four RadioButtons and a RadioGroup, and gives them to the private
 * constructor. Either every field is filled or no binding is created: the first id that cannot be
 * found stops bind with a NullPointerException carrying that id's resource name. getRoot returns
 * the root so the caller can place the tree.
 */
package com.eltetra.archerfish.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.eltetra.archerfish.ui.components.views.DashboardView;

public final class ActivityDataItemDashboardBinding implements ViewBinding {
  /**
   * Returned by getRoot; typed as LinearLayout because bind casts the root to that class.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DashboardView dashboardView;

  @NonNull
  public final ListView dataListView;

  @NonNull
  public final RadioButton dayBtn;

  @NonNull
  public final Button leftImgBtn;

  @NonNull
  public final RadioButton monthBtn;

  @NonNull
  public final TextView noDataTv2;

  @NonNull
  public final Button rightImgBtn;

  @NonNull
  public final RadioGroup taskRadioGroup;

  @NonNull
  public final TextView timeTitle;

  @NonNull
  public final RadioButton weekBtn;

  @NonNull
  public final RadioButton yearsBtn;

  /**
   * Private, so instances come only from bind, which has already checked each of the eleven views
   * for null.
   */
  private ActivityDataItemDashboardBinding(@NonNull LinearLayout rootView,
      @NonNull DashboardView dashboardView, @NonNull ListView dataListView,
      @NonNull RadioButton dayBtn, @NonNull Button leftImgBtn, @NonNull RadioButton monthBtn,
      @NonNull TextView noDataTv2, @NonNull Button rightImgBtn, @NonNull RadioGroup taskRadioGroup,
      @NonNull TextView timeTitle, @NonNull RadioButton weekBtn, @NonNull RadioButton yearsBtn) {
    this.rootView = rootView;
    this.dashboardView = dashboardView;
    this.dataListView = dataListView;
    this.dayBtn = dayBtn;
    this.leftImgBtn = leftImgBtn;
    this.monthBtn = monthBtn;
    this.noDataTv2 = noDataTv2;
    this.rightImgBtn = rightImgBtn;
    this.taskRadioGroup = taskRadioGroup;
    this.timeTitle = timeTitle;
    this.weekBtn = weekBtn;
    this.yearsBtn = yearsBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attaching; the caller must add getRoot to a container
   * itself.
   */
  @NonNull
  public static ActivityDataItemDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches; when attachToParent is true the root is added to parent
   * afterward, which throws NullPointerException if parent is null.
   */
  @NonNull
  public static ActivityDataItemDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_data_item_dashboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Order matters only for the report: if no_data_tv2 and years_btn are both missing, the search
   * stops at no_data_tv2, the sixth lookup, and names it.
   */
  @NonNull
  public static ActivityDataItemDashboardBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by its resource name.
    int id;
    missingId: {
      id = R.id.dashboard_view;
      // The lookup's generic result is cast on assignment, so a view with id dashboard_view that
      // is not a DashboardView throws ClassCastException here, not the missing-id error.
      DashboardView dashboardView = ViewBindings.findChildViewById(rootView, id);
      if (dashboardView == null) {
        break missingId;
      }

      id = R.id.dataListView;
      ListView dataListView = ViewBindings.findChildViewById(rootView, id);
      if (dataListView == null) {
        break missingId;
      }

      id = R.id.day_btn;
      RadioButton dayBtn = ViewBindings.findChildViewById(rootView, id);
      if (dayBtn == null) {
        break missingId;
      }

      id = R.id.left_img_btn;
      Button leftImgBtn = ViewBindings.findChildViewById(rootView, id);
      if (leftImgBtn == null) {
        break missingId;
      }

      id = R.id.month_btn;
      RadioButton monthBtn = ViewBindings.findChildViewById(rootView, id);
      if (monthBtn == null) {
        break missingId;
      }

      id = R.id.no_data_tv2;
      TextView noDataTv2 = ViewBindings.findChildViewById(rootView, id);
      if (noDataTv2 == null) {
        break missingId;
      }

      id = R.id.right_img_btn;
      Button rightImgBtn = ViewBindings.findChildViewById(rootView, id);
      if (rightImgBtn == null) {
        break missingId;
      }

      id = R.id.task_radio_group;
      RadioGroup taskRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (taskRadioGroup == null) {
        break missingId;
      }

      id = R.id.time_title;
      TextView timeTitle = ViewBindings.findChildViewById(rootView, id);
      if (timeTitle == null) {
        break missingId;
      }

      id = R.id.week_btn;
      RadioButton weekBtn = ViewBindings.findChildViewById(rootView, id);
      if (weekBtn == null) {
        break missingId;
      }

      id = R.id.years_btn;
      RadioButton yearsBtn = ViewBindings.findChildViewById(rootView, id);
      if (yearsBtn == null) {
        break missingId;
      }

      // Reached only after all eleven lookups returned views; the cast requires the layout root
      // itself to be a LinearLayout.
      return new ActivityDataItemDashboardBinding((LinearLayout) rootView, dashboardView,
          dataListView, dayBtn, leftImgBtn, monthBtn, noDataTv2, rightImgBtn, taskRadioGroup,
          timeTitle, weekBtn, yearsBtn);
    }
    // getResourceName turns the saved integer id back into its package:type/name form for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
