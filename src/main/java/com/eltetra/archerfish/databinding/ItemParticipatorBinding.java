/*
 * Holds the avatar image view and the desc and nickname text views of the item_participator
 * layout, beside its LinearLayout root. Both inflate overloads delegate to bind, which finds each
 * child by id once. Callers then use the final public fields directly.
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

public final class ItemParticipatorBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView avatar;

    @NonNull
    public final TextView desc;

    @NonNull
    public final TextView nickname;

    private ItemParticipatorBinding(@NonNull LinearLayout rootView, @NonNull ImageView avatar,
        @NonNull TextView desc, @NonNull TextView nickname) {
      this.rootView = rootView;
      this.avatar = avatar;
      this.desc = desc;
      this.nickname = nickname;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
      return rootView;
    }

    @NonNull
    public static ItemParticipatorBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemParticipatorBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
      // attachToParent is applied only after inflation, through the addView below, and in that
      // case parent must not be null.
      View root = inflater.inflate(R.layout.item_participator, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
    }

    @NonNull
    public static ItemParticipatorBinding bind(@NonNull View rootView) {
      // id holds the view being looked up, so a missing one can be named in the error.
      int id;
      // The ids are checked in the order avatar, desc, nickname. If desc is missing, the break
      // leaves id at R.id.desc and nickname is never looked up.
      missingId: {
        id = R.id.avatar;
        ImageView avatar = ViewBindings.findChildViewById(rootView, id);
        if (avatar == null) {
          break missingId;
        }

        id = R.id.desc;
        TextView desc = ViewBindings.findChildViewById(rootView, id);
        if (desc == null) {
          break missingId;
        }

        id = R.id.nickname;
        TextView nickname = ViewBindings.findChildViewById(rootView, id);
        if (nickname == null) {
          break missingId;
        }

        // Every child was found, so the three fields passed here are all non-null.
        return new ItemParticipatorBinding((LinearLayout) rootView, avatar, desc, nickname);
      }
      // The message carries the resource name of that first absent id, such as the full name of
      // desc in the case above.
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
