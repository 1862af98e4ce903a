/*
 * Binds the activity_follow_up_camera layout. It holds a CameraX PreviewView, an overlay
 * ImageView, a bottom-controls LinearLayout, and capture, accept and cancel image buttons. inflate
 * builds the tree, and bind resolves each child by ID in field order, throwing a
 * NullPointerException that names the first ID it cannot find. No included layouts are nested
 * here, so every field is a plain view.
 */
package com.eltetra.archerfish.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltetra.archerfish.R;

public final class ActivityFollowUpCameraBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton acceptButton;

  @NonNull
  public final LinearLayout bottomControls;

  @NonNull
  public final ImageButton cancelButton;

  @NonNull
  public final ImageButton captureButton;

  @NonNull
  public final ImageView overlayImageView;

  /**
   * PreviewView comes from androidx.camera.view; a view of another type under R.id.preview_view
   * would fail with ClassCastException at the typed lookup.
   */
  @NonNull
  public final PreviewView previewView;

  private ActivityFollowUpCameraBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton acceptButton, @NonNull LinearLayout bottomControls,
      @NonNull ImageButton cancelButton, @NonNull ImageButton captureButton,
      @NonNull ImageView overlayImageView, @NonNull PreviewView previewView) {
    this.rootView = rootView;
    this.acceptButton = acceptButton;
    this.bottomControls = bottomControls;
    this.cancelButton = cancelButton;
    this.captureButton = captureButton;
    this.overlayImageView = overlayImageView;
    this.previewView = previewView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFollowUpCameraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFollowUpCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params, and attaching is done with addView so the
    // returned View is the layout root. A null parent with attachToParent true fails at that
    // addView call.
    View root = inflater.inflate(R.layout.activity_follow_up_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFollowUpCameraBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup overwrites id before searching, so on any break the message below names exactly
    // the view that was not found. For example, a layout without capture_button reports that ID
    // even though the three earlier views were found.
    missingId: {
      id = R.id.accept_button;
      ImageButton acceptButton = ViewBindings.findChildViewById(rootView, id);
      if (acceptButton == null) {
        break missingId;
      }

      id = R.id.bottom_controls;
      LinearLayout bottomControls = ViewBindings.findChildViewById(rootView, id);
      if (bottomControls == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      ImageButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.capture_button;
      ImageButton captureButton = ViewBindings.findChildViewById(rootView, id);
      if (captureButton == null) {
        break missingId;
      }

      id = R.id.overlay_image_view;
      ImageView overlayImageView = ViewBindings.findChildViewById(rootView, id);
      if (overlayImageView == null) {
        break missingId;
      }

      id = R.id.preview_view;
      PreviewView previewView = ViewBindings.findChildViewById(rootView, id);
      if (previewView == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout; this cast is the only check on the root's type.
      return new ActivityFollowUpCameraBinding((ConstraintLayout) rootView, acceptButton,
          bottomControls, cancelButton, captureButton, overlayImageView, previewView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
