/*
 * Gives typed access to the add_menu layout: a floating action button, a GridView and three text
 * views under a RelativeLayout root. inflate builds the tree and hands its root to bind, which
 * resolves each required child by id and throws on the first one missing, so a returned binding
 * has every field set.
 */
package com.eltetra.archerfish.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.eltetra.archerfish.R;

public final class AddMenuBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FloatingActionButton fab2;

  @NonNull
  public final GridView itemGrid;

  @NonNull
  public final TextView takeBingLi;

  @NonNull
  public final TextView takeHuaYanDan;

  @NonNull
  public final TextView takeSaoMiao;

  private AddMenuBinding(@NonNull RelativeLayout rootView, @NonNull FloatingActionButton fab2,
      @NonNull GridView itemGrid, @NonNull TextView takeBingLi, @NonNull TextView takeHuaYanDan,
      @NonNull TextView takeSaoMiao) {
    this.rootView = rootView;
    this.fab2 = fab2;
    this.itemGrid = itemGrid;
    this.takeBingLi = takeBingLi;
    this.takeHuaYanDan = takeHuaYanDan;
    this.takeSaoMiao = takeSaoMiao;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root, not parent. parent only
    // contributes layout params here; it is attached below when asked, and in that case it must be
    // non-null.
    View root = inflater.inflate(R.layout.add_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddMenuBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.fab2;
      // The lookups run in a fixed order and stop at the first miss, so the error reports only the
      // earliest missing id. For example, if both fab2 and item_grid are absent, only fab2 is
      // named.
      FloatingActionButton fab2 = ViewBindings.findChildViewById(rootView, id);
      if (fab2 == null) {
        break missingId;
      }

      id = R.id.item_grid;
      GridView itemGrid = ViewBindings.findChildViewById(rootView, id);
      if (itemGrid == null) {
        break missingId;
      }

      id = R.id.take_bing_li;
      TextView takeBingLi = ViewBindings.findChildViewById(rootView, id);
      if (takeBingLi == null) {
        break missingId;
      }

      id = R.id.take_hua_yan_dan;
      TextView takeHuaYanDan = ViewBindings.findChildViewById(rootView, id);
      if (takeHuaYanDan == null) {
        break missingId;
      }

      id = R.id.take_sao_miao;
      TextView takeSaoMiao = ViewBindings.findChildViewById(rootView, id);
      if (takeSaoMiao == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout, matching the type getRoot
      // returns.
      return new AddMenuBinding((RelativeLayout) rootView, fab2, itemGrid, takeBingLi,
          takeHuaYanDan, takeSaoMiao);
    }
    // Converts the failed id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
