/*
 * Holds typed references to the views of the new-tip visit layout so callers skip repeated id
 * lookups. Both inflate overloads end in bind, which looks up every required child in a fixed
 * order and wraps the included action bar in its own binding. It then either builds the object
 * through the private constructor or throws, naming the first id it could not find.
 */
package com.eltetra.archerfish.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltetra.archerfish.R;

public final class ActivityVisitNewTipBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button continueBtn;

  @NonNull
  public final TextView dialTv;

  @NonNull
  public final TextView emergencyTv;

  @NonNull
  public final ConstraintLayout iconView;

  @NonNull
  public final TextView numberTv;

  @NonNull
  public final TextView tipTextView;

  /**
   * A nested binding: bind wraps the included action-bar view with ActionbarNormalBinding.bind, so
   * that view's children are reached through this field.
   */
  @NonNull
  public final ActionbarNormalBinding toolbarLayout;

  private ActivityVisitNewTipBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button continueBtn, @NonNull TextView dialTv, @NonNull TextView emergencyTv,
      @NonNull ConstraintLayout iconView, @NonNull TextView numberTv,
      @NonNull TextView tipTextView, @NonNull ActionbarNormalBinding toolbarLayout) {
    this.rootView = rootView;
    this.continueBtn = continueBtn;
    this.dialTv = dialTv;
    this.emergencyTv = emergencyTv;
    this.iconView = iconView;
    this.numberTv = numberTv;
    this.tipTextView = tipTextView;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVisitNewTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Handing parent to the inflater with attach set to false lets the root take layout params from
   * parent without being attached. addView then attaches it, so attachToParent true needs a
   * non-null parent.
   */
  @NonNull
  public static ActivityVisitNewTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_visit_new_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVisitNewTipBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block and is reported by its id below.
    int id;
    // id keeps the last lookup tried, so if several views are absent the message names the first
    // in this order; e.g. with continue_btn found and dial_tv absent, the break leaves id at
    // R.id.dial_tv.
    missingId: {
      id = R.id.continue_btn;
      Button continueBtn = ViewBindings.findChildViewById(rootView, id);
      if (continueBtn == null) {
        break missingId;
      }

      id = R.id.dial_tv;
      TextView dialTv = ViewBindings.findChildViewById(rootView, id);
      if (dialTv == null) {
        break missingId;
      }

      id = R.id.emergency_tv;
      TextView emergencyTv = ViewBindings.findChildViewById(rootView, id);
      if (emergencyTv == null) {
        break missingId;
      }

      id = R.id.iconView;
      ConstraintLayout iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.number_tv;
      TextView numberTv = ViewBindings.findChildViewById(rootView, id);
      if (numberTv == null) {
        break missingId;
      }

      id = R.id.tip_text_view;
      TextView tipTextView = ViewBindings.findChildViewById(rootView, id);
      if (tipTextView == null) {
        break missingId;
      }

      id = R.id.toolbarLayout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      ActionbarNormalBinding binding_toolbarLayout = ActionbarNormalBinding.bind(toolbarLayout);

      // The cast requires the layout root to be a ConstraintLayout; any other root type fails here
      // with ClassCastException.
      return new ActivityVisitNewTipBinding((ConstraintLayout) rootView, continueBtn, dialTv,
          emergencyTv, iconView, numberTv, tipTextView, binding_toolbarLayout);
    }
    // getResourceName turns the integer id into its resource name so the exception message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
