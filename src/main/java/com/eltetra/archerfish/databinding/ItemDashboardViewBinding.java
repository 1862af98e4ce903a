/*
 * Holds direct references to the views of the item_dashboard_view layout so callers can reach them
 * without repeated lookups. Either inflate overload builds the layout and passes its root to bind.
 * bind finds each of the fourteen required child views by ID and hands them, with the root cast to
 * LinearLayout, to the private constructor. A binding exists only when every required view was
 * found; otherwise bind throws before any object is created. All fields are final, so a binding
 * stays tied to the one view tree it was built from.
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

import com.db.chart.view.LineChartView;
import com.eltetra.archerfish.R;

/**
 * A view binding class for the `item_dashboard_view` layout file.
 */
public final class ItemDashboardViewBinding implements ViewBinding {
    /**
     * The root of the bound tree. It is private and reachable only through getRoot, which returns
     * it as a LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout avgLayout;

    @NonNull
    public final TextView firstAverage;

    /**
     * Declared as a TextView. If the layout gives first_type_img a view that is not a TextView,
     * the assignment in bind fails with a ClassCastException.
     */
    @NonNull
    public final TextView firstTypeImg;

    @NonNull
    public final ImageView leftImageView;

    /**
     * A chart widget from the com.db.chart library, found by the ID line_chart like the other
     * views.
     */
    @NonNull
    public final LineChartView lineChart;

    @NonNull
    public final LinearLayout mapLayout;

    @NonNull
    public final TextView mapTip;

    @NonNull
    public final TextView mapTv;

    @NonNull
    public final TextView noDataTv;

    @NonNull
    public final ImageView rightImageView;

    @NonNull
    public final TextView secondAverage;

    @NonNull
    public final TextView secondTypeImg;

    @NonNull
    public final TextView titleTextView;

    @NonNull
    public final TextView unitTextView;

    /**
     * Private, so instances come only from bind, which guarantees that every argument came from
     * the same view tree and none is null.
     */
    private ItemDashboardViewBinding(
            @NonNull LinearLayout rootView,
            @NonNull LinearLayout avgLayout,
            @NonNull TextView firstAverage,
            @NonNull TextView firstTypeImg,
            @NonNull ImageView leftImageView,
            @NonNull LineChartView lineChart,
            @NonNull LinearLayout mapLayout,
            @NonNull TextView mapTip,
            @NonNull TextView mapTv,
            @NonNull TextView noDataTv,
            @NonNull ImageView rightImageView,
            @NonNull TextView secondAverage,
            @NonNull TextView secondTypeImg,
            @NonNull TextView titleTextView,
            @NonNull TextView unitTextView) {
        this.rootView = rootView;
        this.avgLayout = avgLayout;
        this.firstAverage = firstAverage;
        this.firstTypeImg = firstTypeImg;
        this.leftImageView = leftImageView;
        this.lineChart = lineChart;
        this.mapLayout = mapLayout;
        this.mapTip = mapTip;
        this.mapTv = mapTv;
        this.noDataTv = noDataTv;
        this.rightImageView = rightImageView;
        this.secondAverage = secondAverage;
        this.secondTypeImg = secondTypeImg;
        this.titleTextView = titleTextView;
        this.unitTextView = unitTextView;
    }

