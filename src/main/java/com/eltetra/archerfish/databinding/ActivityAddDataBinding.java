/*
 * Wraps the activity_add_data layout in an object that holds typed references to its root
 * LinearLayout and nine child views, so callers reach them without calling findViewById
 * themselves. Either inflate method builds the view tree from that layout and passes the root to
 * bind. bind resolves each id in a fixed order and only then calls the private constructor. A
 * caller therefore gets either a binding with every field set or a NullPointerException naming the
 * first view that could not be found.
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

public final class ActivityAddDataBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView bleImg;

  @NonNull
  public final TextView buyLink;

  @NonNull
  public final LinearLayout dataLayout;

  @NonNull
  public final ImageView deviceTipImg;

  @NonNull
  public final LinearLayout helpLayout;

  @NonNull
  public final ImageView helpTipImg;

  @NonNull
  public final TextView helpTipTv;

  @NonNull
  public final LinearLayout timeLayout;

  @NonNull
  public final TextView timeValue;

  /**
   * Private, so bind is the only way to build an instance, and bind passes views only after each
   * lookup has returned non-null.
   */
  private ActivityAddDataBinding(@NonNull LinearLayout rootView, @NonNull ImageView bleImg,
      @NonNull TextView buyLink, @NonNull LinearLayout dataLayout,
      @NonNull ImageView deviceTipImg, @NonNull LinearLayout helpLayout,
      @NonNull ImageView helpTipImg, @NonNull TextView helpTipTv,
      @NonNull LinearLayout timeLayout, @NonNull TextView timeValue) {
    this.rootView = rootView;
    this.bleImg = bleImg;
    this.buyLink = buyLink;
    this.dataLayout = dataLayout;
    this.deviceTipImg = deviceTipImg;
    this.helpLayout = helpLayout;
    this.helpTipImg = helpTipImg;
    this.helpTipTv = helpTipTv;
    this.timeLayout = timeLayout;
    this.timeValue = timeValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddDataBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no layout params from a container and is attached to
    // nothing; the caller must place getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching is
    // always left to the addView below, which needs a non-null parent whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.activity_add_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddDataBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the missing view.
    int id;
    // Labeled block: a failed lookup breaks out while id still holds that view's id, which skips
    // the return and falls through to the throw below.
    missingId: {
      id = R.id.ble_img;
      // findChildViewById is generic, so if a view of another type has this id, the implicit cast
      // on assignment throws ClassCastException before the null check runs.
      ImageView bleImg = ViewBindings.findChildViewById(rootView, id);
      if (bleImg == null) {
        break missingId;
      }

      id = R.id.buy_link;
      TextView buyLink = ViewBindings.findChildViewById(rootView, id);
      if (buyLink == null) {
        break missingId;
      }

      id = R.id.data_layout;
      LinearLayout dataLayout = ViewBindings.findChildViewById(rootView, id);
      if (dataLayout == null) {
        break missingId;
      }

      id = R.id.device_tip_img;
      ImageView deviceTipImg = ViewBindings.findChildViewById(rootView, id);
      if (deviceTipImg == null) {
        break missingId;
      }

      id = R.id.help_layout;
      LinearLayout helpLayout = ViewBindings.findChildViewById(rootView, id);
      if (helpLayout == null) {
        break missingId;
      }

      id = R.id.help_tip_img;
      ImageView helpTipImg = ViewBindings.findChildViewById(rootView, id);
      if (helpTipImg == null) {
        break missingId;
      }

      id = R.id.help_tip_tv;
      TextView helpTipTv = ViewBindings.findChildViewById(rootView, id);
      if (helpTipTv == null) {
        break missingId;
      }

      id = R.id.time_layout;
      LinearLayout timeLayout = ViewBindings.findChildViewById(rootView, id);
      if (timeLayout == null) {
        break missingId;
      }

      id = R.id.time_value;
      TextView timeValue = ViewBindings.findChildViewById(rootView, id);
      if (timeValue == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a LinearLayout; any other root type
      // raises ClassCastException here.
      return new ActivityAddDataBinding((LinearLayout) rootView, bleImg, buyLink, dataLayout,
          deviceTipImg, helpLayout, helpTipImg, helpTipTv, timeLayout, timeValue);
    }
    // getResourceName turns the numeric id into a package:id/name string, so a missing buy_link
    // yields a message ending in id/buy_link.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
