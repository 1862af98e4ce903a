/*
 * Binds the fragment_reminder_history_list layout, exposing a RecyclerView list, a no-data text, a
 * search button and two spinners as non-null final fields. The static inflate overloads create the
 * view tree and pass its root to bind. bind locates each child in a fixed order and throws, naming
 * the first missing one, if any lookup fails. Otherwise it passes the found views, plus the root
 * cast to LinearLayout, into the private constructor.
 */
package com.eltetra.archerfish.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltetra.archerfish.R;

public final class FragmentReminderHistoryListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView dataList;

  @NonNull
  public final TextView noDataTv;

  @NonNull
  public final TextView searchBtn;

  @NonNull
  public final Spinner statusSpinner;

  @NonNull
  public final Spinner timeSpinner;

  private FragmentReminderHistoryListBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView dataList, @NonNull TextView noDataTv, @NonNull TextView searchBtn,
      @NonNull Spinner statusSpinner, @NonNull Spinner timeSpinner) {
    this.rootView = rootView;
    this.dataList = dataList;
    this.noDataTv = noDataTv;
    this.searchBtn = searchBtn;
    this.statusSpinner = statusSpinner;
    this.timeSpinner = timeSpinner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReminderHistoryListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReminderHistoryListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, which keeps the returned View the layout root; the
    // parent, if given, only shapes its layout params.
    View root = inflater.inflate(R.layout.fragment_reminder_history_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReminderHistoryListBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run data_list, no_data_tv, search_btn, status_spinner, then time_spinner; a break
    // after any null skips the remaining lookups and the return.
    missingId: {
      id = R.id.data_list;
      RecyclerView dataList = ViewBindings.findChildViewById(rootView, id);
      if (dataList == null) {
        break missingId;
      }

      id = R.id.no_data_tv;
      TextView noDataTv = ViewBindings.findChildViewById(rootView, id);
      if (noDataTv == null) {
        break missingId;
      }

      id = R.id.search_btn;
      TextView searchBtn = ViewBindings.findChildViewById(rootView, id);
      if (searchBtn == null) {
        break missingId;
      }

      id = R.id.status_spinner;
      Spinner statusSpinner = ViewBindings.findChildViewById(rootView, id);
      if (statusSpinner == null) {
        break missingId;
      }

      id = R.id.time_spinner;
      Spinner timeSpinner = ViewBindings.findChildViewById(rootView, id);
      if (timeSpinner == null) {
        break missingId;
      }

      // Reached only when all five lookups returned non-null views, so every field of the new
      // binding is set.
      return new FragmentReminderHistoryListBinding((LinearLayout) rootView, dataList, noDataTv,
          searchBtn, statusSpinner, timeSpinner);
    }
    // getResourceName turns the int id into a readable resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
