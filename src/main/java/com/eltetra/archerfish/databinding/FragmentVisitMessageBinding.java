/*
 * Binds a layout whose root view is itself a RecyclerView, so no child lookup is needed. bind
 * checks the view for null and exposes the same object twice, through getRoot and through
 * messagesView.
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

public final class FragmentVisitMessageBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView messagesView;

  private FragmentVisitMessageBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView messagesView) {
    this.rootView = rootView;
    this.messagesView = messagesView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVisitMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVisitMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_visit_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVisitMessageBinding bind(@NonNull View rootView) {
    // This explicit check is needed because nothing below dereferences rootView. Casting null
    // succeeds in Java, so without the check a binding holding nulls would be built.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws a ClassCastException if the view is not a RecyclerView. The same object then fills
    // both fields.
    RecyclerView recyclerView = (RecyclerView) rootView;

    return new FragmentVisitMessageBinding((RecyclerView) rootView, recyclerView);
  }
}
