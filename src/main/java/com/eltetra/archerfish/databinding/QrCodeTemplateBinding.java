/*
 * Binds the qr_code_template layout, whose LinearLayout root holds three TextViews and two
 * ImageViews. inflate creates the tree from the resource, optionally attaches it, then calls bind.
 * bind resolves the five children by id in order and throws with the resource name of the first
 * one not found. The qrContainer field is the root itself rather than a looked-up child.
 */
package com.eltetra.archerfish.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltetra.archerfish.R;

public final class QrCodeTemplateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView groupTextView;

  @NonNull
  public final TextView nameTextView;

  @NonNull
  public final TextView orgTextView;

  @NonNull
  public final ImageView profileImageView;

  @NonNull
  public final ImageView qrCodeImageView;

  @NonNull
  public final LinearLayout qrContainer;

  private QrCodeTemplateBinding(@NonNull LinearLayout rootView, @NonNull TextView groupTextView,
      @NonNull TextView nameTextView, @NonNull TextView orgTextView,
      @NonNull ImageView profileImageView, @NonNull ImageView qrCodeImageView,
      @NonNull LinearLayout qrContainer) {
    this.rootView = rootView;
    this.groupTextView = groupTextView;
    this.nameTextView = nameTextView;
    this.orgTextView = orgTextView;
    this.profileImageView = profileImageView;
    this.qrCodeImageView = qrCodeImageView;
    this.qrContainer = qrContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QrCodeTemplateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QrCodeTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false gives the root layout params for that parent. Attaching
    // happens below through addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.qr_code_template, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QrCodeTemplateBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    // id is reassigned before each lookup, so a break leaves it naming the absent view; e.g. if
    // qr_code_image_view is missing, the four earlier lookups pass and the message names
    // qr_code_image_view.
    missingId: {
      id = R.id.group_text_view;
      TextView groupTextView = ViewBindings.findChildViewById(rootView, id);
      if (groupTextView == null) {
        break missingId;
      }

      id = R.id.name_text_view;
      TextView nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      id = R.id.org_text_view;
      TextView orgTextView = ViewBindings.findChildViewById(rootView, id);
      if (orgTextView == null) {
        break missingId;
      }

      id = R.id.profile_image_view;
      ImageView profileImageView = ViewBindings.findChildViewById(rootView, id);
      if (profileImageView == null) {
        break missingId;
      }

      id = R.id.qr_code_image_view;
      ImageView qrCodeImageView = ViewBindings.findChildViewById(rootView, id);
      if (qrCodeImageView == null) {
        break missingId;
      }

      // No lookup is done here: the root serves as qrContainer, so both fields refer to the same
      // LinearLayout and this step cannot hit the missing-id path. A root that is not a
      // LinearLayout throws ClassCastException.
      LinearLayout qrContainer = (LinearLayout) rootView;

      return new QrCodeTemplateBinding((LinearLayout) rootView, groupTextView, nameTextView,
          orgTextView, profileImageView, qrCodeImageView, qrContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
