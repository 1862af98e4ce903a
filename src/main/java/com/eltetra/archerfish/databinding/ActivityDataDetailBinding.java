/*
 * Turns the activity_data_detail layout into typed fields. The inflate overloads build the view
 * tree and pass its root to bind. bind looks up eight required children and hands them, with the
 * root, to the private constructor, and getRoot returns that root. An instance exists only after
 * every lookup has succeeded, so no public field is null. A missing child stops bind with a
 * NullPointerException naming the first absent id, and a root that is not a LinearLayout fails the
 * cast.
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

public final class ActivityDataDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dateValue;

  @NonNull
  public final TextView sourceValue;

  @NonNull
  public final TextView timeValue;

  @NonNull
  public final LinearLayout val1Layout;

  @NonNull
  public final TextView val1NameTV;

  @NonNull
  public final TextView val1ValueTV;

  @NonNull
  public final LinearLayout val2Layout;

  @NonNull
  public final TextView val2NameTV;

  /**
   * Called only from bind, after each view has been checked for null, so an object never holds a
   * partial set of views.
   */
  private ActivityDataDetailBinding(@NonNull LinearLayout rootView, @NonNull TextView dateValue,
      @NonNull TextView sourceValue, @NonNull TextView timeValue, @NonNull LinearLayout val1Layout,
      @NonNull TextView val1NameTV, @NonNull TextView val1ValueTV, @NonNull LinearLayout val2Layout,
      @NonNull TextView val2NameTV) {
    this.rootView = rootView;
    this.dateValue = dateValue;
    this.sourceValue = sourceValue;
    this.timeValue = timeValue;
    this.val1Layout = val1Layout;
    this.val1NameTV = val1NameTV;
    this.val1ValueTV = val1ValueTV;
    this.val2Layout = val2Layout;
    this.val2NameTV = val2NameTV;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with no parent and no attaching, so there is no parent to
   * build layout params for the root.
   */
  @NonNull
  public static ActivityDataDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation always passes false for attaching and adds the root by hand afterward, so parent
   * still supplies layout params when the root is not attached; attachToParent true with a null
   * parent throws NullPointerException at addView.
   */
  @NonNull
  public static ActivityDataDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_data_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in a fixed order and the first null one ends the search, so only that id is
   * reported: with time_value and val2_name_TV both absent, the message names time_value.
   */
  @NonNull
  public static ActivityDataDetailBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by its resource name.
    int id;
    missingId: {
      id = R.id.date_value;
      // findChildViewById is generic, so a view with this id that is not a TextView fails with
      // ClassCastException at this assignment instead of reaching the missing-id message.
      TextView dateValue = ViewBindings.findChildViewById(rootView, id);
      if (dateValue == null) {
        break missingId;
      }

      id = R.id.source_value;
      TextView sourceValue = ViewBindings.findChildViewById(rootView, id);
      if (sourceValue == null) {
        break missingId;
      }

      id = R.id.time_value;
      TextView timeValue = ViewBindings.findChildViewById(rootView, id);
      if (timeValue == null) {
        break missingId;
      }

      id = R.id.val1_layout;
      LinearLayout val1Layout = ViewBindings.findChildViewById(rootView, id);
      if (val1Layout == null) {
        break missingId;
      }

      id = R.id.val1_name_TV;
      TextView val1NameTV = ViewBindings.findChildViewById(rootView, id);
      if (val1NameTV == null) {
        break missingId;
      }

      id = R.id.val1_value_TV;
      TextView val1ValueTV = ViewBindings.findChildViewById(rootView, id);
      if (val1ValueTV == null) {
        break missingId;
      }

      id = R.id.val2_layout;
      LinearLayout val2Layout = ViewBindings.findChildViewById(rootView, id);
      if (val2Layout == null) {
        break missingId;
      }

      id = R.id.val2_name_TV;
      TextView val2NameTV = ViewBindings.findChildViewById(rootView, id);
      if (val2NameTV == null) {
        break missingId;
      }

      // Reached only when all eight lookups found a view.
      return new ActivityDataDetailBinding((LinearLayout) rootView, dateValue, sourceValue,
          timeValue, val1Layout, val1NameTV, val1ValueTV, val2Layout, val2NameTV);
    }
    // Produces a name such as "com.eltetra.archerfish:id/date_value" instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
