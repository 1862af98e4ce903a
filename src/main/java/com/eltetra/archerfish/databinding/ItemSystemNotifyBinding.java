/*
 * Gives typed access to the widgets of the item_system_notify layout: a LinearLayout root holding
 * a time label, a content label, an avatar image and an inner LinearLayout. inflate builds the
 * view tree and passes it to bind. bind finds all four children by id in a fixed order and either
 * returns the holder or throws, so a returned binding never has a null field.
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

public final class ItemSystemNotifyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView chatTime;

  @NonNull
  public final TextView contentTv;

  @NonNull
  public final ImageView leftAvatar;

  @NonNull
  public final LinearLayout leftLayout;

  private ItemSystemNotifyBinding(@NonNull LinearLayout rootView, @NonNull TextView chatTime,
      @NonNull TextView contentTv, @NonNull ImageView leftAvatar,
      @NonNull LinearLayout leftLayout) {
    this.rootView = rootView;
    this.chatTime = chatTime;
    this.contentTv = contentTv;
    this.leftAvatar = leftAvatar;
    this.leftLayout = leftLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSystemNotifyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSystemNotifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached and added by hand below, so one path serves both cases. A
    // caller that passes true must also pass a parent, since addView is called on it.
    View root = inflater.inflate(R.layout.item_system_notify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSystemNotifyBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // Each lookup overwrites id before searching, so when a check breaks out of the block, the
      // id left behind is the one that failed.
      id = R.id.chat_time;
      TextView chatTime = ViewBindings.findChildViewById(rootView, id);
      if (chatTime == null) {
        break missingId;
      }

      id = R.id.content_tv;
      TextView contentTv = ViewBindings.findChildViewById(rootView, id);
      if (contentTv == null) {
        break missingId;
      }

      id = R.id.left_avatar;
      ImageView leftAvatar = ViewBindings.findChildViewById(rootView, id);
      if (leftAvatar == null) {
        break missingId;
      }

      // leftLayout is a LinearLayout nested inside the root and distinct from rootView.
      id = R.id.left_layout;
      LinearLayout leftLayout = ViewBindings.findChildViewById(rootView, id);
      if (leftLayout == null) {
        break missingId;
      }

      return new ItemSystemNotifyBinding((LinearLayout) rootView, chatTime, contentTv, leftAvatar,
          leftLayout);
    }
    // Reached only through a break. For a layout lacking content_tv, the message ends with a name
    // of the form package:id/content_tv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
