/*
 * Holds typed references to the views of the activity_call layout, so callers reach them without
 * their own lookups. Both inflate overloads build the layout and pass its root to bind. bind looks
 * up each of the fourteen required children by id and stops at the first one that is absent;
 * otherwise it builds the binding with the root cast to ConstraintLayout. Every field is final and
 * set once in the private constructor, so one binding always refers to exactly one inflated view
 * tree.
 */
package com.eltetra.apprtc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltetra.apprtc.R;

public final class ActivityCallBinding implements ViewBinding {
  /**
   * The root stays private and is exposed through getRoot, which narrows the ViewBinding return
   * type to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView acceptBtn;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final ImageView bgView;

  @NonNull
  public final LinearLayout callLayout;

  @NonNull
  public final TextView callingInfo;

  @NonNull
  public final LinearLayout callingPanelLayout;

  @NonNull
  public final TextView cancelImageButton;

  @NonNull
  public final TextView caseName;

  @NonNull
  public final TextView rejectBtn;

  @NonNull
  public final ImageView scaleModeBtn;

  @NonNull
  public final TextView showInfoTv;

  @NonNull
  public final TextView timeInfo;

  @NonNull
  public final TextView toNickName;

  /**
   * These two fields hold the ViewStubs themselves. ViewStub.inflate() replaces a stub in its
   * parent, so the views it creates must be taken from that call's return value, not from these
   * fields.
   */
  @NonNull
  public final ViewStub viewStubAnswerBtn;

  @NonNull
  public final ViewStub viewStubVideoPart;

  private ActivityCallBinding(@NonNull ConstraintLayout rootView, @NonNull TextView acceptBtn,
      @NonNull ImageView avatar, @NonNull ImageView bgView, @NonNull LinearLayout callLayout,
      @NonNull TextView callingInfo, @NonNull LinearLayout callingPanelLayout,
      @NonNull TextView cancelImageButton, @NonNull TextView caseName, @NonNull TextView rejectBtn,
      @NonNull ImageView scaleModeBtn, @NonNull TextView showInfoTv, @NonNull TextView timeInfo,
      @NonNull TextView toNickName, @NonNull ViewStub viewStubAnswerBtn,
      @NonNull ViewStub viewStubVideoPart) {
    this.rootView = rootView;
    this.acceptBtn = acceptBtn;
    this.avatar = avatar;
    this.bgView = bgView;
    this.callLayout = callLayout;
    this.callingInfo = callingInfo;
    this.callingPanelLayout = callingPanelLayout;
    this.cancelImageButton = cancelImageButton;
    this.caseName = caseName;
    this.rejectBtn = rejectBtn;
    this.scaleModeBtn = scaleModeBtn;
    this.showInfoTv = showInfoTv;
    this.timeInfo = timeInfo;
    this.toNickName = toNickName;
    this.viewStubAnswerBtn = viewStubAnswerBtn;
    this.viewStubVideoPart = viewStubVideoPart;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent the inflater ignores the root's XML layout params, so the result should be
   * attached with a call such as setContentView, which supplies its own.
   */
  @NonNull
  public static ActivityCallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so parent only supplies layout params. Attaching
    // happens through addView below, which means parent must be non-null whenever attachToParent
    // is true.
    View root = inflater.inflate(R.layout.activity_call, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also works on a tree inflated elsewhere, as long as its root is a ConstraintLayout and it
   * holds all fourteen ids; otherwise the cast or the missing-id path below throws.
   */
  @NonNull
  public static ActivityCallBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    // Every failed lookup breaks to the same error path with id still set to the id that was not
    // found. Reaching the return means all fourteen views exist.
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

      id = R.id.bg_view;
      ImageView bgView = ViewBindings.findChildViewById(rootView, id);
      if (bgView == null) {
        break missingId;
      }

      id = R.id.call_layout;
      LinearLayout callLayout = ViewBindings.findChildViewById(rootView, id);
      if (callLayout == null) {
        break missingId;
      }

      id = R.id.calling_info;
      TextView callingInfo = ViewBindings.findChildViewById(rootView, id);
      if (callingInfo == null) {
        break missingId;
      }

      id = R.id.calling_panel_layout;
      LinearLayout callingPanelLayout = ViewBindings.findChildViewById(rootView, id);
      if (callingPanelLayout == null) {
        break missingId;
      }

      id = R.id.cancel_image_button;
      TextView cancelImageButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelImageButton == null) {
        break missingId;
      }

      id = R.id.case_name;
      TextView caseName = ViewBindings.findChildViewById(rootView, id);
      if (caseName == null) {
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

      id = R.id.show_info_tv;
      TextView showInfoTv = ViewBindings.findChildViewById(rootView, id);
      if (showInfoTv == null) {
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

      id = R.id.view_stub_answer_btn;
      ViewStub viewStubAnswerBtn = ViewBindings.findChildViewById(rootView, id);
      if (viewStubAnswerBtn == null) {
        break missingId;
      }

      id = R.id.view_stub_video_part;
      ViewStub viewStubVideoPart = ViewBindings.findChildViewById(rootView, id);
      if (viewStubVideoPart == null) {
        break missingId;
      }

      // The cast throws ClassCastException if bind is given a root that is not a ConstraintLayout.
      return new ActivityCallBinding((ConstraintLayout) rootView, acceptBtn, avatar, bgView,
          callLayout, callingInfo, callingPanelLayout, cancelImageButton, caseName, rejectBtn,
          scaleModeBtn, showInfoTv, timeInfo, toNickName, viewStubAnswerBtn, viewStubVideoPart);
    }
    // getResourceName turns the numeric id into its package:type/entry name, ending in id/avatar
    // when that view is the one missing, so the unchecked exception names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
