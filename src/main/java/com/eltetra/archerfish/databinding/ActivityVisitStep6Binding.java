/*
 * Binds the activity_visit_step6 layout to one object whose final fields hold its three buttons, a
 * progress text view, a wave loading view and a nested binding for the toolbar. Both inflate
 * overloads build the view tree and then hand its root to bind, and callers with an already
 * inflated root can call bind directly. bind looks up each child by id and calls the private
 * constructor only after every lookup has succeeded. If any lookup fails, bind throws a
 * NullPointerException naming that id, so a returned binding never holds a null field.
 */
package com.eltetra.archerfish.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltetra.archerfish.R;
import com.eltetra.archerfish.ui.components.views.UpTextView;

import me.itangqi.waveloadingview.WaveLoadingView;

public final class ActivityVisitStep6Binding implements ViewBinding {
  /**
   * Root of the inflated layout, handed back by getRoot; bind casts it to ConstraintLayout, so the
   * layout's top view must be of that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button cancelImageButton;

  @NonNull
  public final Button continueBtn;

  @NonNull
  public final UpTextView progressTV;

  @NonNull
  public final Button retryBtn;

  /**
   * Wraps the toolbar view found in bind, built by passing that view to
   * ActionbarNormalBinding.bind rather than storing the raw view.
   */
  @NonNull
  public final ActionbarNormalBinding toolbarLayout;

  @NonNull
  public final WaveLoadingView waveLoadingView;

  /**
   * Private, so instances come only from bind, after all six children have been found.
   */
  private ActivityVisitStep6Binding(@NonNull ConstraintLayout rootView,
      @NonNull Button cancelImageButton, @NonNull Button continueBtn,
      @NonNull UpTextView progressTV, @NonNull Button retryBtn,
      @NonNull ActionbarNormalBinding toolbarLayout, @NonNull WaveLoadingView waveLoadingView) {
    this.rootView = rootView;
    this.cancelImageButton = cancelImageButton;
    this.continueBtn = continueBtn;
    this.progressTV = progressTV;
    this.retryBtn = retryBtn;
    this.toolbarLayout = toolbarLayout;
    this.waveLoadingView = waveLoadingView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVisitStep6Binding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root gets no layout params from a container and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVisitStep6Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout's own top view, which bind needs as its
    // root, while a non-null parent is still used to build that view's layout params.
    View root = inflater.inflate(R.layout.activity_visit_step6, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null because addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVisitStep6Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.cancel_image_button;
      Button cancelImageButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelImageButton == null) {
        break missingId;
      }

      id = R.id.continue_btn;
      Button continueBtn = ViewBindings.findChildViewById(rootView, id);
      if (continueBtn == null) {
        break missingId;
      }

      id = R.id.progressTV;
      UpTextView progressTV = ViewBindings.findChildViewById(rootView, id);
      if (progressTV == null) {
        break missingId;
      }

      id = R.id.retry_btn;
      Button retryBtn = ViewBindings.findChildViewById(rootView, id);
      if (retryBtn == null) {
        break missingId;
      }

      id = R.id.toolbarLayout;
      // Found as a plain View because the next line wraps it in its own binding type.
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      ActionbarNormalBinding binding_toolbarLayout = ActionbarNormalBinding.bind(toolbarLayout);

      id = R.id.waveLoadingView;
      WaveLoadingView waveLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (waveLoadingView == null) {
        break missingId;
      }

      return new ActivityVisitStep6Binding((ConstraintLayout) rootView, cancelImageButton,
          continueBtn, progressTV, retryBtn, binding_toolbarLayout, waveLoadingView);
    }
    // Reached only through a break, with id still set to the lookup that failed: if continue_btn
    // is absent, id stays R.id.continue_btn and getResourceName turns it into the
    // package:type/name form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