    /**
     * Returns the exact view that was passed to bind, not a copy, so changes made through it show
     * on screen.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and without attaching. Because LayoutInflater then has no parent
     * against which to resolve the root's layout_* attributes, callers that need those attributes
     * should use the three-argument overload.
     */
    @NonNull
    public static ItemDashboardViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Precondition: parent must be non-null when attachToParent is true, because the parent is
     * dereferenced to add the view.
     */
    @NonNull
    public static ItemDashboardViewBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, so inflate returns the layout's own root instead of
        // parent. Passing parent still lets the root get layout params from it. Attaching is done
        // by hand below, so bind receives the item root in both cases.
        View root = inflater.inflate(R.layout.item_dashboard_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Accepts any view tree whose root is a LinearLayout holding all the required IDs, whether or
     * not it was inflated by this class.
     */
    @NonNull
    public static ItemDashboardViewBinding bind(@NonNull View rootView) {
        // Holds the ID of the current lookup. After a break it still names the view that was not
        // found, and the error message reports that ID.
        int id;
        // Labeled block used as a forward jump. Each failed lookup breaks out to the throw below,
        // and only the path on which all fourteen lookups succeed reaches the return inside.
        missingId: {
            id = R.id.avg_layout;
            // findChildViewById searches the children of rootView, not rootView itself, and
            // returns null when no child has the ID.
            LinearLayout avgLayout = ViewBindings.findChildViewById(rootView, id);
            if (avgLayout == null) {
                break missingId;
            }

            id = R.id.first_average;
            TextView firstAverage = ViewBindings.findChildViewById(rootView, id);
            if (firstAverage == null) {
                break missingId;
            }

            id = R.id.first_type_img;
            TextView firstTypeImg = ViewBindings.findChildViewById(rootView, id);
            if (firstTypeImg == null) {
                break missingId;
            }

            id = R.id.left_image_view;
            ImageView leftImageView = ViewBindings.findChildViewById(rootView, id);
            if (leftImageView == null) {
                break missingId;
            }

            id = R.id.line_chart;
            LineChartView lineChart = ViewBindings.findChildViewById(rootView, id);
            if (lineChart == null) {
                break missingId;
            }

            id = R.id.map_layout;
            LinearLayout mapLayout = ViewBindings.findChildViewById(rootView, id);
            if (mapLayout == null) {
                break missingId;
            }

            id = R.id.map_tip;
            TextView mapTip = ViewBindings.findChildViewById(rootView, id);
            if (mapTip == null) {
                break missingId;
            }

            id = R.id.map_tv;
            TextView mapTv = ViewBindings.findChildViewById(rootView, id);
            if (mapTv == null) {
                break missingId;
            }

            id = R.id.no_data_tv;
            TextView noDataTv = ViewBindings.findChildViewById(rootView, id);
            if (noDataTv == null) {
                break missingId;
            }

            id = R.id.right_image_view;
            ImageView rightImageView = ViewBindings.findChildViewById(rootView, id);
            if (rightImageView == null) {
                break missingId;
            }

            id = R.id.second_average;
            TextView secondAverage = ViewBindings.findChildViewById(rootView, id);
            if (secondAverage == null) {
                break missingId;
            }

            id = R.id.second_type_img;
            TextView secondTypeImg = ViewBindings.findChildViewById(rootView, id);
            if (secondTypeImg == null) {
                break missingId;
            }

            id = R.id.title_text_view;
            TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
            if (titleTextView == null) {
                break missingId;
            }

            id = R.id.unit_text_view;
            TextView unitTextView = ViewBindings.findChildViewById(rootView, id);
            if (unitTextView == null) {
                break missingId;
            }

            // The cast succeeds only if the tree's root is a LinearLayout. Any other root type
            // throws a ClassCastException here, even when all fourteen views were found.
            return new ItemDashboardViewBinding((LinearLayout) rootView, avgLayout, firstAverage,
                    firstTypeImg, leftImageView, lineChart, mapLayout, mapTip, mapTv, noDataTv,
                    rightImageView, secondAverage, secondTypeImg, titleTextView, unitTextView);
        }
        // Example: if every view up to map_layout is found but map_tip is absent, id still equals
        // R.id.map_tip, so the message ends in "id/map_tip". Only the first missing ID in lookup
        // order is reported, even if later ones are missing as well.
        String missingId = rootView.getResources().getResourceName(id);
        // A layout that lacks a required view fails here at bind time, instead of leaving a null
        // field to fail on later use.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
