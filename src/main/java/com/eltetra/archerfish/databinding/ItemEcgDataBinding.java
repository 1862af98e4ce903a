/*
 * Binds the item_ecg_data layout, whose LinearLayout root holds four required TextViews. Inflating
 * goes through bind, which looks up the description, duration, heart rate and time views in that
 * order and stops at the first one that is missing. A complete binding is returned only when all
 * four are found; otherwise a NullPointerException names the missing ID.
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
 * A view binding class for the `item_ecg_data` layout file.
 */
public final class ItemEcgDataBinding implements ViewBinding {
    /**
     * Root of the item, kept private and handed out by getRoot.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView descriptionTextView;

    @NonNull
    public final TextView durationTextView;

    @NonNull
    public final TextView heartRateTextView;

    @NonNull
    public final TextView timeTextView;

    /**
     * Private, so every instance passes through the null checks in bind.
     */
    private ItemEcgDataBinding(
            @NonNull LinearLayout rootView,
            @NonNull TextView descriptionTextView,
            @NonNull TextView durationTextView,
            @NonNull TextView heartRateTextView,
            @NonNull TextView timeTextView) {
        this.rootView = rootView;
        this.descriptionTextView = descriptionTextView;
        this.durationTextView = durationTextView;
        this.heartRateTextView = heartRateTextView;
        this.timeTextView = timeTextView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemEcgDataBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent or attaching, so the root's layout_* attributes are not
        // resolved against any container.
        return inflate(inflater, null, false);
    }

    /**
     * parent may be null only when attachToParent is false; otherwise addView is called on null.
     */
    @NonNull
    public static ItemEcgDataBinding inflate(@NonNull LayoutInflater inflater,
                                             @Nullable ViewGroup parent, boolean attachToParent) {
        // Always passes attachToRoot as false so that root is this layout's own root view. The
        // optional attach is done manually afterwards.
        View root = inflater.inflate(R.layout.item_ecg_data, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemEcgDataBinding bind(@NonNull View rootView) {
        // Carries the ID of the lookup in progress, so after a break the failing ID is still
        // known.
        int id;
        // Any failed lookup jumps past the return to the throw, and lookups after the failing one
        // are not attempted.
        missingId: {
            id = R.id.description_text_view;
            TextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
            if (descriptionTextView == null) {
                break missingId;
            }

            id = R.id.duration_text_view;
            TextView durationTextView = ViewBindings.findChildViewById(rootView, id);
            if (durationTextView == null) {
                break missingId;
            }

            id = R.id.heart_rate_text_view;
            TextView heartRateTextView = ViewBindings.findChildViewById(rootView, id);
            if (heartRateTextView == null) {
                break missingId;
            }

            id = R.id.time_text_view;
            TextView timeTextView = ViewBindings.findChildViewById(rootView, id);
            if (timeTextView == null) {
                break missingId;
            }

            // Casting rootView to LinearLayout throws a ClassCastException if the tree has a
            // different root type.
            return new ItemEcgDataBinding((LinearLayout) rootView, descriptionTextView,
                    durationTextView, heartRateTextView, timeTextView);
        }
        // Example: with description_text_view and duration_text_view found but
        // heart_rate_text_view missing, id is R.id.heart_rate_text_view and the message ends in
        // "id/heart_rate_text_view".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
