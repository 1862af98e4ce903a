/*
 * Binds the item_chat_menu layout, whose root is a single TextView that doubles as the text1 view,
 * so getRoot and text1 return the same object. There are no child lookups: bind checks only that
 * it received a non-null view.
 */
package com.eltetra.archerfish.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.eltetra.archerfish.R;

public final class ItemChatMenuBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * This is the same view instance as the root, not a child of it.
   */
  @NonNull
  public final TextView text1;

  private ItemChatMenuBinding(@NonNull TextView rootView, @NonNull TextView text1) {
    this.rootView = rootView;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_chat_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatMenuBinding bind(@NonNull View rootView) {
    // This explicit null check gives a NullPointerException with a clear message, because a null
    // rootView would otherwise fail later without that message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the root is not a TextView.
    TextView text1 = (TextView) rootView;

    return new ItemChatMenuBinding((TextView) rootView, text1);
  }
}
