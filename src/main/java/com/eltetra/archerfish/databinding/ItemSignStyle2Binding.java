/*
 * Binds the item_sign_style2 row, a LinearLayout holding a key text, a value text and a right-side
 * image, each exposed as a final field. Both inflate overloads build the view tree and pass it to
 * bind. bind checks the three children in order; if one is absent, it throws and names the first
 * missing id before any binding is built.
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

public final class ItemSignStyle2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView key;

  @NonNull
  public final ImageView rightImageView;

  @NonNull
  public final TextView value;

  private ItemSignStyle2Binding(@NonNull LinearLayout rootView, @NonNull TextView key,
      @NonNull ImageView rightImageView, @NonNull TextView value) {
    this.rootView = rootView;
    this.key = key;
    this.rightImageView = rightImageView;
    this.value = value;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSignStyle2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSignStyle2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params during inflation. The addView below attaches the root
    // when asked, and in that case parent must be non-null.
    View root = inflater.inflate(R.layout.item_sign_style2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSignStyle2Binding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // If key resolves but right_image_view does not, id is R.id.right_image_view at the break, and
    // value is never searched.
    missingId: {
      id = R.id.key;
      TextView key = ViewBindings.findChildViewById(rootView, id);
      if (key == null) {
        break missingId;
      }

      id = R.id.right_image_view;
      ImageView rightImageView = ViewBindings.findChildViewById(rootView, id);
      if (rightImageView == null) {
        break missingId;
      }

      id = R.id.value;
      TextView value = ViewBindings.findChildViewById(rootView, id);
      if (value == null) {
        break missingId;
      }

      // The cast assumes a LinearLayout root, matching the type getRoot returns.
      return new ItemSignStyle2Binding((LinearLayout) rootView, key, rightImageView, value);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
