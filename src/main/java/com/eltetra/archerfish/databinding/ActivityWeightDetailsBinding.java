/*
 * Holds typed references to the views of the activity_weight_details layout so callers can reach
 * them without their own id lookups. Callers get an instance from inflate, which builds the view
 * tree and passes its root to bind, or they call bind directly on a tree they already have. bind
 * looks up each required child by id in a fixed order and throws on the first one it cannot find,
 * so an instance exists only when every field is filled. The private constructor sets each field
 * once, and the fields are final.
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

public final class ActivityWeightDetailsBinding implements ViewBinding {
  /**
   * The layout's top-level view, exposed through getRoot. bind casts the view it receives to
   * LinearLayout, so the layout's root must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bmiLayout;

  @NonNull
  public final TextView bmiValueTv;

  @NonNull
  public final LinearLayout bodyFatLayout;

  @NonNull
  public final TextView bodyFatValueTv;

  @NonNull
  public final LinearLayout boneMassLayout;

  @NonNull
  public final TextView boneMassValueTv;

  /**
   * This is not a raw view. bind wraps the view found under included_toolbar with
   * ActionbarNormalBinding.bind, so callers reach the toolbar's own children through this nested
   * binding.
   */
  @NonNull
  public final ActionbarNormalBinding includedToolbar;

  @NonNull
  public final LinearLayout metaAgeLayout;

  @NonNull
  public final TextView metaAgeValueTv;

  @NonNull
  public final LinearLayout metaRateLayout;

  @NonNull
  public final TextView metaRateValueTv;

  @NonNull
  public final LinearLayout muscMassLayout;

  @NonNull
  public final TextView muscMassValueTv;

  @NonNull
  public final LinearLayout obesityLevelLayout;

  @NonNull
  public final TextView obesityLevelValueTv;

  @NonNull
  public final LinearLayout skeleMuscMassLayout;

  @NonNull
  public final TextView skeleMuscMassValueTv;

  @NonNull
  public final LinearLayout visFatLayout;

  @NonNull
  public final TextView visFatValueTv;

  @NonNull
  public final LinearLayout waterRateLayout;

  @NonNull
  public final TextView waterRateValueTv;

  /**
   * Private, so instances come only from bind, after every argument has been checked for null. The
   * constructor itself does no checks and only stores each view.
   */
  private ActivityWeightDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bmiLayout, @NonNull TextView bmiValueTv,
      @NonNull LinearLayout bodyFatLayout, @NonNull TextView bodyFatValueTv,
      @NonNull LinearLayout boneMassLayout, @NonNull TextView boneMassValueTv,
      @NonNull ActionbarNormalBinding includedToolbar, @NonNull LinearLayout metaAgeLayout,
      @NonNull TextView metaAgeValueTv, @NonNull LinearLayout metaRateLayout,
      @NonNull TextView metaRateValueTv, @NonNull LinearLayout muscMassLayout,
      @NonNull TextView muscMassValueTv, @NonNull LinearLayout obesityLevelLayout,
      @NonNull TextView obesityLevelValueTv, @NonNull LinearLayout skeleMuscMassLayout,
      @NonNull TextView skeleMuscMassValueTv, @NonNull LinearLayout visFatLayout,
      @NonNull TextView visFatValueTv, @NonNull LinearLayout waterRateLayout,
      @NonNull TextView waterRateValueTv) {
    this.rootView = rootView;
    this.bmiLayout = bmiLayout;
    this.bmiValueTv = bmiValueTv;
    this.bodyFatLayout = bodyFatLayout;
    this.bodyFatValueTv = bodyFatValueTv;
    this.boneMassLayout = boneMassLayout;
    this.boneMassValueTv = boneMassValueTv;
    this.includedToolbar = includedToolbar;
    this.metaAgeLayout = metaAgeLayout;
    this.metaAgeValueTv = metaAgeValueTv;
    this.metaRateLayout = metaRateLayout;
    this.metaRateValueTv = metaRateValueTv;
    this.muscMassLayout = muscMassLayout;
    this.muscMassValueTv = muscMassValueTv;
    this.obesityLevelLayout = obesityLevelLayout;
    this.obesityLevelValueTv = obesityLevelValueTv;
    this.skeleMuscMassLayout = skeleMuscMassLayout;
    this.skeleMuscMassValueTv = skeleMuscMassValueTv;
    this.visFatLayout = visFatLayout;
    this.visFatValueTv = visFatValueTv;
    this.waterRateLayout = waterRateLayout;
    this.waterRateValueTv = waterRateValueTv;
  }

  /**
   * Returns the same object that bind received, typed as LinearLayout instead of View so callers
   * need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment. Without a parent, LayoutInflater does not turn the
   * root's layout_ attributes into layout params.
   */
  @NonNull
  public static ActivityWeightDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWeightDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout's own root rather than parent,
    // which is what bind needs. parent then only supplies layout params, and attaching is done by
    // hand below.
    View root = inflater.inflate(R.layout.activity_weight_details, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWeightDetailsBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block with its id for the error message.
    int id;
    // id is assigned before each lookup and declared outside the labeled block, so after a break
    // it still holds the id that was not found. For example, if bmi_layout exists but bmi_value_tv
    // does not, id equals R.id.bmi_value_tv when control reaches the throw.
    missingId: {
      id = R.id.bmi_layout;
      // findChildViewById searches rootView's descendants for the id and returns null when none
      // matches. The assignment casts the result, so a view with this id but a different class
      // throws ClassCastException instead of taking the missing-id path.
      LinearLayout bmiLayout = ViewBindings.findChildViewById(rootView, id);
      if (bmiLayout == null) {
        break missingId;
      }

      id = R.id.bmi_value_tv;
      TextView bmiValueTv = ViewBindings.findChildViewById(rootView, id);
      if (bmiValueTv == null) {
        break missingId;
      }

      id = R.id.body_fat_layout;
      LinearLayout bodyFatLayout = ViewBindings.findChildViewById(rootView, id);
      if (bodyFatLayout == null) {
        break missingId;
      }

      id = R.id.body_fat_value_tv;
      TextView bodyFatValueTv = ViewBindings.findChildViewById(rootView, id);
      if (bodyFatValueTv == null) {
        break missingId;
      }

      id = R.id.bone_mass_layout;
      LinearLayout boneMassLayout = ViewBindings.findChildViewById(rootView, id);
      if (boneMassLayout == null) {
        break missingId;
      }

      id = R.id.bone_mass_value_tv;
      TextView boneMassValueTv = ViewBindings.findChildViewById(rootView, id);
      if (boneMassValueTv == null) {
        break missingId;
      }

      id = R.id.included_toolbar;
      // Looked up as a plain View because only ActionbarNormalBinding.bind needs its specific
      // type.
      View includedToolbar = ViewBindings.findChildViewById(rootView, id);
      if (includedToolbar == null) {
        break missingId;
      }
      // Runs after the null check, so ActionbarNormalBinding.bind never receives null. Anything it
      // throws is not caught here and passes straight out of this bind.
      ActionbarNormalBinding binding_includedToolbar = ActionbarNormalBinding.bind(includedToolbar);

      id = R.id.meta_age_layout;
      LinearLayout metaAgeLayout = ViewBindings.findChildViewById(rootView, id);
      if (metaAgeLayout == null) {
        break missingId;
      }

      id = R.id.meta_age_value_tv;
      TextView metaAgeValueTv = ViewBindings.findChildViewById(rootView, id);
      if (metaAgeValueTv == null) {
        break missingId;
      }

      id = R.id.meta_rate_layout;
      LinearLayout metaRateLayout = ViewBindings.findChildViewById(rootView, id);
      if (metaRateLayout == null) {
        break missingId;
      }

      id = R.id.meta_rate_value_tv;
      TextView metaRateValueTv = ViewBindings.findChildViewById(rootView, id);
      if (metaRateValueTv == null) {
        break missingId;
      }

      id = R.id.musc_mass_layout;
      LinearLayout muscMassLayout = ViewBindings.findChildViewById(rootView, id);
      if (muscMassLayout == null) {
        break missingId;
      }

      id = R.id.musc_mass_value_tv;
      TextView muscMassValueTv = ViewBindings.findChildViewById(rootView, id);
      if (muscMassValueTv == null) {
        break missingId;
      }

      id = R.id.obesity_level_layout;
      LinearLayout obesityLevelLayout = ViewBindings.findChildViewById(rootView, id);
      if (obesityLevelLayout == null) {
        break missingId;
      }

      id = R.id.obesity_level_value_tv;
      TextView obesityLevelValueTv = ViewBindings.findChildViewById(rootView, id);
      if (obesityLevelValueTv == null) {
        break missingId;
      }

      id = R.id.skele_musc_mass_layout;
      LinearLayout skeleMuscMassLayout = ViewBindings.findChildViewById(rootView, id);
      if (skeleMuscMassLayout == null) {
        break missingId;
      }

      id = R.id.skele_musc_mass_value_tv;
      TextView skeleMuscMassValueTv = ViewBindings.findChildViewById(rootView, id);
      if (skeleMuscMassValueTv == null) {
        break missingId;
      }

      id = R.id.vis_fat_layout;
      LinearLayout visFatLayout = ViewBindings.findChildViewById(rootView, id);
      if (visFatLayout == null) {
        break missingId;
      }

      id = R.id.vis_fat_value_tv;
      TextView visFatValueTv = ViewBindings.findChildViewById(rootView, id);
      if (visFatValueTv == null) {
        break missingId;
      }

      id = R.id.water_rate_layout;
      LinearLayout waterRateLayout = ViewBindings.findChildViewById(rootView, id);
      if (waterRateLayout == null) {
        break missingId;
      }

      id = R.id.water_rate_value_tv;
      TextView waterRateValueTv = ViewBindings.findChildViewById(rootView, id);
      if (waterRateValueTv == null) {
        break missingId;
      }

      // Reached only when all 21 lookups succeeded. The cast requires the inflated root itself to
      // be a LinearLayout.
      return new ActivityWeightDetailsBinding((LinearLayout) rootView, bmiLayout, bmiValueTv,
          bodyFatLayout, bodyFatValueTv, boneMassLayout, boneMassValueTv, binding_includedToolbar,
          metaAgeLayout, metaAgeValueTv, metaRateLayout, metaRateValueTv, muscMassLayout,
          muscMassValueTv, obesityLevelLayout, obesityLevelValueTv, skeleMuscMassLayout,
          skeleMuscMassValueTv, visFatLayout, visFatValueTv, waterRateLayout, waterRateValueTv);
    }
    // Turns the numeric id into its resource name so the message names the missing view instead of
    // showing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here makes a layout that lacks any required id fail at bind time rather than later,
    // when a field is first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
