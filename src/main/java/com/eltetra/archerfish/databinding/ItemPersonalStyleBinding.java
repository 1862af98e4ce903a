/*
 * Binds the item_personal_style layout, a LinearLayout root holding two image views and two text
 * views, to typed fields. inflate creates the view tree and passes its root to bind. bind finds
 * each child by id in a fixed order and builds the binding only when all four are found; otherwise
 * it throws, naming the first one that is missing.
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

public final class ItemPersonalStyleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView arrowImg;

  @NonNull
  public final ImageView rightImageView;

  @NonNull
  public final TextView rightTxt;

  @NonNull
  public final TextView title;

  /**
   * Only reached from bind, so each argument has already been checked for null.
   */
  private ItemPersonalStyleBinding(@NonNull LinearLayout rootView, @NonNull ImageView arrowImg,
      @NonNull ImageView rightImageView, @NonNull TextView rightTxt, @NonNull TextView title) {
    this.rootView = rootView;
    this.arrowImg = arrowImg;
    this.rightImageView = rightImageView;
    this.rightTxt = rightTxt;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPersonalStyleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPersonalStyleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here. A true attachToParent adds the root with
    // addView and requires parent to be non-null.
    View root = inflater.inflate(R.layout.item_personal_style, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPersonalStyleBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.arrow_img;
      // Lookups run in this order: arrow_img, right_image_view, right_txt, title. If right_txt and
      // title are both absent, id still holds right_txt when the block is left, so the error names
      // right_txt.
      ImageView arrowImg = ViewBindings.findChildViewById(rootView, id);
      if (arrowImg == null) {
        break missingId;
      }

      id = R.id.right_image_view;
      ImageView rightImageView = ViewBindings.findChildViewById(rootView, id);
      if (rightImageView == null) {
        break missingId;
      }

      id = R.id.right_txt;
      TextView rightTxt = ViewBindings.findChildViewById(rootView, id);
      if (rightTxt == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ItemPersonalStyleBinding((LinearLayout) rootView, arrowImg, rightImageView,
          rightTxt, title);
    }
    // getResourceName gives the full name, such as "com.eltetra.archerfish:id/title", for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
