/*
 * Binds the dialog_tip layout, a LinearLayout root with a title, info text, error tip, image,
 * divider, and cancel and confirm buttons, to final typed fields. inflate builds the tree and
 * calls bind. bind checks all seven views in the order they are declared and throws on the first
 * absent one, so callers never see a partly filled instance. getRoot returns the root to show as
 * the dialog's content.
 */
package com.eltetra.archerfish.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltetra.archerfish.R;

public final class DialogTipBinding implements ViewBinding {
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnConfirm;

  /**
   * Typed as plain View, so any widget with id divider satisfies the lookup.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final TextView errorTip;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView info;

  @NonNull
  public final TextView title;

  private DialogTipBinding(@NonNull LinearLayout rootView, @NonNull Button btnCancel,
      @NonNull Button btnConfirm, @NonNull View divider, @NonNull TextView errorTip,
      @NonNull ImageView imageView, @NonNull TextView info, @NonNull TextView title) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.divider = divider;
    this.errorTip = errorTip;
    this.imageView = imageView;
    this.info = info;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view. With attachToParent true, addView below does it, and
    // parent must then be non-null.
    View root = inflater.inflate(R.layout.dialog_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTipBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the one that was not found.
    int id;
    missingId: {
      id = R.id.btn_cancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      Button btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.divider;
      // With no narrower type requested, this lookup cannot fail on a type mismatch, only on
      // absence.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.error_tip;
      TextView errorTip = ViewBindings.findChildViewById(rootView, id);
      if (errorTip == null) {
        break missingId;
      }

      id = R.id.image_view;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.info;
      TextView info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reaching this line means all seven lookups returned non-null. A root that is not a
      // LinearLayout fails the cast here instead.
      return new DialogTipBinding((LinearLayout) rootView, btnCancel, btnConfirm, divider,
          errorTip, imageView, info, title);
    }
    // For a layout lacking error_tip, the cancel, confirm and divider checks pass and id is left
    // at R.id.error_tip. The exception then reads Missing required view with ID: followed by
    // package:id/error_tip.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
