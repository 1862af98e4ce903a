/*
 * Wraps the item_ecg_layout tree, a LinearLayout root with one required image and one required
 * text view. The inflate overloads create the tree and call bind, which finds both views by ID and
 * throws with the missing ID's resource name if either is absent.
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

/**
 * A view binding class for the `item_ecg_layout` layout file.
 */
public final class ItemEcgLayoutBinding implements ViewBinding {
    /**
     * Root of the tree, exposed through getRoot.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView guideImageView;

    @NonNull
    public final TextView guideTextView;

    private ItemEcgLayoutBinding(
            @NonNull LinearLayout rootView,
            @NonNull ImageView guideImageView,
            @NonNull TextView guideTextView) {
        this.rootView = rootView;
        this.guideImageView = guideImageView;
        this.guideTextView = guideTextView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemEcgLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root's layout_* attributes are not resolved against a
        // container.
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent true with a null parent fails, because parent is dereferenced.
     */
    @NonNull
    public static ItemEcgLayoutBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so that root is this layout's own root. Attaching to parent, if
        // requested, is done separately.
        View root = inflater.inflate(R.layout.item_ecg_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemEcgLayoutBinding bind(@NonNull View rootView) {
        int id;
        // A failed lookup breaks out to the throw. If guide_image_view is missing, guide_text_view
        // is never searched for.
        missingId: {
            id = R.id.guide_image_view;
            ImageView guideImageView = ViewBindings.findChildViewById(rootView, id);
            if (guideImageView == null) {
                break missingId;
            }

            id = R.id.guide_text_view;
            TextView guideTextView = ViewBindings.findChildViewById(rootView, id);
            if (guideTextView == null) {
                break missingId;
            }

            // Requires a LinearLayout root; any other root type throws a ClassCastException here.
            return new ItemEcgLayoutBinding((LinearLayout) rootView, guideImageView, guideTextView);
        }
        // Example: if only guide_text_view is missing, id is R.id.guide_text_view and the message
        // ends in "id/guide_text_view".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
