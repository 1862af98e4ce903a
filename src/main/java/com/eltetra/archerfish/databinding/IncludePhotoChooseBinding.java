/*
 * Binds the include_photo_choose layout, a LinearLayout root with the TextViews album and
 * takePhotoBtn, into an object holding each view. inflate builds the view tree and delegates to
 * bind. bind resolves album, then takePhotoBtn, and throws naming the first id it cannot find.
 */
package com.eltetra.archerfish.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltetra.archerfish.R;

public final class IncludePhotoChooseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView album;

  /**
   * Refers to the same object as rootView, since bind assigns the cast root to both.
   */
  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final TextView takePhotoBtn;

  private IncludePhotoChooseBinding(@NonNull LinearLayout rootView, @NonNull TextView album,
      @NonNull LinearLayout bottomLayout, @NonNull TextView takePhotoBtn) {
    this.rootView = rootView;
    this.album = album;
    this.bottomLayout = bottomLayout;
    this.takePhotoBtn = takePhotoBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludePhotoChooseBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes null and false, so the inflated root gets no layout params from a parent and is never
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludePhotoChooseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.include_photo_choose, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludePhotoChooseBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.album;
      TextView album = ViewBindings.findChildViewById(rootView, id);
      if (album == null) {
        break missingId;
      }

      // There is no lookup here: the root itself serves as bottomLayout, so this step cannot fail,
      // though the casts throw ClassCastException if the root is not a LinearLayout.
      LinearLayout bottomLayout = (LinearLayout) rootView;

      id = R.id.take_photo_btn;
      TextView takePhotoBtn = ViewBindings.findChildViewById(rootView, id);
      if (takePhotoBtn == null) {
        break missingId;
      }

      return new IncludePhotoChooseBinding((LinearLayout) rootView, album, bottomLayout,
          takePhotoBtn);
    }
    // This is reached only by a break, and id holds the last id tried. For example, it is
    // R.id.take_photo_btn when album was found but that view was not. getResourceName turns it
    // into the package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
