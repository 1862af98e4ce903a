/*
 * Binds the dialog_qrcode layout, a LinearLayout root holding an image and download and share
 * buttons, as final typed fields. inflate builds the tree and defers to bind, which resolves the
 * three views in order and throws on the first one it cannot find. getRoot gives the root for the
 * dialog's content.
 */
package com.eltetra.archerfish.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltetra.archerfish.R;

public final class DialogQrcodeBinding implements ViewBinding {
  private final LinearLayout rootView;

  @NonNull
  public final ImageView dialogImage;

  @NonNull
  public final Button downloadButton;

  @NonNull
  public final Button shareButton;

  /**
   * Reached only from bind, after all three lookups returned non-null views.
   */
  private DialogQrcodeBinding(@NonNull LinearLayout rootView, @NonNull ImageView dialogImage,
      @NonNull Button downloadButton, @NonNull Button shareButton) {
    this.rootView = rootView;
    this.dialogImage = dialogImage;
    this.downloadButton = downloadButton;
    this.shareButton = shareButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogQrcodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogQrcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given, it supplies layout params only. Attaching happens below, so the
    // result stays the layout root rather than the parent.
    View root = inflater.inflate(R.layout.dialog_qrcode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogQrcodeBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the one that was not found.
    int id;
    missingId: {
      id = R.id.dialog_image;
      // findChildViewById searches the views at any depth below rootView, but not rootView itself.
      ImageView dialogImage = ViewBindings.findChildViewById(rootView, id);
      if (dialogImage == null) {
        break missingId;
      }

      id = R.id.download_button;
      Button downloadButton = ViewBindings.findChildViewById(rootView, id);
      if (downloadButton == null) {
        break missingId;
      }

      id = R.id.share_button;
      Button shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      return new DialogQrcodeBinding((LinearLayout) rootView, dialogImage, downloadButton,
          shareButton);
    }
    // If share_button is missing, the first two lookups pass and id ends as R.id.share_button. The
    // message then names that entry as package:id/share_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
