/*
 * Gives typed access to the item_visit_show_image layout, whose FrameLayout root holds a close
 * button inside its own FrameLayout, a TouchImageView, a note TextView and a ProgressBar. inflate
 * creates the tree from the layout and passes it to bind. bind finds every child by id before
 * building the binding, so a returned object never carries a null field.
 */
package com.eltetra.archerfish.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltetra.archerfish.R;
import com.eltetra.archerfish.ui.components.views.TouchImageView;

public final class ItemVisitShowImageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView closeButton;

  @NonNull
  public final FrameLayout closeLayout;

  @NonNull
  public final TouchImageView imageView;

  @NonNull
  public final TextView noteTextView;

  @NonNull
  public final ProgressBar progressBar;

  private ItemVisitShowImageBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView closeButton, @NonNull FrameLayout closeLayout,
      @NonNull TouchImageView imageView, @NonNull TextView noteTextView,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.closeLayout = closeLayout;
    this.imageView = imageView;
    this.noteTextView = noteTextView;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVisitShowImageBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment; the caller must add getRoot() to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVisitShowImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach; when attachToParent is true, attaching is done by the
    // explicit addView below, so the root is added once. Passing true with a null parent fails at
    // addView with a NullPointerException.
    View root = inflater.inflate(R.layout.item_visit_show_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVisitShowImageBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The five lookups run in this order and the first null breaks out of the labeled block with
      // id still set to that view's id. If close_button and close_layout are present but
      // image_view is absent, the exception names image_view.
      id = R.id.close_button;
      AppCompatImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.close_layout;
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

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      return new ItemVisitShowImageBinding((FrameLayout) rootView, closeButton, closeLayout,
          imageView, noteTextView, progressBar);
    }
    // Only reachable through a break; the resource name of the failed id turns the error into a
    // readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
