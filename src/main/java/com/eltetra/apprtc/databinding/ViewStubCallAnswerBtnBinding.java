/*
 * Binds the view_stub_call_answer_btn layout: a LinearLayout root with four required children,
 * three CheckedTextViews and one plain TextView. inflate builds the tree from the layout resource,
 * and bind looks up muteBtn, speakerModeBtn, stopAllBtn and switchBtn in that order, returning the
 * binding once all are found. The public fields give direct access to these views, and the root
 * comes from getRoot().
 */
package com.eltetra.apprtc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltetra.apprtc.R;

public final class ViewStubCallAnswerBtnBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * CheckedTextView implements Checkable, so this and the other two CheckedTextView fields carry a
   * checked state that a plain TextView like stopAllBtn does not.
   */
  @NonNull
  public final CheckedTextView muteBtn;

  @NonNull
  public final CheckedTextView speakerModeBtn;

  @NonNull
  public final TextView stopAllBtn;

  @NonNull
  public final CheckedTextView switchBtn;

  private ViewStubCallAnswerBtnBinding(@NonNull LinearLayout rootView,
      @NonNull CheckedTextView muteBtn, @NonNull CheckedTextView speakerModeBtn,
      @NonNull TextView stopAllBtn, @NonNull CheckedTextView switchBtn) {
    this.rootView = rootView;
    this.muteBtn = muteBtn;
    this.speakerModeBtn = speakerModeBtn;
    this.stopAllBtn = stopAllBtn;
    this.switchBtn = switchBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewStubCallAnswerBtnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates detached so bind gets the layout root; attachToParent true then adds it to parent,
   * which must not be null.
   */
  @NonNull
  public static ViewStubCallAnswerBtnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_stub_call_answer_btn, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * If mute_btn exists but stop_all_btn does not, the lookups end after speaker_mode_btn and
   * stop_all_btn is named; switch_btn is never searched.
   */
  @NonNull
  public static ViewStubCallAnswerBtnBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block with its id set.
    int id;
    missingId: {
      id = R.id.mute_btn;
      CheckedTextView muteBtn = ViewBindings.findChildViewById(rootView, id);
      if (muteBtn == null) {
        break missingId;
      }

      id = R.id.speaker_mode_btn;
      CheckedTextView speakerModeBtn = ViewBindings.findChildViewById(rootView, id);
      if (speakerModeBtn == null) {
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

      return new ViewStubCallAnswerBtnBinding((LinearLayout) rootView, muteBtn, speakerModeBtn,
          stopAllBtn, switchBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
