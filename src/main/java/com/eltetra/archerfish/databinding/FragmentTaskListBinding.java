/*
 * Binds the task list layout, a FrameLayout root holding noDataTv and taskListRv, through an
 * inflate-then-bind path. inflate builds R.layout.fragment_task_list, and bind finds both children
 * by ID, throwing a NullPointerException that names the first one absent.
 */
package com.eltetra.archerfish.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltetra.archerfish.R;

public final class FragmentTaskListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView noDataTv;

  @NonNull
  public final RecyclerView taskListRv;

  private FragmentTaskListBinding(@NonNull FrameLayout rootView, @NonNull TextView noDataTv,
      @NonNull RecyclerView taskListRv) {
    this.rootView = rootView;
    this.noDataTv = noDataTv;
    this.taskListRv = taskListRv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTaskListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTaskListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only lends layout params here. Attaching happens by hand when requested and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_task_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTaskListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // no_data_tv is looked up before task_list_rv, so if both are absent the error names
    // no_data_tv.
    missingId: {
      id = R.id.no_data_tv;
      TextView noDataTv = ViewBindings.findChildViewById(rootView, id);
      if (noDataTv == null) {
        break missingId;
      }

      id = R.id.task_list_rv;
      RecyclerView taskListRv = ViewBindings.findChildViewById(rootView, id);
      if (taskListRv == null) {
        break missingId;
      }

      // The cast requires the bound view to be a FrameLayout, otherwise a ClassCastException is
      // thrown.
      return new FragmentTaskListBinding((FrameLayout) rootView, noDataTv, taskListRv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
