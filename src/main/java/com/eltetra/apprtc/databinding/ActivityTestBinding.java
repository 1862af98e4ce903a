/*
 * Turns the activity_test layout into typed view references: the inflate overloads build the tree
 * from R.layout.activity_test and pass its root to bind. bind looks up each of eight required
 * children by id and either returns a binding holding them all or throws. A caller can inflate,
 * hand getRoot() to the screen and then use the public fields, while bind alone serves a tree
 * inflated elsewhere. All fields are final and set once in the private constructor.
 */
package com.eltetra.apprtc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltetra.apprtc.R;

public final class ActivityTestBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button bt1;

  @NonNull
  public final Button bt2;

  @NonNull
  public final Button bt3;

  @NonNull
  public final Guideline guideLine;

  @NonNull
  public final Button loginButton;

  @NonNull
  public final Button registerBtn;

  @NonNull
  public final TextView squareTv;

  @NonNull
  public final TextView usernameTv;

  private ActivityTestBinding(@NonNull ConstraintLayout rootView, @NonNull Button bt1,
      @NonNull Button bt2, @NonNull Button bt3, @NonNull Guideline guideLine,
      @NonNull Button loginButton, @NonNull Button registerBtn, @NonNull TextView squareTv,
      @NonNull TextView usernameTv) {
    this.rootView = rootView;
    this.bt1 = bt1;
    this.bt2 = bt2;
    this.bt3 = bt3;
    this.guideLine = guideLine;
    this.loginButton = loginButton;
    this.registerBtn = registerBtn;
    this.squareTv = squareTv;
    this.usernameTv = usernameTv;
  }

  /**
   * Narrows the ViewBinding return type to ConstraintLayout, which is the type bind casts the root
   * to.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is told not to attach because with attachToRoot true it returns the parent, not
   * the new root; adding the root here keeps bind working on the layout's own root. A null parent
   * with attachToParent true throws a NullPointerException at addView.
   */
  @NonNull
  public static ActivityTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in a fixed order, so with both bt2 and squareTv absent the exception names bt2. A
   * found view of the wrong class fails its assignment with a ClassCastException. A root that is
   * not a ConstraintLayout fails the cast only after all eight lookups succeed.
   */
  @NonNull
  public static ActivityTestBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block with its id set.
    int id;
    missingId: {
      id = R.id.bt1;
      Button bt1 = ViewBindings.findChildViewById(rootView, id);
      if (bt1 == null) {
        break missingId;
      }

      id = R.id.bt2;
      Button bt2 = ViewBindings.findChildViewById(rootView, id);
      if (bt2 == null) {
        break missingId;
      }

      id = R.id.bt3;
      Button bt3 = ViewBindings.findChildViewById(rootView, id);
      if (bt3 == null) {
        break missingId;
      }

      id = R.id.guide_line;
      Guideline guideLine = ViewBindings.findChildViewById(rootView, id);
      if (guideLine == null) {
        break missingId;
      }

      id = R.id.login_button;
      Button loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.register_btn;
      Button registerBtn = ViewBindings.findChildViewById(rootView, id);
      if (registerBtn == null) {
        break missingId;
      }

      id = R.id.square_tv;
      TextView squareTv = ViewBindings.findChildViewById(rootView, id);
      if (squareTv == null) {
        break missingId;
      }

      id = R.id.username_tv;
      TextView usernameTv = ViewBindings.findChildViewById(rootView, id);
      if (usernameTv == null) {
        break missingId;
      }

      return new ActivityTestBinding((ConstraintLayout) rootView, bt1, bt2, bt3, guideLine,
          loginButton, registerBtn, squareTv, usernameTv);
    }
    // getResourceName gives the full name, such as "com.eltetra.apprtc:id/bt1", so the message
    // names the exact view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
