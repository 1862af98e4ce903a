/*
 * Binds the item_data_style layout to typed fields for its ten required child views and its
 * LinearLayout root. The inflate overloads create the layout and always finish in bind, which
 * checks each ID in a fixed order and either builds the binding or throws naming the first missing
 * view. No state is shared between instances, and each binding is fixed to the tree it was made
 * from.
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
 * A view binding class for the `item_data_style` layout file.
 */
public final class ItemDataStyleBinding implements ViewBinding {
    /**
     * Private root of this item, exposed only through getRoot.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView arrow;

    @NonNull
    public final LinearLayout dataLineLayout;

    @NonNull
    public final TextView dataTv;

    @NonNull
    public final TextView leftHintTxt;

    @NonNull
    public final ImageView leftImageView;

    @NonNull
    public final TextView leftTextView;

    @NonNull
    public final ImageView rightImageView;

    @NonNull
    public final TextView rightTxt;

    @NonNull
    public final TextView timeTextView;

    @NonNull
    public final TextView unitTextView;

    /**
     * Reached only from bind, after every argument has been confirmed non-null.
     */
    private ItemDataStyleBinding(
            @NonNull LinearLayout rootView,
            @NonNull ImageView arrow,
            @NonNull LinearLayout dataLineLayout,
            @NonNull TextView dataTv,
            @NonNull TextView leftHintTxt,
            @NonNull ImageView leftImageView,
            @NonNull TextView leftTextView,
            @NonNull ImageView rightImageView,
            @NonNull TextView rightTxt,
            @NonNull TextView timeTextView,
            @NonNull TextView unitTextView) {
        this.rootView = rootView;
        this.arrow = arrow;
        this.dataLineLayout = dataLineLayout;
        this.dataTv = dataTv;
        this.leftHintTxt = leftHintTxt;
        this.leftImageView = leftImageView;
        this.leftTextView = leftTextView;
        this.rightImageView = rightImageView;
        this.rightTxt = rightTxt;
        this.timeTextView = timeTextView;
        this.unitTextView = unitTextView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemDataStyleBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attaching, so the root's layout_* attributes are not
        // resolved against any container.
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must not be null, since addView is called on it.
     */
    @NonNull
    public static ItemDataStyleBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attachToRoot false so that root is the item view itself. When
        // requested, it is added to parent afterwards, and bind then runs on the item root either
        // way.
        View root = inflater.inflate(R.layout.item_data_style, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Usable on an already inflated tree, provided its root is a LinearLayout and it contains all
     * ten IDs below.
     */
    @NonNull
    public static ItemDataStyleBinding bind(@NonNull View rootView) {
        // Updated before each lookup so that, after a break, it identifies the view that was not
        // found.
        int id;
        // Each failed lookup leaves the labeled block at once. The lookups that follow are
        // skipped, and control goes straight to the throw.
        missingId: {
            id = R.id.arrow;
            // Declared as an ImageView. If the view with this ID has another type, the implicit
            // cast in the assignment throws a ClassCastException.
            ImageView arrow = ViewBindings.findChildViewById(rootView, id);
            if (arrow == null) {
                break missingId;
            }

            id = R.id.data_line_layout;
            LinearLayout dataLineLayout = ViewBindings.findChildViewById(rootView, id);
            if (dataLineLayout == null) {
                break missingId;
            }

            id = R.id.data_tv;
            TextView dataTv = ViewBindings.findChildViewById(rootView, id);
            if (dataTv == null) {
                break missingId;
            }

            id = R.id.left_hint_txt;
            TextView leftHintTxt = ViewBindings.findChildViewById(rootView, id);
            if (leftHintTxt == null) {
                break missingId;
            }

            id = R.id.left_image_view;
            ImageView leftImageView = ViewBindings.findChildViewById(rootView, id);
            if (leftImageView == null) {
                break missingId;
            }

            id = R.id.left_text_view;
            TextView leftTextView = ViewBindings.findChildViewById(rootView, id);
            if (leftTextView == null) {
                break missingId;
            }

            id = R.id.right_image_view;
            ImageView rightImageView = ViewBindings.findChildViewById(rootView, id);
            if (rightImageView == null) {
                break missingId;
            }

            id = R.id.right_txt;
            TextView rightTxt = ViewBindings.findChildViewById(rootView, id);
            if (rightTxt == null) {
                break missingId;
            }

            id = R.id.time_text_view;
            TextView timeTextView = ViewBindings.findChildViewById(rootView, id);
            if (timeTextView == null) {
                break missingId;
            }

            id = R.id.unit_text_view;
            TextView unitTextView = ViewBindings.findChildViewById(rootView, id);
            if (unitTextView == null) {
                break missingId;
            }

            // The cast to LinearLayout fails with a ClassCastException if the tree's root is of
            // any other type.
            return new ItemDataStyleBinding((LinearLayout) rootView, arrow, dataLineLayout, dataTv,
                    leftHintTxt, leftImageView, leftTextView, rightImageView, rightTxt,
                    timeTextView, unitTextView);
        }
        // Example: with arrow, data_line_layout and data_tv present but left_hint_txt absent, id
        // is R.id.left_hint_txt and the message ends in "id/left_hint_txt". Later missing IDs are
        // not listed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
