/*
 * Holds the four required views of the item_exam_data layout under a LinearLayout root: three
 * TextViews and one EditText. Inflating ends in bind, which looks up detailTV, typeTV, unitTV and
 * valET in that order and constructs the binding only if all are present. A missing view stops the
 * lookups and raises a NullPointerException naming its ID.
 */
package com.eltetra.archerfish.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltetra.archerfish.R;

/**
 * A view binding class for the `item_exam_data` layout file.
 */
public final class ItemExamDataBinding implements ViewBinding {
    /**
     * Root of the item, returned by getRoot.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView detailTV;

    @NonNull
    public final TextView typeTV;

    @NonNull
    public final TextView unitTV;

    /**
     * The one EditText in this binding. The layout must give valET an EditText or a subclass, or
     * the assignment in bind throws a ClassCastException.
     */
    @NonNull
    public final EditText valET;

    private ItemExamDataBinding(
            @NonNull LinearLayout rootView,
            @NonNull TextView detailTV,
            @NonNull TextView typeTV,
            @NonNull TextView unitTV,
            @NonNull EditText valET) {
        this.rootView = rootView;
        this.detailTV = detailTV;
        this.typeTV = typeTV;
        this.unitTV = unitTV;
        this.valET = valET;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemExamDataBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root's layout_* attributes are not resolved against
        // any container.
        return inflate(inflater, null, false);
    }

    /**
     * Requires a non-null parent whenever attachToParent is true.
     */
    @NonNull
    public static ItemExamDataBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false keeps root pointing at the item view. Adding it to parent is done by
        // hand below.
        View root = inflater.inflate(R.layout.item_exam_data, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemExamDataBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup jumps out of this block. Only when all four views are found is the
        // binding constructed.
        missingId: {
            id = R.id.detailTV;
            TextView detailTV = ViewBindings.findChildViewById(rootView, id);
            if (detailTV == null) {
                break missingId;
            }

            id = R.id.typeTV;
            TextView typeTV = ViewBindings.findChildViewById(rootView, id);
            if (typeTV == null) {
                break missingId;
            }

            id = R.id.unitTV;
            TextView unitTV = ViewBindings.findChildViewById(rootView, id);
            if (unitTV == null) {
                break missingId;
            }

            id = R.id.valET;
            EditText valET = ViewBindings.findChildViewById(rootView, id);
            if (valET == null) {
                break missingId;
            }

            // The root must be a LinearLayout, or this cast throws a ClassCastException.
            return new ItemExamDataBinding((LinearLayout) rootView, detailTV, typeTV, unitTV,
                    valET);
        }
        // Example: if detailTV, typeTV and unitTV are found but valET is not, id is R.id.valET and
        // the message ends in "id/valET".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
