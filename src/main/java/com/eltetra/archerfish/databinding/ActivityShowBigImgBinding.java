/*
 * Binds the activity_show_big_img layout: a TouchImageView, an appcompat Toolbar and a title text
 * view under a FrameLayout root. inflate builds the tree and passes it to bind. bind looks up the
 * three ids in order and returns the holder, or throws a NullPointerException naming the first
 * missing id.
 */
package com.eltetra.archerfish.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltetra.archerfish.R;
import com.eltetra.archerfish.ui.components.views.TouchImageView;

public final class ActivityShowBigImgBinding implements ViewBinding {
  /**
   * bind casts the given view to FrameLayout, so any other root type throws ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TouchImageView imageView;

  /**
   * The appcompat Toolbar class. A platform Toolbar in the layout would fail the cast when bind
   * assigns this field.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarTitle;

  private ActivityShowBigImgBinding(@NonNull FrameLayout rootView,
      @NonNull TouchImageView imageView, @NonNull Toolbar toolbar,
      @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShowBigImgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShowBigImgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. addView attaches, so attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_show_big_img, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShowBigImgBinding bind(@NonNull View rootView) {
    int id;
    // Order is image, toolbar, title, with id updated before each search. If the toolbar is found
    // but toolbar_title is not, the exception names toolbar_title.
    missingId: {
      id = R.id.image_view;
      TouchImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      return new ActivityShowBigImgBinding((FrameLayout) rootView, imageView, toolbar, toolbarTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
