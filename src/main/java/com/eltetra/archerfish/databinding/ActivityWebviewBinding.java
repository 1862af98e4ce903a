/*
 * Binds the activity_webview layout to one object holding a progress bar and a web view. Both
 * inflate overloads lead to bind, which looks up the two children by id and throws a
 * NullPointerException naming the first one absent.
 */
package com.eltetra.archerfish.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltetra.archerfish.R;

public final class ActivityWebviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar loadbar;

  @NonNull
  public final WebView web;

  /**
   * Private, so instances exist only after bind has found both views.
   */
  private ActivityWebviewBinding(@NonNull LinearLayout rootView, @NonNull ProgressBar loadbar,
      @NonNull WebView web) {
    this.rootView = rootView;
    this.loadbar = loadbar;
    this.web = web;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the returned view as the layout's root for bind; a given parent only provides
    // layout params, and attaching is done below, which needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebviewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.loadbar;
      ProgressBar loadbar = ViewBindings.findChildViewById(rootView, id);
      if (loadbar == null) {
        break missingId;
      }

      id = R.id.web;
      WebView web = ViewBindings.findChildViewById(rootView, id);
      if (web == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout.
      return new ActivityWebviewBinding((LinearLayout) rootView, loadbar, web);
    }
    // id holds whichever lookup failed; with both views absent it is R.id.loadbar, since that one
    // is searched first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
