/*
 * Gives typed access to the layout_empty_state layout, a FrameLayout root holding one TextView.
 * inflate builds the tree and passes it to bind. bind takes emptyState from the root itself and
 * looks up only the message view, so emptyState and getRoot return the same object.
 */
package com.eltetra.archerfish.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltetra.archerfish.R;

public final class LayoutEmptyStateBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout emptyState;

  @NonNull
  public final TextView message;

  private LayoutEmptyStateBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout emptyState,
      @NonNull TextView message) {
    this.rootView = rootView;
    this.emptyState = emptyState;
    this.message = message;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEmptyStateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEmptyStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false; the addView below attaches the root only when asked, and needs
    // a non-null parent then.
    View root = inflater.inflate(R.layout.layout_empty_state, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEmptyStateBinding bind(@NonNull View rootView) {
    // No lookup: the root is the emptyState view, so a non-FrameLayout root throws
    // ClassCastException here, before message is searched.
    FrameLayout emptyState = (FrameLayout) rootView;

    int id = R.id.message;
    TextView message = ViewBindings.findChildViewById(rootView, id);
    // message is the only child that is looked up; if it is absent, the exception names its id.
    if (message == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new LayoutEmptyStateBinding((FrameLayout) rootView, emptyState, message);
  }
}
