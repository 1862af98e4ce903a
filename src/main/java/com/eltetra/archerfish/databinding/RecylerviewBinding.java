/*
 * Binds the recylerview layout, whose root is itself the RecyclerView; inflate creates it and
 * optionally attaches it, and bind wraps it without any child lookup.
 */
package com.eltetra.archerfish.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.eltetra.archerfish.R;

public final class RecylerviewBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView dataList;

  private RecylerviewBinding(@NonNull RecyclerView rootView, @NonNull RecyclerView dataList) {
    this.rootView = rootView;
    this.dataList = dataList;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static RecylerviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecylerviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; a requested attach goes through addView below and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.recylerview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecylerviewBinding bind(@NonNull View rootView) {
    // With no child ids to resolve, this null check is the only failure bind reports itself.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // dataList and rootView are the same object, and a root that is not a RecyclerView throws
    // ClassCastException here.
    RecyclerView dataList = (RecyclerView) rootView;
    return new RecylerviewBinding((RecyclerView) rootView, dataList);
  }
}
