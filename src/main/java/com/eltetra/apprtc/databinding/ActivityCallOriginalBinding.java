/*
 * Gives typed access to the views of the activity_call_original layout: call controls, camera and
 * file buttons, a seek bar, a FocusView and two WebRTC SurfaceViewRenderer surfaces. inflate
 * builds the layout and passes the root to bind. bind resolves all 28 required children by id,
 * throws on the first absent one, and otherwise builds the binding with the root cast to
 * FrameLayout. The binding keeps no state beyond these final references, which the private
 * constructor sets once.
 */
package com.eltetra.apprtc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltetra.apprtc.FocusView;
import com.eltetra.apprtc.R;

import org.webrtc.SurfaceViewRenderer;

public final class ActivityCallOriginalBinding implements ViewBinding {
  /**
   * The root here is a FrameLayout, unlike the ConstraintLayout root of ActivityCallBinding, so
   * code that switches between the two layouts can share the root only as a View.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView acceptBtn;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final TextView callInfo;

  @NonNull
  public final LinearLayout callLayout;

  /**
   * ScrollView accepts only one direct child and throws IllegalStateException on a second, so new
   * menu entries must go into that child, not into this view.
   */
  @NonNull
  public final ScrollView cameraMenuLayout;

  @NonNull
  public final Button cameraMode;

  @NonNull
  public final TextView cancelImageButton;

  @NonNull
  public final ConstraintLayout coverLayout;

  @NonNull
  public final Button endMode;

  @NonNull
  public final Button flashBtn;

  /**
   * The binding only locates this view by id and type; any setup it needs is left to the code that
   * owns the binding.
   */
  @NonNull
  public final FocusView focusView;

  /**
   * Both renderers are only located here. A SurfaceViewRenderer needs init with an EGL context
   * before it can draw frames and release when it is done, and the owning code must handle both.
   */
  @NonNull
  public final SurfaceViewRenderer fullscreenVideoView;

  /**
   * muteBtn and switchBtn are CheckedTextViews, so their on/off state is read with isChecked and
   * set with setChecked by the code that handles their clicks.
   */
  @NonNull
  public final CheckedTextView muteBtn;

  @NonNull
  public final LinearLayout optionLayout;

  @NonNull
  public final TextView rejectBtn;

  @NonNull
  public final ImageView scaleModeBtn;

  /**
   * Typed as AppCompatSeekBar, so callers can use setOnSeekBarChangeListener and getProgress on it
   * without a cast.
   */
  @NonNull
  public final AppCompatSeekBar seekbar;

  @NonNull
  public final Button sendFile02Btn;

  @NonNull
  public final Button sendFile03Btn;

  @NonNull
  public final Button sendFileBtn;

  @NonNull
  public final TextView showInfoTv;

  @NonNull
  public final SurfaceViewRenderer smallVideoView;

  @NonNull
  public final TextView stopAllBtn;

  @NonNull
  public final CheckedTextView switchBtn;

  @NonNull
  public final Button switchCameraBtn;

  @NonNull
  public final Button takePicBtn;

  @NonNull
  public final TextView timeInfo;

  @NonNull
  public final TextView toNickName;

