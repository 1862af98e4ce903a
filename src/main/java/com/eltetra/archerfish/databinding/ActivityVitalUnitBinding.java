/*
 * Binds the activity_vital_unit layout to one object holding five radio groups and ten radio
 * buttons as public final fields. The inflate overloads produce the view tree and delegate to
 * bind, which does every lookup. bind searches for each of the fifteen children by id in a fixed
 * order and constructs the binding only when none is missing. The first id not found ends the
 * search and is reported in a NullPointerException. The binding only stores the views; which
 * button sits in which group is set by the layout itself, not here.
 */
package com.eltetra.archerfish.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltetra.archerfish.R;

public final class ActivityVitalUnitBinding implements ViewBinding {
  /**
   * Layout root returned by getRoot; bind casts the root view to LinearLayout, so the layout must
   * use one at the top.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The RadioGroup fields let callers read or set the checked button of each group, while the
   * AppCompatRadioButton fields give direct access to single buttons; each is a separate lookup,
   * so one missing view fails the whole bind.
   */
  @NonNull
  public final RadioGroup bloodPressRg;

  @NonNull
  public final RadioGroup bsRg;

  @NonNull
  public final AppCompatRadioButton cRb;

  @NonNull
  public final AppCompatRadioButton cmRb;

  @NonNull
  public final AppCompatRadioButton fRb;

  @NonNull
  public final AppCompatRadioButton ftinRb;

  @NonNull
  public final RadioGroup heightRg;

  @NonNull
  public final AppCompatRadioButton kgRb;

  @NonNull
  public final AppCompatRadioButton kpaRb;

  @NonNull
  public final AppCompatRadioButton lbsRb;

  @NonNull
  public final AppCompatRadioButton mgdlRb;

  @NonNull
  public final AppCompatRadioButton mmHgRb;

  @NonNull
  public final AppCompatRadioButton mmolRb;

  @NonNull
  public final RadioGroup temperatureRg;

  @NonNull
  public final RadioGroup weightRg;

  /**
   * Private, so every instance comes from bind with all fifteen views already resolved and
   * non-null.
   */
  private ActivityVitalUnitBinding(@NonNull LinearLayout rootView,
      @NonNull RadioGroup bloodPressRg, @NonNull RadioGroup bsRg, @NonNull AppCompatRadioButton cRb,
      @NonNull AppCompatRadioButton cmRb, @NonNull AppCompatRadioButton fRb,
      @NonNull AppCompatRadioButton ftinRb, @NonNull RadioGroup heightRg,
      @NonNull AppCompatRadioButton kgRb, @NonNull AppCompatRadioButton kpaRb,
      @NonNull AppCompatRadioButton lbsRb, @NonNull AppCompatRadioButton mgdlRb,
      @NonNull AppCompatRadioButton mmHgRb, @NonNull AppCompatRadioButton mmolRb,
      @NonNull RadioGroup temperatureRg, @NonNull RadioGroup weightRg) {
    this.rootView = rootView;
    this.bloodPressRg = bloodPressRg;
    this.bsRg = bsRg;
    this.cRb = cRb;
    this.cmRb = cmRb;
    this.fRb = fRb;
    this.ftinRb = ftinRb;
    this.heightRg = heightRg;
    this.kgRb = kgRb;
    this.kpaRb = kpaRb;
    this.lbsRb = lbsRb;
    this.mgdlRb = mgdlRb;
    this.mmHgRb = mmHgRb;
    this.mmolRb = mmolRb;
    this.temperatureRg = temperatureRg;
    this.weightRg = weightRg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVitalUnitBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root has no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVitalUnitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value as the layout's own root, which bind requires, while a
    // non-null parent still determines the root's layout params.
    View root = inflater.inflate(R.layout.activity_vital_unit, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVitalUnitBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Every step assigns id before searching, so when a later check breaks out, id names exactly
      // the view that was not found rather than an earlier one.
      id = R.id.blood_press_rg;
      RadioGroup bloodPressRg = ViewBindings.findChildViewById(rootView, id);
      if (bloodPressRg == null) {
        break missingId;
      }

      id = R.id.bs_rg;
      RadioGroup bsRg = ViewBindings.findChildViewById(rootView, id);
      if (bsRg == null) {
        break missingId;
      }

      // Lookup order follows this sequence, not the field grouping; if c_rb and kg_rb were both
      // absent, the error would name c_rb because it is searched first.
      id = R.id.c_rb;
      AppCompatRadioButton cRb = ViewBindings.findChildViewById(rootView, id);
      if (cRb == null) {
        break missingId;
      }

      id = R.id.cm_rb;
      AppCompatRadioButton cmRb = ViewBindings.findChildViewById(rootView, id);
      if (cmRb == null) {
        break missingId;
      }

      id = R.id.f_rb;
      AppCompatRadioButton fRb = ViewBindings.findChildViewById(rootView, id);
      if (fRb == null) {
        break missingId;
      }

      id = R.id.ftin_rb;
      AppCompatRadioButton ftinRb = ViewBindings.findChildViewById(rootView, id);
      if (ftinRb == null) {
        break missingId;
      }

      id = R.id.height_rg;
      RadioGroup heightRg = ViewBindings.findChildViewById(rootView, id);
      if (heightRg == null) {
        break missingId;
      }

      id = R.id.kg_rb;
      AppCompatRadioButton kgRb = ViewBindings.findChildViewById(rootView, id);
      if (kgRb == null) {
        break missingId;
      }

      id = R.id.kpa_rb;
      AppCompatRadioButton kpaRb = ViewBindings.findChildViewById(rootView, id);
      if (kpaRb == null) {
        break missingId;
      }

      id = R.id.lbs_rb;
      AppCompatRadioButton lbsRb = ViewBindings.findChildViewById(rootView, id);
      if (lbsRb == null) {
        break missingId;
      }

      id = R.id.mgdl_rb;
      AppCompatRadioButton mgdlRb = ViewBindings.findChildViewById(rootView, id);
      if (mgdlRb == null) {
        break missingId;
      }

      id = R.id.mmHg_rb;
      AppCompatRadioButton mmHgRb = ViewBindings.findChildViewById(rootView, id);
      if (mmHgRb == null) {
        break missingId;
      }

      id = R.id.mmol_rb;
      AppCompatRadioButton mmolRb = ViewBindings.findChildViewById(rootView, id);
      if (mmolRb == null) {
        break missingId;
      }

      id = R.id.temperature_rg;
      RadioGroup temperatureRg = ViewBindings.findChildViewById(rootView, id);
      if (temperatureRg == null) {
        break missingId;
      }

      id = R.id.weight_rg;
      RadioGroup weightRg = ViewBindings.findChildViewById(rootView, id);
      if (weightRg == null) {
        break missingId;
      }

      // The cast assumes a LinearLayout root; a root of another type throws ClassCastException
      // here instead of the NullPointerException used for missing children.
      return new ActivityVitalUnitBinding((LinearLayout) rootView, bloodPressRg, bsRg, cRb, cmRb,
          fRb, ftinRb, heightRg, kgRb, kpaRb, lbsRb, mgdlRb, mmHgRb, mmolRb, temperatureRg,
          weightRg);
    }
    // Reached only by a break; getResourceName turns the integer id into its package:type/name
    // form so the message shows which of the fifteen views was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
