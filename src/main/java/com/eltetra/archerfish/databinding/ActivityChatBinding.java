/*
 * Connects the activity_chat layout, whose root is a FrameLayout, to typed fields: a ListView, a
 * content FrameLayout, an ErrorTipView and a SwipeRefreshLayout. inflate creates the views and
 * bind finds each by id in a fixed order. A missing id stops bind with a NullPointerException
 * naming it, so any binding returned holds all four views.
 */
package com.eltetra.archerfish.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltetra.archerfish.R;
import com.eltetra.archerfish.ui.components.views.ErrorTipView;

public final class ActivityChatBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ListView chatList;

  @NonNull
  public final FrameLayout contentLayout;

  @NonNull
  public final ErrorTipView errorTip;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  private ActivityChatBinding(@NonNull FrameLayout rootView, @NonNull ListView chatList,
      @NonNull FrameLayout contentLayout, @NonNull ErrorTipView errorTip,
      @NonNull SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.chatList = chatList;
    this.contentLayout = contentLayout;
    this.errorTip = errorTip;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent leaves the root unattached and without container layout params; the caller
    // must attach getRoot().
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the parent only supplies layout params; a true attachToParent with
    // a null parent throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChatBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.chat_list;
      ListView chatList = ViewBindings.findChildViewById(rootView, id);
      if (chatList == null) {
        break missingId;
      }

      id = R.id.content_layout;
      FrameLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.error_tip;
      ErrorTipView errorTip = ViewBindings.findChildViewById(rootView, id);
      if (errorTip == null) {
        break missingId;
      }

      id = R.id.swipe_refresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      // Unlike most of these bindings, the root here is cast to FrameLayout, matching the field
      // type. A layout whose root is another type throws ClassCastException.
      return new ActivityChatBinding((FrameLayout) rootView, chatList, contentLayout, errorTip,
          swipeRefresh);
    }
    // Lookup order is chat_list, content_layout, error_tip, swipe_refresh. The id of whichever
    // fails first is still in id and is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
