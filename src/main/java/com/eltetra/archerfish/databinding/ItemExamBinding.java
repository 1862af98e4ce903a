/*
 * Binds the item_exam layout, whose root is a CardView, to typed fields for its two images and two
 * text views. The inflate overloads create the tree and pass its root to bind. bind looks up each
 * view by ID in a fixed order and builds the binding only when all four exist, throwing with the
 * first missing ID otherwise.
 */
package com.eltetra.archerfish.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltetra.archerfish.R;

/**
 * A view binding class for the `item_exam` layout file.
 */
public final class ItemExamBinding implements ViewBinding {
    /**
     * Unlike a LinearLayout root, this root is a CardView, and getRoot returns it with that type.
     */
    @NonNull
    private final CardView rootView;

    @NonNull
    public final ImageView ivArrow;

    @NonNull
    public final ImageView ivType;

    @NonNull
    public final TextView tvExamDateTime;

    @NonNull
    public final TextView tvSubmitter;

    private ItemExamBinding(
            @NonNull CardView rootView,
            @NonNull ImageView ivArrow,
            @NonNull ImageView ivType,
            @NonNull TextView tvExamDateTime,
            @NonNull TextView tvSubmitter) {
        this.rootView = rootView;
        this.ivArrow = ivArrow;
        this.ivType = ivType;
        this.tvExamDateTime = tvExamDateTime;
        this.tvSubmitter = tvSubmitter;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemExamBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the CardView root's layout_* attributes have no container to resolve
        // against.
        return inflate(inflater, null, false);
    }

    /**
     * parent must be non-null when attachToParent is true, since addView is called on it.
     */
    @NonNull
    public static ItemExamBinding inflate(@NonNull LayoutInflater inflater,
                                          @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that the returned view is the CardView root and not parent. The
        // manual attach follows.
        View root = inflater.inflate(R.layout.item_exam, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemExamBinding bind(@NonNull View rootView) {
        int id;
        // A null lookup result breaks here to the throw, skipping the remaining lookups and the
        // constructor.
        missingId: {
            id = R.id.ivArrow;
            // Assigning to an ImageView casts the found view, so an ID bound to another view type
            // throws a ClassCastException.
            ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
            if (ivArrow == null) {
                break missingId;
            }

            id = R.id.ivType;
            ImageView ivType = ViewBindings.findChildViewById(rootView, id);
            if (ivType == null) {
                break missingId;
            }

            id = R.id.tvExamDateTime;
            TextView tvExamDateTime = ViewBindings.findChildViewById(rootView, id);
            if (tvExamDateTime == null) {
                break missingId;
            }

            id = R.id.tvSubmitter;
            TextView tvSubmitter = ViewBindings.findChildViewById(rootView, id);
            if (tvSubmitter == null) {
                break missingId;
            }

            // The root must be a CardView or a subclass of it; otherwise this cast throws a
            // ClassCastException.
            return new ItemExamBinding((CardView) rootView, ivArrow, ivType, tvExamDateTime,
                    tvSubmitter);
        }
        // Example: if ivArrow and ivType are found but tvExamDateTime is not, id is
        // R.id.tvExamDateTime and the message ends in "id/tvExamDateTime".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
