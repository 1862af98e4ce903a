/*
 * Keeps the two text views of the item_exam_datetime layout, typeTV and valTV, beside its
 * LinearLayout root. Both inflate overloads end in bind, which finds each child by id and builds
 * the holder. bind can also be called directly on a view inflated elsewhere.
 */
package com.eltetra.archerfish.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltetra.archerfish.R;

public final class ItemExamDatetimeBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView typeTV;

    @NonNull
    public final TextView valTV;

    private ItemExamDatetimeBinding(@NonNull LinearLayout rootView, @NonNull TextView typeTV,
        @NonNull TextView valTV) {
      this.rootView = rootView;
      this.typeTV = typeTV;
      this.valTV = valTV;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
      return rootView;
    }

    @NonNull
    public static ItemExamDatetimeBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemExamDatetimeBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
      // The parent supplies layout params for the new root, but attaching is left to the addView
      // below. Passing true for attachToParent therefore needs a non-null parent.
      View root = inflater.inflate(R.layout.item_exam_datetime, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
    }

    @NonNull
    public static ItemExamDatetimeBinding bind(@NonNull View rootView) {
      // id holds the view being looked up, so a missing one can be named in the error.
      int id;
      missingId: {
        id = R.id.typeTV;
        TextView typeTV = ViewBindings.findChildViewById(rootView, id);
        if (typeTV == null) {
          break missingId;
        }

        id = R.id.valTV;
        TextView valTV = ViewBindings.findChildViewById(rootView, id);
        if (valTV == null) {
          break missingId;
        }

        return new ItemExamDatetimeBinding((LinearLayout) rootView, typeTV, valTV);
      }
      // Only a break reaches this throw, and id still names the first lookup that failed. For
      // example, with valTV absent the message ends in the full resource name of valTV.
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
