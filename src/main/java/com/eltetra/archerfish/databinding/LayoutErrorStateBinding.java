/*
 * Gives typed access to the layout_error_state layout, a FrameLayout root holding one TextView.
 * inflate builds the tree and hands it to bind. bind sets emptyState to the root itself and looks
 * up only the message view, so emptyState and getRoot return the same object.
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

public final class LayoutErrorStateBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout emptyState;

  @NonNull
  public final TextView message;

  private LayoutErrorStateBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout emptyState,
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
  public static LayoutErrorStateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutErrorStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach; when attachToParent is true, addView below does it,
    // which requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_error_state, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutErrorStateBinding bind(@NonNull View rootView) {
    // Taken straight from the root with no lookup, so a root that is not a FrameLayout throws
    // ClassCastException here, before message is searched.
    FrameLayout emptyState = (FrameLayout) rootView;

    int id = R.id.message;
    TextView message = ViewBindings.findChildViewById(rootView, id);
    // message is the only required child; when it is absent, its resource name goes into the
    // exception text.
    if (message == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new LayoutErrorStateBinding((FrameLayout) rootView, emptyState, message);
  }
}