  /**
   * The argument order must match the order bind passes values in. Two parameters of the same type
   * swapped here, such as the two SurfaceViewRenderers, would still compile but bind the wrong
   * views.
   */
  private ActivityCallOriginalBinding(@NonNull FrameLayout rootView, @NonNull TextView acceptBtn,
      @NonNull ImageView avatar, @NonNull TextView callInfo, @NonNull LinearLayout callLayout,
      @NonNull ScrollView cameraMenuLayout, @NonNull Button cameraMode,
      @NonNull TextView cancelImageButton, @NonNull ConstraintLayout coverLayout,
      @NonNull Button endMode, @NonNull Button flashBtn, @NonNull FocusView focusView,
      @NonNull SurfaceViewRenderer fullscreenVideoView, @NonNull CheckedTextView muteBtn,
      @NonNull LinearLayout optionLayout, @NonNull TextView rejectBtn,
      @NonNull ImageView scaleModeBtn, @NonNull AppCompatSeekBar seekbar,
      @NonNull Button sendFile02Btn, @NonNull Button sendFile03Btn, @NonNull Button sendFileBtn,
      @NonNull TextView showInfoTv, @NonNull SurfaceViewRenderer smallVideoView,
      @NonNull TextView stopAllBtn, @NonNull CheckedTextView switchBtn,
      @NonNull Button switchCameraBtn, @NonNull Button takePicBtn, @NonNull TextView timeInfo,
      @NonNull TextView toNickName) {
    this.rootView = rootView;
    this.acceptBtn = acceptBtn;
    this.avatar = avatar;
    this.callInfo = callInfo;
    this.callLayout = callLayout;
    this.cameraMenuLayout = cameraMenuLayout;
    this.cameraMode = cameraMode;
    this.cancelImageButton = cancelImageButton;
    this.coverLayout = coverLayout;
    this.endMode = endMode;
    this.flashBtn = flashBtn;
    this.focusView = focusView;
    this.fullscreenVideoView = fullscreenVideoView;
    this.muteBtn = muteBtn;
    this.optionLayout = optionLayout;
    this.rejectBtn = rejectBtn;
    this.scaleModeBtn = scaleModeBtn;
    this.seekbar = seekbar;
    this.sendFile02Btn = sendFile02Btn;
    this.sendFile03Btn = sendFile03Btn;
    this.sendFileBtn = sendFileBtn;
    this.showInfoTv = showInfoTv;
    this.smallVideoView = smallVideoView;
    this.stopAllBtn = stopAllBtn;
    this.switchBtn = switchBtn;
    this.switchCameraBtn = switchCameraBtn;
    this.takePicBtn = takePicBtn;
    this.timeInfo = timeInfo;
    this.toNickName = toNickName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCallOriginalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCallOriginalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches by itself here; addView below does it when asked, so parent must
    // be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_call_original, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any tree whose root is a FrameLayout and that contains all 28 ids; otherwise the cast
   * or the missing-id path throws.
   */
  @NonNull
  public static ActivityCallOriginalBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    // Lookups run in alphabetical order of id name, so if both send_file_btn and take_pic_btn are
    // missing, the error names send_file_btn. Digits sort before the underscore, so
    // send_file02_btn is checked before send_file_btn.
    missingId: {
      id = R.id.accept_btn;
      TextView acceptBtn = ViewBindings.findChildViewById(rootView, id);
      if (acceptBtn == null) {
        break missingId;
      }

      id = R.id.avatar;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.call_info;
      TextView callInfo = ViewBindings.findChildViewById(rootView, id);
      if (callInfo == null) {
        break missingId;
      }

      id = R.id.call_layout;
      LinearLayout callLayout = ViewBindings.findChildViewById(rootView, id);
      if (callLayout == null) {
        break missingId;
      }

      id = R.id.camera_menu_layout;
      ScrollView cameraMenuLayout = ViewBindings.findChildViewById(rootView, id);
      if (cameraMenuLayout == null) {
        break missingId;
      }

      id = R.id.camera_mode;
      Button cameraMode = ViewBindings.findChildViewById(rootView, id);
      if (cameraMode == null) {
        break missingId;
      }

      id = R.id.cancel_image_button;
      TextView cancelImageButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelImageButton == null) {
        break missingId;
      }

      id = R.id.cover_layout;
      ConstraintLayout coverLayout = ViewBindings.findChildViewById(rootView, id);
      if (coverLayout == null) {
        break missingId;
      }

      id = R.id.end_mode;
      Button endMode = ViewBindings.findChildViewById(rootView, id);
      if (endMode == null) {
        break missingId;
      }

      id = R.id.flash_btn;
      Button flashBtn = ViewBindings.findChildViewById(rootView, id);
      if (flashBtn == null) {
        break missingId;
      }

      id = R.id.focus_view;
      // findChildViewById is generic, so the cast to FocusView happens on this assignment. A view
      // with this id but of another class fails here with ClassCastException, not on the null
      // check.
      FocusView focusView = ViewBindings.findChildViewById(rootView, id);
      if (focusView == null) {
        break missingId;
      }

      id = R.id.fullscreen_video_view;
      // The full-screen and small renderers are looked up as separate ids, so each must appear in
      // the layout with its own id.
      SurfaceViewRenderer fullscreenVideoView = ViewBindings.findChildViewById(rootView, id);
      if (fullscreenVideoView == null) {
        break missingId;
      }

      id = R.id.mute_btn;
      CheckedTextView muteBtn = ViewBindings.findChildViewById(rootView, id);
      if (muteBtn == null) {
        break missingId;
      }

      id = R.id.option_layout;
      LinearLayout optionLayout = ViewBindings.findChildViewById(rootView, id);
      if (optionLayout == null) {
        break missingId;
      }

      id = R.id.reject_btn;
      TextView rejectBtn = ViewBindings.findChildViewById(rootView, id);
      if (rejectBtn == null) {
        break missingId;
      }

      id = R.id.scale_mode_btn;
      ImageView scaleModeBtn = ViewBindings.findChildViewById(rootView, id);
      if (scaleModeBtn == null) {
        break missingId;
      }

      id = R.id.seekbar;
      AppCompatSeekBar seekbar = ViewBindings.findChildViewById(rootView, id);
      if (seekbar == null) {
        break missingId;
      }

      id = R.id.send_file02_btn;
      Button sendFile02Btn = ViewBindings.findChildViewById(rootView, id);
      if (sendFile02Btn == null) {
        break missingId;
      }

      id = R.id.send_file03_btn;
      Button sendFile03Btn = ViewBindings.findChildViewById(rootView, id);
      if (sendFile03Btn == null) {
        break missingId;
      }

      id = R.id.send_file_btn;
      Button sendFileBtn = ViewBindings.findChildViewById(rootView, id);
      if (sendFileBtn == null) {
        break missingId;
      }

      id = R.id.show_info_tv;
      TextView showInfoTv = ViewBindings.findChildViewById(rootView, id);
      if (showInfoTv == null) {
        break missingId;
      }

      id = R.id.small_video_view;
      SurfaceViewRenderer smallVideoView = ViewBindings.findChildViewById(rootView, id);
      if (smallVideoView == null) {
        break missingId;
      }

      id = R.id.stop_all_btn;
      TextView stopAllBtn = ViewBindings.findChildViewById(rootView, id);
      if (stopAllBtn == null) {
        break missingId;
      }

      id = R.id.switch_btn;
      CheckedTextView switchBtn = ViewBindings.findChildViewById(rootView, id);
      if (switchBtn == null) {
        break missingId;
      }

      id = R.id.switch_camera_btn;
      Button switchCameraBtn = ViewBindings.findChildViewById(rootView, id);
      if (switchCameraBtn == null) {
        break missingId;
      }

      id = R.id.take_pic_btn;
      Button takePicBtn = ViewBindings.findChildViewById(rootView, id);
      if (takePicBtn == null) {
        break missingId;
      }

      id = R.id.time_info;
      TextView timeInfo = ViewBindings.findChildViewById(rootView, id);
      if (timeInfo == null) {
        break missingId;
      }

      id = R.id.to_nick_name;
      TextView toNickName = ViewBindings.findChildViewById(rootView, id);
      if (toNickName == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed to bind is not a FrameLayout.
      return new ActivityCallOriginalBinding((FrameLayout) rootView, acceptBtn, avatar, callInfo,
          callLayout, cameraMenuLayout, cameraMode, cancelImageButton, coverLayout, endMode,
          flashBtn, focusView, fullscreenVideoView, muteBtn, optionLayout, rejectBtn, scaleModeBtn,
          seekbar, sendFile02Btn, sendFile03Btn, sendFileBtn, showInfoTv, smallVideoView, stopAllBtn,
          switchBtn, switchCameraBtn, takePicBtn, timeInfo, toNickName);
    }
    // getResourceName gives the package:type/entry name of the missing id, such as one ending in
    // id/seekbar, so the exception names the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
