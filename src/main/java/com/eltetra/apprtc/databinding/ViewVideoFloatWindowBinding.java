/*
 * Binds the view_video_float_window layout, a FrameLayout root holding two WebRTC
 * SurfaceViewRenderer views found by the ids fullscreen_video_view and small_video_view. inflate
 * builds the tree, and bind returns a binding only when both renderers are found, so both fields
 * can be used without null checks.
 */
package com.eltetra.apprtc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltetra.apprtc.R;

import org.webrtc.SurfaceViewRenderer;

public final class ViewVideoFloatWindowBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SurfaceViewRenderer fullscreenVideoView;

  @NonNull
  public final SurfaceViewRenderer smallVideoView;

  private ViewVideoFloatWindowBinding(@NonNull FrameLayout rootView,
      @NonNull SurfaceViewRenderer fullscreenVideoView,
      @NonNull SurfaceViewRenderer smallVideoView) {
    this.rootView = rootView;
    this.fullscreenVideoView = fullscreenVideoView;
    this.smallVideoView = smallVideoView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewVideoFloatWindowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent; the inflater is asked not to attach so that bind
   * receives the layout root itself.
   */
  @NonNull
  public static ViewVideoFloatWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_video_float_window, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * fullscreen_video_view is looked up first, so if both renderers are absent the error names it;
   * small_video_view is searched only once the first is found.
   */
  @NonNull
  public static ViewVideoFloatWindowBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block with its id set.
    int id;
    missingId: {
      id = R.id.fullscreen_video_view;
      SurfaceViewRenderer fullscreenVideoView = ViewBindings.findChildViewById(rootView, id);
      if (fullscreenVideoView == null) {
        break missingId;
      }

      id = R.id.small_video_view;
      SurfaceViewRenderer smallVideoView = ViewBindings.findChildViewById(rootView, id);
      if (smallVideoView == null) {
        break missingId;
      }

      return new ViewVideoFloatWindowBinding((FrameLayout) rootView, fullscreenVideoView,
          smallVideoView);
    }
    // getResourceName turns the int id back into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
