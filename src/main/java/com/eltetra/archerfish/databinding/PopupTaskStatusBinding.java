/*
 * Binds the popup_task_status layout: a header TextView, two divider views and ten
 * AppCompatButtons under a ConstraintLayout root. inflate creates the tree from the layout
 * resource, optionally attaches it, and hands it to bind; bind can also be called directly on a
 * tree inflated elsewhere. bind looks every child up by id in alphabetical order of field name,
 * which is also the constructor's parameter order, and the first missing one aborts the whole
 * binding.
 */
package com.eltetra.archerfish.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltetra.archerfish.R;

/**
 * Holds final references to each bound view, so callers reach them as fields without further
 * lookups; the references stay fixed for the binding's lifetime.
 */
public final class PopupTaskStatusBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton deliveredButton;

  @NonNull
  public final View div1;

  @NonNull
  public final View div2;

  @NonNull
  public final AppCompatButton errorButton;

  @NonNull
  public final AppCompatButton failedButton;

  @NonNull
  public final TextView headerTextView;

  @NonNull
  public final AppCompatButton inProgressButton;

  @NonNull
  public final AppCompatButton lackOfMedButton;

  @NonNull
  public final AppCompatButton noStatusButton;

  @NonNull
  public final AppCompatButton onHoldButton;

  @NonNull
  public final AppCompatButton pickedUpButton;

  @NonNull
  public final AppCompatButton readyPickButton;

  @NonNull
  public final AppCompatButton waitingButton;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null.
   */
  private PopupTaskStatusBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton deliveredButton, @NonNull View div1, @NonNull View div2,
      @NonNull AppCompatButton errorButton, @NonNull AppCompatButton failedButton,
      @NonNull TextView headerTextView, @NonNull AppCompatButton inProgressButton,
      @NonNull AppCompatButton lackOfMedButton, @NonNull AppCompatButton noStatusButton,
      @NonNull AppCompatButton onHoldButton, @NonNull AppCompatButton pickedUpButton,
      @NonNull AppCompatButton readyPickButton, @NonNull AppCompatButton waitingButton) {
    this.rootView = rootView;
    this.deliveredButton = deliveredButton;
    this.div1 = div1;
    this.div2 = div2;
    this.errorButton = errorButton;
    this.failedButton = failedButton;
    this.headerTextView = headerTextView;
    this.inProgressButton = inProgressButton;
    this.lackOfMedButton = lackOfMedButton;
    this.noStatusButton = noStatusButton;
    this.onHoldButton = onHoldButton;
    this.pickedUpButton = pickedUpButton;
    this.readyPickButton = readyPickButton;
    this.waitingButton = waitingButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupTaskStatusBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the root gets no parent-derived layout params and
    // stays detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupTaskStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach false so the root's layout params are built for that
    // parent. Attaching is done by the addView below, which needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.popup_task_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupTaskStatusBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    // Each step writes id before searching, so when a lookup fails, id still names that view; e.g.
    // with header_text_view absent, the five views before it are found, the block breaks at the
    // header check and the message names header_text_view.
    missingId: {
      id = R.id.delivered_button;
      AppCompatButton deliveredButton = ViewBindings.findChildViewById(rootView, id);
      if (deliveredButton == null) {
        break missingId;
      }

      // div1 and div2 are typed as plain View, so their lookups accept any view class.
      id = R.id.div1;
      View div1 = ViewBindings.findChildViewById(rootView, id);
      if (div1 == null) {
        break missingId;
      }

      id = R.id.div2;
      View div2 = ViewBindings.findChildViewById(rootView, id);
      if (div2 == null) {
        break missingId;
      }

      id = R.id.error_button;
      AppCompatButton errorButton = ViewBindings.findChildViewById(rootView, id);
      if (errorButton == null) {
        break missingId;
      }

      id = R.id.failed_button;
      AppCompatButton failedButton = ViewBindings.findChildViewById(rootView, id);
      if (failedButton == null) {
        break missingId;
      }

      id = R.id.header_text_view;
      TextView headerTextView = ViewBindings.findChildViewById(rootView, id);
      if (headerTextView == null) {
        break missingId;
      }

      id = R.id.in_progress_button;
      AppCompatButton inProgressButton = ViewBindings.findChildViewById(rootView, id);
      if (inProgressButton == null) {
        break missingId;
      }

      id = R.id.lack_of_med_button;
      AppCompatButton lackOfMedButton = ViewBindings.findChildViewById(rootView, id);
      if (lackOfMedButton == null) {
        break missingId;
      }

      id = R.id.no_status_button;
      AppCompatButton noStatusButton = ViewBindings.findChildViewById(rootView, id);
      if (noStatusButton == null) {
        break missingId;
      }

      id = R.id.on_hold_button;
      AppCompatButton onHoldButton = ViewBindings.findChildViewById(rootView, id);
      if (onHoldButton == null) {
        break missingId;
      }

      id = R.id.picked_up_button;
      AppCompatButton pickedUpButton = ViewBindings.findChildViewById(rootView, id);
      if (pickedUpButton == null) {
        break missingId;
      }

      id = R.id.ready_pick_button;
      AppCompatButton readyPickButton = ViewBindings.findChildViewById(rootView, id);
      if (readyPickButton == null) {
        break missingId;
      }

      id = R.id.waiting_button;
      AppCompatButton waitingButton = ViewBindings.findChildViewById(rootView, id);
      if (waitingButton == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a tree whose root is another type throws
      // ClassCastException even though every child was found.
      return new PopupTaskStatusBinding((ConstraintLayout) rootView, deliveredButton, div1, div2,
          errorButton, failedButton, headerTextView, inProgressButton, lackOfMedButton,
          noStatusButton, onHoldButton, pickedUpButton, readyPickButton, waitingButton);
    }
    // Only reachable through a break; getResourceName gives the full package:type/entry name of
    // the failed id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
