/*
 * Binds the item_visit_message_compose layout. Its LinearLayout root holds an input field, attach
 * and send image buttons, a plain button, a LinearLayout for attached images and a nested
 * ConstraintLayout. inflate builds the tree, and bind resolves the six children by id among the
 * root's descendants. bind stops at the first absent child with a NullPointerException that names
 * it. The nested layouts are exposed as fields, while getRoot returns only the outer LinearLayout.
 */
package com.eltetra.archerfish.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltetra.archerfish.R;

public final class ItemVisitMessageComposeBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ImageButton attachImageButton;

  /**
   * Same class as the root, but findChildViewById skips the root itself and searches only below
   * it, so this lookup yields the inner layout.
   */
  public final LinearLayout attachedImagesLayout;

  public final EditText messageEditText;

  public final Button newMessageButton;

  public final ConstraintLayout newMessageLayout;

  public final ImageButton sendButton;

  private ItemVisitMessageComposeBinding(LinearLayout rootView, ImageButton attachImageButton,
      LinearLayout attachedImagesLayout, EditText messageEditText, Button newMessageButton,
      ConstraintLayout newMessageLayout, ImageButton sendButton) {
    this.rootView = rootView;
    this.attachImageButton = attachImageButton;
    this.attachedImagesLayout = attachedImagesLayout;
    this.messageEditText = messageEditText;
    this.newMessageButton = newMessageButton;
    this.newMessageLayout = newMessageLayout;
    this.sendButton = sendButton;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVisitMessageComposeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVisitMessageComposeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. The explicit addView below is what attaches,
    // and it requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_visit_message_compose, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVisitMessageComposeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child that is missing.
    int id;
    missingId: {
      id = R.id.attach_image_button;
      ImageButton attachImageButton = ViewBindings.findChildViewById(rootView, id);
      if (attachImageButton == null) {
        break missingId;
      }

      id = R.id.attached_images_layout;
      LinearLayout attachedImagesLayout = ViewBindings.findChildViewById(rootView, id);
      if (attachedImagesLayout == null) {
        break missingId;
      }

      id = R.id.message_edit_text;
      EditText messageEditText = ViewBindings.findChildViewById(rootView, id);
      if (messageEditText == null) {
        break missingId;
      }

      id = R.id.new_message_button;
      Button newMessageButton = ViewBindings.findChildViewById(rootView, id);
      if (newMessageButton == null) {
        break missingId;
      }

      id = R.id.new_message_layout;
      // A ConstraintLayout nested inside the LinearLayout root. Like the others, its result type
      // is fixed by this assignment, so a different class at this id throws ClassCastException.
      ConstraintLayout newMessageLayout = ViewBindings.findChildViewById(rootView, id);
      if (newMessageLayout == null) {
        break missingId;
      }

      id = R.id.send_button;
      ImageButton sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      return new ItemVisitMessageComposeBinding((LinearLayout) rootView, attachImageButton,
          attachedImagesLayout, messageEditText, newMessageButton, newMessageLayout, sendButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
