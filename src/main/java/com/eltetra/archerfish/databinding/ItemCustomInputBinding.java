/*
 * Holds typed references to the item_custom_input layout: a LinearLayout root with a title label
 * and an editable text field. inflate builds the tree and delegates to bind. bind finds both
 * children by id and throws, naming the first missing one, instead of returning a partial binding.
 * Fields are final and set only by the private constructor.
 */
package com.eltetra.archerfish.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltetra.archerfish.R;

/**
 * Exposes the input row's root, its title label and its text field. The root is reached only
 * through getRoot.
 */
public final class ItemCustomInputBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText contentEt;

  @NonNull
  public final TextView itemTitleTv;

  private ItemCustomInputBinding(@NonNull LinearLayout rootView, @NonNull EditText contentEt,
      @NonNull TextView itemTitleTv) {
    this.rootView = rootView;
    this.contentEt = contentEt;
    this.itemTitleTv = itemTitleTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_ attributes go unused and nothing is attached.
   */
  @NonNull
  public static ItemCustomInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCustomInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to shape the root's layout params. Attaching is done below, so the
    // returned view is the layout root rather than the parent.
    View root = inflater.inflate(R.layout.item_custom_input, parent, false);
    // When attachToParent is true, the parent must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCustomInputBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // content_et is checked before item_title_tv, so when both are missing the error names
    // content_et.
    missingId: {
      id = R.id.content_et;
      // The lookup returns the declared EditText type. A view of a non-EditText class under this
      // id would throw ClassCastException rather than be reported as missing.
      EditText contentEt = ViewBindings.findChildViewById(rootView, id);
      if (contentEt == null) {
        break missingId;
      }

      id = R.id.item_title_tv;
      TextView itemTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (itemTitleTv == null) {
        break missingId;
      }

      // Reached only when both children were found. The root must be a LinearLayout or this cast
      // throws.
      return new ItemCustomInputBinding((LinearLayout) rootView, contentEt, itemTitleTv);
    }
    // Builds the message from the full resource name, for example one ending in id/item_title_tv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
