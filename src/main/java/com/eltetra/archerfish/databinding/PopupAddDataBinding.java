/*
 * Binds the popup_add_data layout, holding its cancel and confirm image buttons and the content
 * LinearLayout. inflate creates the tree, optionally attaches it to a parent, and always ends in
 * bind, which can also wrap a tree inflated elsewhere. bind looks each view up by id in a fixed
 * order and stops at the first one not found.
 */
package com.eltetra.archerfish.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltetra.archerfish.R;

public final class PopupAddDataBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageButton cancelImageButton;

  @NonNull
  public final ImageButton confirmImageButton;

  @NonNull
  public final LinearLayout contentLayout;

  private PopupAddDataBinding(@NonNull FrameLayout rootView,
      @NonNull ImageButton cancelImageButton, @NonNull ImageButton confirmImageButton,
      @NonNull LinearLayout contentLayout) {
    this.rootView = rootView;
    this.cancelImageButton = cancelImageButton;
    this.confirmImageButton = confirmImageButton;
    this.contentLayout = contentLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupAddDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupAddDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only to size layout params; attachToParent true with a
    // null parent would throw at addView.
    View root = inflater.inflate(R.layout.popup_add_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupAddDataBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    // id always holds the last id tried, so after a break it names exactly the missing view; e.g.
    // if confirm_image_button is absent, cancel was already found and the message names
    // confirm_image_button.
    missingId: {
      id = R.id.cancel_image_button;
      ImageButton cancelImageButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelImageButton == null) {
        break missingId;
      }

      id = R.id.confirm_image_button;
      ImageButton confirmImageButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmImageButton == null) {
        break missingId;
      }

      id = R.id.content_layout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, so binding a tree with a different root type throws
      // ClassCastException even after every lookup succeeds.
      return new PopupAddDataBinding((FrameLayout) rootView, cancelImageButton, confirmImageButton,
          contentLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
