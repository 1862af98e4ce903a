/*
 * Binds the view_stub_call_video_part layout, a ConstraintLayout root with ten required children:
 * two WebRTC SurfaceViewRenderer video surfaces, a FocusView, a LinearLayout, a TextView and five
 * ImageViews. inflate builds the tree from the layout resource and passes its root to bind. bind
 * searches the children in a fixed order and builds the binding only when all ten are found,
 * otherwise throwing a NullPointerException with the missing id's name. The public fields then
 * hold the found views for the binding's lifetime.
 */
package com.eltetra.apprtc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltetra.apprtc.FocusView;
import com.eltetra.apprtc.R;

import org.webrtc.SurfaceViewRenderer;

public final class ViewStubCallVideoPartBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView bottomStatusImage;

  /**
   * Typed as the app's own FocusView, so the element with id focus_view in the layout must be that
   * class or bind fails with a ClassCastException.
   */
  @NonNull
  public final FocusView focusView;

  /**
   * The fullscreen and small renderers use ids that the video float window layout also uses; R.id
   * values are shared across layouts, so the same constants locate the renderers in either tree.
   */
  @NonNull
  public final SurfaceViewRenderer fullscreenVideoView;

  @NonNull
  public final LinearLayout modeContainerLayout;

  @NonNull
  public final ImageView modeImage;

  @NonNull
  public final ImageView modeImage2;

  @NonNull
  public final TextView modeInfo;

  @NonNull
  public final ImageView outlineFocusImage;

  @NonNull
  public final ImageView outlineImage;

  @NonNull
  public final SurfaceViewRenderer smallVideoView;

  private ViewStubCallVideoPartBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView bottomStatusImage, @NonNull FocusView focusView,
      @NonNull SurfaceViewRenderer fullscreenVideoView, @NonNull LinearLayout modeContainerLayout,
      @NonNull ImageView modeImage, @NonNull ImageView modeImage2, @NonNull TextView modeInfo,
      @NonNull ImageView outlineFocusImage, @NonNull ImageView outlineImage,
      @NonNull SurfaceViewRenderer smallVideoView) {
    this.rootView = rootView;
    this.bottomStatusImage = bottomStatusImage;
    this.focusView = focusView;
    this.fullscreenVideoView = fullscreenVideoView;
    this.modeContainerLayout = modeContainerLayout;
    this.modeImage = modeImage;
    this.modeImage2 = modeImage2;
    this.modeInfo = modeInfo;
    this.outlineFocusImage = outlineFocusImage;
    this.outlineImage = outlineImage;
    this.smallVideoView = smallVideoView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewStubCallVideoPartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches, so it returns the new root rather than parent; addView attaches
   * it afterwards when asked, which needs a non-null parent.
   */
  @NonNull
  public static ViewStubCallVideoPartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_stub_call_video_part, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Children are checked in declaration order, so the message names the first absent one: with
   * outlineImage and small_video_view both missing, outlineImage is reported and small_video_view
   * is never looked up.
   */
  @NonNull
  public static ViewStubCallVideoPartBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block with its id set.
    int id;
    missingId: {
      id = R.id.bottomStatusImage;
      ImageView bottomStatusImage = ViewBindings.findChildViewById(rootView, id);
      if (bottomStatusImage == null) {
        break missingId;
      }

      // findChildViewById returns its generic type unchecked, so the assignment to FocusView is
      // where a wrong view class would throw ClassCastException.
      id = R.id.focus_view;
      FocusView focusView = ViewBindings.findChildViewById(rootView, id);
      if (focusView == null) {
        break missingId;
      }

      id = R.id.fullscreen_video_view;
      SurfaceViewRenderer fullscreenVideoView = ViewBindings.findChildViewById(rootView, id);
      if (fullscreenVideoView == null) {
        break missingId;
      }

      id = R.id.mode_container_layout;
      LinearLayout modeContainerLayout = ViewBindings.findChildViewById(rootView, id);
      if (modeContainerLayout == null) {
        break missingId;
      }

      id = R.id.mode_image;
      ImageView modeImage = ViewBindings.findChildViewById(rootView, id);
      if (modeImage == null) {
        break missingId;
      }

      id = R.id.mode_image2;
      ImageView modeImage2 = ViewBindings.findChildViewById(rootView, id);
      if (modeImage2 == null) {
        break missingId;
      }

      id = R.id.mode_info;
      TextView modeInfo = ViewBindings.findChildViewById(rootView, id);
      if (modeInfo == null) {
        break missingId;
      }

      id = R.id.outlineFocusImage;
      ImageView outlineFocusImage = ViewBindings.findChildViewById(rootView, id);
      if (outlineFocusImage == null) {
        break missingId;
      }

      id = R.id.outlineImage;
      ImageView outlineImage = ViewBindings.findChildViewById(rootView, id);
      if (outlineImage == null) {
        break missingId;
      }

      id = R.id.small_video_view;
      SurfaceViewRenderer smallVideoView = ViewBindings.findChildViewById(rootView, id);
      if (smallVideoView == null) {
        break missingId;
      }

      // The root cast happens only after all ten lookups pass, so a root of the wrong class fails
      // here with ClassCastException rather than with the missing-view message.
      return new ViewStubCallVideoPartBinding((ConstraintLayout) rootView, bottomStatusImage,
          focusView, fullscreenVideoView, modeContainerLayout, modeImage, modeImage2, modeInfo,
          outlineFocusImage, outlineImage, smallVideoView);
    }
    // The message carries the full resource name, such as "com.eltetra.apprtc:id/focus_view".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
