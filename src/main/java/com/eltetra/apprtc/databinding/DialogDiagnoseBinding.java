/*
 * Binds the dialog_diagnose layout: inflate builds the tree from R.layout.dialog_diagnose, and
 * bind turns its root into a DialogDiagnoseBinding with seven required children, which are four
 * TextViews, an ImageView, a FrameLayout and a LottieAnimationView. Only bind calls the private
 * constructor, and only after every lookup returns non-null, so each public field holds a view
 * from the same tree. The root is reached through getRoot(), typed as ConstraintLayout.
 */
package com.eltetra.apprtc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.eltetra.apprtc.R;

public final class DialogDiagnoseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView bleDeviceImg;

  /**
   * Declared as LottieAnimationView, the Lottie library's animation view, so the layout's
   * bleFinishImg element must be of that class or a subclass, or bind throws a ClassCastException.
   */
  @NonNull
  public final LottieAnimationView bleFinishImg;

  @NonNull
  public final TextView dialogAcceptTV;

  @NonNull
  public final FrameLayout dialogContainer;

  @NonNull
  public final TextView dialogDeclineTV;

  @NonNull
  public final TextView dialogInfoTV;

  @NonNull
  public final TextView otherInfoTV;

  /**
   * Private, so the only way to build an instance is through bind's checks.
   */
  private DialogDiagnoseBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView bleDeviceImg,
      @NonNull LottieAnimationView bleFinishImg, @NonNull TextView dialogAcceptTV,
      @NonNull FrameLayout dialogContainer, @NonNull TextView dialogDeclineTV,
      @NonNull TextView dialogInfoTV, @NonNull TextView otherInfoTV) {
    this.rootView = rootView;
    this.bleDeviceImg = bleDeviceImg;
    this.bleFinishImg = bleFinishImg;
    this.dialogAcceptTV = dialogAcceptTV;
    this.dialogContainer = dialogContainer;
    this.dialogDeclineTV = dialogDeclineTV;
    this.dialogInfoTV = dialogInfoTV;
    this.otherInfoTV = otherInfoTV;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDiagnoseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching so the returned view is the layout root and not the parent; the
   * optional addView afterwards does the attaching. attachToParent true requires a non-null
   * parent.
   */
  @NonNull
  public static DialogDiagnoseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_diagnose, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The first missing child in declaration order decides the message: if bleDeviceImg is present
   * but bleFinishImg and otherInfoTV are both absent, bleFinishImg is reported and the later
   * lookups never run. The final cast needs a ConstraintLayout root.
   */
  @NonNull
  public static DialogDiagnoseBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block with its id set.
    int id;
    missingId: {
      id = R.id.bleDeviceImg;
      ImageView bleDeviceImg = ViewBindings.findChildViewById(rootView, id);
      if (bleDeviceImg == null) {
        break missingId;
      }

      id = R.id.bleFinishImg;
      LottieAnimationView bleFinishImg = ViewBindings.findChildViewById(rootView, id);
      if (bleFinishImg == null) {
        break missingId;
      }

      id = R.id.dialogAcceptTV;
      TextView dialogAcceptTV = ViewBindings.findChildViewById(rootView, id);
      if (dialogAcceptTV == null) {
        break missingId;
      }

      id = R.id.dialogContainer;
      FrameLayout dialogContainer = ViewBindings.findChildViewById(rootView, id);
      if (dialogContainer == null) {
        break missingId;
      }

      id = R.id.dialogDeclineTV;
      TextView dialogDeclineTV = ViewBindings.findChildViewById(rootView, id);
      if (dialogDeclineTV == null) {
        break missingId;
      }

      id = R.id.dialogInfoTV;
      TextView dialogInfoTV = ViewBindings.findChildViewById(rootView, id);
      if (dialogInfoTV == null) {
        break missingId;
      }

      id = R.id.otherInfoTV;
      TextView otherInfoTV = ViewBindings.findChildViewById(rootView, id);
      if (otherInfoTV == null) {
        break missingId;
      }

      return new DialogDiagnoseBinding((ConstraintLayout) rootView, bleDeviceImg, bleFinishImg,
          dialogAcceptTV, dialogContainer, dialogDeclineTV, dialogInfoTV, otherInfoTV);
    }
    // The failure is reported as a NullPointerException that carries the full resource name, such
    // as "com.eltetra.apprtc:id/bleDeviceImg".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
