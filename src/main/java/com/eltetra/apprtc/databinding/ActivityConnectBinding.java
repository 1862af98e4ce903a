/*
 * Binds the eight views of the activity_connect layout: six buttons, an EditText for the call id
 * and a TextView for log output. inflate builds the layout and passes the root to bind. bind
 * checks each required id in turn, throws on the first one absent, and otherwise builds the
 * binding with the root cast to ConstraintLayout.
 */
package com.eltetra.apprtc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltetra.apprtc.R;

public final class ActivityConnectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button alertWindow;

  @NonNull
  public final Button audioCallBtn;

  @NonNull
  public final Button callBtn;

  /**
   * The only editable view here; callers read the entered id through getText().toString().
   */
  @NonNull
  public final EditText callIdEt;

  @NonNull
  public final Button downloadTestFileBtn;

  @NonNull
  public final Button jingleAccept;

  @NonNull
  public final Button jingleSendIce;

  /**
   * A plain TextView: setText replaces its content and append adds to the end.
   */
  @NonNull
  public final TextView logTv;

  /**
   * Each argument is assigned to the matching final field; bind supplies them in the same
   * alphabetical order the fields are declared in.
   */
  private ActivityConnectBinding(@NonNull ConstraintLayout rootView, @NonNull Button alertWindow,
      @NonNull Button audioCallBtn, @NonNull Button callBtn, @NonNull EditText callIdEt,
      @NonNull Button downloadTestFileBtn, @NonNull Button jingleAccept,
      @NonNull Button jingleSendIce, @NonNull TextView logTv) {
    this.rootView = rootView;
    this.alertWindow = alertWindow;
    this.audioCallBtn = audioCallBtn;
    this.callBtn = callBtn;
    this.callIdEt = callIdEt;
    this.downloadTestFileBtn = downloadTestFileBtn;
    this.jingleAccept = jingleAccept;
    this.jingleSendIce = jingleSendIce;
    this.logTv = logTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConnectBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's XML layout params are ignored until it is attached elsewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConnectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches by itself here; addView below does, so parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_connect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any tree whose root is a ConstraintLayout and that holds all eight ids.
   */
  @NonNull
  public static ActivityConnectBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    // alert_window is checked first and log_tv last, so if both are missing, the error names
    // alert_window.
    missingId: {
      id = R.id.alert_window;
      Button alertWindow = ViewBindings.findChildViewById(rootView, id);
      if (alertWindow == null) {
        break missingId;
      }

      id = R.id.audio_call_btn;
      Button audioCallBtn = ViewBindings.findChildViewById(rootView, id);
      if (audioCallBtn == null) {
        break missingId;
      }

      id = R.id.call_btn;
      Button callBtn = ViewBindings.findChildViewById(rootView, id);
      if (callBtn == null) {
        break missingId;
      }

      id = R.id.call_id_et;
      EditText callIdEt = ViewBindings.findChildViewById(rootView, id);
      if (callIdEt == null) {
        break missingId;
      }

      id = R.id.download_test_file_btn;
      Button downloadTestFileBtn = ViewBindings.findChildViewById(rootView, id);
      if (downloadTestFileBtn == null) {
        break missingId;
      }

      id = R.id.jingle_accept;
      Button jingleAccept = ViewBindings.findChildViewById(rootView, id);
      if (jingleAccept == null) {
        break missingId;
      }

      id = R.id.jingle_send_ice;
      Button jingleSendIce = ViewBindings.findChildViewById(rootView, id);
      if (jingleSendIce == null) {
        break missingId;
      }

      id = R.id.log_tv;
      TextView logTv = ViewBindings.findChildViewById(rootView, id);
      if (logTv == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed to bind is not a ConstraintLayout.
      return new ActivityConnectBinding((ConstraintLayout) rootView, alertWindow, audioCallBtn,
          callBtn, callIdEt, downloadTestFileBtn, jingleAccept, jingleSendIce, logTv);
    }
    // getResourceName turns the failed id into its package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
