/*
 * Binds the dialog_show_image_pdf layout, whose root is a FrameLayout, to typed fields for its
 * image view, note text, close button and close layout. The inflate overloads build the tree and
 * call bind, which looks each view up once and throws on the first absence, so an instance never
 * holds a null view. Unlike the LinearLayout-rooted bindings, getRoot here returns a FrameLayout.
 */
package com.eltetra.archerfish.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltetra.archerfish.R;
import com.eltetra.archerfish.ui.components.views.TouchImageView;

public final class DialogShowImagePdfBinding implements ViewBinding {
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView closeButton;

  @NonNull
  public final FrameLayout closeLayout;

  /**
   * Declared as TouchImageView, so if the view with id image_view is another class, the assignment
   * in bind throws ClassCastException.
   */
  @NonNull
  public final TouchImageView imageView;

  @NonNull
  public final TextView noteTextView;

  private DialogShowImagePdfBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView closeButton, @NonNull FrameLayout closeLayout,
      @NonNull TouchImageView imageView, @NonNull TextView noteTextView) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.closeLayout = closeLayout;
    this.imageView = imageView;
    this.noteTextView = noteTextView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogShowImagePdfBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogShowImagePdfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand below, so the inflater always returns the layout root
    // itself.
    View root = inflater.inflate(R.layout.dialog_show_image_pdf, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogShowImagePdfBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the one that was not found.
    int id;
    missingId: {
      id = R.id.close_button;
      AppCompatImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.close_layout;
      // The lookups cover every depth below the root but not the root itself, so a root carrying
      // one of these ids would not satisfy its check.
      FrameLayout closeLayout = ViewBindings.findChildViewById(rootView, id);
      if (closeLayout == null) {
        break missingId;
      }

      id = R.id.image_view;
      TouchImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.note_text_view;
      TextView noteTextView = ViewBindings.findChildViewById(rootView, id);
      if (noteTextView == null) {
        break missingId;
      }

      // The root must be a FrameLayout or this cast throws ClassCastException.
      return new DialogShowImagePdfBinding((FrameLayout) rootView, closeButton, closeLayout,
          imageView, noteTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
