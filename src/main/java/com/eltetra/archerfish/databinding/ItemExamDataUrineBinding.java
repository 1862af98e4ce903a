/*
 * Binds the item_exam_data_urine layout to seven required TextViews under a LinearLayout root:
 * three ref views, a type view and three val views. The inflate overloads build the tree and call
 * bind. bind finds the views in the order ref1 to ref3, type, then val1 to val3, and creates the
 * binding only when none is missing. The first missing ID in that order is the one reported in the
 * exception.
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

/**
 * A view binding class for the `item_exam_data_urine` layout file.
 */
public final class ItemExamDataUrineBinding implements ViewBinding {
    /**
     * Root of the item tree, reached through getRoot.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView ref1TV;

    @NonNull
    public final TextView ref2TV;

    @NonNull
    public final TextView ref3TV;

    @NonNull
    public final TextView typeTV;

    @NonNull
    public final TextView val1TV;

    @NonNull
    public final TextView val2TV;

    @NonNull
    public final TextView val3TV;

    /**
     * Private, so every instance comes from bind with all seven views confirmed non-null.
     */
    private ItemExamDataUrineBinding(
            @NonNull LinearLayout rootView,
            @NonNull TextView ref1TV,
            @NonNull TextView ref2TV,
            @NonNull TextView ref3TV,
            @NonNull TextView typeTV,
            @NonNull TextView val1TV,
            @NonNull TextView val2TV,
            @NonNull TextView val3TV) {
        this.rootView = rootView;
        this.ref1TV = ref1TV;
        this.ref2TV = ref2TV;
        this.ref3TV = ref3TV;
        this.typeTV = typeTV;
        this.val1TV = val1TV;
        this.val2TV = val2TV;
        this.val3TV = val3TV;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemExamDataUrineBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is used, so the root's layout_* attributes are not resolved against a
        // container.
        return inflate(inflater, null, false);
    }

    /**
     * A null parent is allowed only when attachToParent is false, because parent is dereferenced
     * to attach.
     */
    @NonNull
    public static ItemExamDataUrineBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false so that root is the item view itself. When requested, it is
        // added to parent below, and bind then gets the same root either way.
        View root = inflater.inflate(R.layout.item_exam_data_urine, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Works on any tree whose root is a LinearLayout containing all seven IDs, whether or not it
     * was inflated here.
     */
    @NonNull
    public static ItemExamDataUrineBinding bind(@NonNull View rootView) {
        // Tracks the ID currently being looked up, so after a break it names the view that was
        // missing.
        int id;
        // A failed lookup breaks straight to the throw. Lookups after it are skipped, so later
        // missing views go unreported.
        missingId: {
            id = R.id.ref1TV;
            // findChildViewById searches the root's children and returns null when none has this
            // ID, which triggers the break.
            TextView ref1TV = ViewBindings.findChildViewById(rootView, id);
            if (ref1TV == null) {
                break missingId;
            }

            id = R.id.ref2TV;
            TextView ref2TV = ViewBindings.findChildViewById(rootView, id);
            if (ref2TV == null) {
                break missingId;
            }

            id = R.id.ref3TV;
            TextView ref3TV = ViewBindings.findChildViewById(rootView, id);
            if (ref3TV == null) {
                break missingId;
            }

            id = R.id.typeTV;
            TextView typeTV = ViewBindings.findChildViewById(rootView, id);
            if (typeTV == null) {
                break missingId;
            }

            id = R.id.val1TV;
            TextView val1TV = ViewBindings.findChildViewById(rootView, id);
            if (val1TV == null) {
                break missingId;
            }

            id = R.id.val2TV;
            TextView val2TV = ViewBindings.findChildViewById(rootView, id);
            if (val2TV == null) {
                break missingId;
            }

            id = R.id.val3TV;
            TextView val3TV = ViewBindings.findChildViewById(rootView, id);
            if (val3TV == null) {
                break missingId;
            }

            // Casting the root to LinearLayout throws a ClassCastException if the tree has another
            // root type.
            return new ItemExamDataUrineBinding((LinearLayout) rootView, ref1TV, ref2TV, ref3TV,
                    typeTV, val1TV, val2TV, val3TV);
        }
        // Example: if ref1TV is found but ref2TV is missing, id is R.id.ref2TV and the message
        // ends in "id/ref2TV", even if val1TV to val3TV are missing as well.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
