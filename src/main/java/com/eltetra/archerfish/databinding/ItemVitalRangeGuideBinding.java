/*
 * Gives typed access to the item_vital_range_guide layout, a LinearLayout root with an inner
 * LinearLayout, one DotRulerHeaderView, two DecimalRulerHeaderView fields and four TextViews.
 * inflate builds the tree and passes it to bind. bind looks up all eight children by id and
 * constructs the binding only once every one is found. Each field is final and assigned once, so
 * the binding stays tied to the tree it was built from.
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
import com.eltetra.archerfish.ui.components.views.DecimalRulerHeaderView;
import com.eltetra.archerfish.ui.components.views.DotRulerHeaderView;

public final class ItemVitalRangeGuideBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout container2;

  @NonNull
  public final DotRulerHeaderView dotHeaderView;

  /**
   * headerView1 and headerView2 share a type and are told apart only by id, so exchanging the two
   * ids in the layout would still bind without error.
   */
  @NonNull
  public final DecimalRulerHeaderView headerView1;

  @NonNull
  public final DecimalRulerHeaderView headerView2;

  @NonNull
  public final TextView itemDetail1;

  @NonNull
  public final TextView itemDetail2;

  /**
   * itemTitle1 and itemTitle2, like the detail fields, are matched by id alone, since all four
   * share the TextView type.
   */
  @NonNull
  public final TextView itemTitle1;

  @NonNull
  public final TextView itemTitle2;

  private ItemVitalRangeGuideBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout container2, @NonNull DotRulerHeaderView dotHeaderView,
      @NonNull DecimalRulerHeaderView headerView1, @NonNull DecimalRulerHeaderView headerView2,
      @NonNull TextView itemDetail1, @NonNull TextView itemDetail2, @NonNull TextView itemTitle1,
      @NonNull TextView itemTitle2) {
    this.rootView = rootView;
    this.container2 = container2;
    this.dotHeaderView = dotHeaderView;
    this.headerView1 = headerView1;
    this.headerView2 = headerView2;
    this.itemDetail1 = itemDetail1;
    this.itemDetail2 = itemDetail2;
    this.itemTitle1 = itemTitle1;
    this.itemTitle2 = itemTitle2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVitalRangeGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent; the caller attaches getRoot() itself and the root gets no layout
    // params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVitalRangeGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so attaching happens at most once, through the addView
    // below; a true flag needs a non-null parent or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.item_vital_range_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVitalRangeGuideBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Eight lookups run in field order and stop at the first absent view; id keeps the id last
      // tried for the message below. For example, if container2 through header_view2 are present
      // but item_detail1 is absent, the exception names item_detail1, and item_detail2,
      // item_title1 and item_title2 are never searched.
      id = R.id.container2;
      LinearLayout container2 = ViewBindings.findChildViewById(rootView, id);
      if (container2 == null) {
        break missingId;
      }

      id = R.id.dot_header_view;
      DotRulerHeaderView dotHeaderView = ViewBindings.findChildViewById(rootView, id);
      if (dotHeaderView == null) {
        break missingId;
      }

      id = R.id.header_view1;
      DecimalRulerHeaderView headerView1 = ViewBindings.findChildViewById(rootView, id);
      if (headerView1 == null) {
        break missingId;
      }

      id = R.id.header_view2;
      DecimalRulerHeaderView headerView2 = ViewBindings.findChildViewById(rootView, id);
      if (headerView2 == null) {
        break missingId;
      }

      id = R.id.item_detail1;
      TextView itemDetail1 = ViewBindings.findChildViewById(rootView, id);
      if (itemDetail1 == null) {
        break missingId;
      }

      id = R.id.item_detail2;
      TextView itemDetail2 = ViewBindings.findChildViewById(rootView, id);
      if (itemDetail2 == null) {
        break missingId;
      }

      id = R.id.item_title1;
      TextView itemTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (itemTitle1 == null) {
        break missingId;
      }

      id = R.id.item_title2;
      TextView itemTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (itemTitle2 == null) {
        break missingId;
      }

      // All eight children have been found by this point, but this cast still throws
      // ClassCastException if the root is not a LinearLayout.
      return new ItemVitalRangeGuideBinding((LinearLayout) rootView, container2, dotHeaderView,
          headerView1, headerView2, itemDetail1, itemDetail2, itemTitle1, itemTitle2);
    }
    // Only reached by a break; the numeric id is turned into its resource name so the failure
    // names the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
