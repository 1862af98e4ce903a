/*
 * Gives typed access to the three required views of the item_device_management layout. The inflate
 * overloads create the tree and pass its root to bind, which looks up the description text, image
 * and title by ID and builds the binding only if all three exist. On a missing view, bind throws
 * with the resource name of the first ID that was not found.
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
 * A view binding class for the `item_device_management` layout file.
 */
public final class ItemDeviceManagementBinding implements ViewBinding {
    /**
     * Root of the item tree, returned as a LinearLayout by getRoot.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView descriptionTextView;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final TextView titleTextView;

    private ItemDeviceManagementBinding(
            @NonNull LinearLayout rootView,
            @NonNull TextView descriptionTextView,
            @NonNull ImageView imageView,
            @NonNull TextView titleTextView) {
        this.rootView = rootView;
        this.descriptionTextView = descriptionTextView;
        this.imageView = imageView;
        this.titleTextView = titleTextView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemDeviceManagementBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses no parent, so the root's layout_* attributes have no container to resolve against.
        return inflate(inflater, null, false);
    }

    /**
     * If attachToParent is true, parent must be non-null, since it is dereferenced to add the
     * view.
     */
    @NonNull
    public static ItemDeviceManagementBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that the returned view is the item root and not parent.
        // Attaching, if asked for, happens on the next lines.
        View root = inflater.inflate(R.layout.item_device_management, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemDeviceManagementBinding bind(@NonNull View rootView) {
        int id;
        // The break target for every failed lookup. Falling out of the block always ends in the
        // exception below.
        missingId: {
            id = R.id.description_text_view;
            TextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
            if (descriptionTextView == null) {
                break missingId;
            }

            id = R.id.image_view;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.title_text_view;
            TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
            if (titleTextView == null) {
                break missingId;
            }

            // Throws a ClassCastException if the root is not a LinearLayout, even after all three
            // lookups succeed.
            return new ItemDeviceManagementBinding((LinearLayout) rootView, descriptionTextView,
                    imageView, titleTextView);
        }
        // Example: if description_text_view exists but image_view does not, id is R.id.image_view,
        // so the message ends in "id/image_view" and title_text_view is never looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
