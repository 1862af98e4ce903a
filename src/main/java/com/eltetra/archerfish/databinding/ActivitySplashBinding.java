/*
 * Holds typed references to the views of the splash layout. inflate builds the tree from
 * R.layout.activity_splash, optionally adds it to a parent, and passes the root to bind. bind
 * looks up ten views by ID in a fixed order and builds an instance only when every one is found;
 * the first absent ID ends binding with a NullPointerException that names that resource. After
 * construction the object keeps no other state, so callers read the public final fields or
 * getRoot().
 */
package com.eltetra.archerfish.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltetra.archerfish.R;

/**
 * Only bind calls the private constructor, so every instance refers to views that were all present
 * in the tree passed to bind.
 */
public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guideVcenter;

  @NonNull
  public final TextView legalTextView;

  @NonNull
  public final ProgressBar loadingBar;

  @NonNull
  public final TextView loginButton;

  @NonNull
  public final LinearLayout loginLayout;

  @NonNull
  public final ImageView logoImageView;

  @NonNull
  public final TextView patientTextView;

  @NonNull
  public final TextView registBtn;

  @NonNull
  public final TextView selectRegionTv;

  @NonNull
  public final Spinner spinnerCountries;

  private ActivitySplashBinding(@NonNull ConstraintLayout rootView, @NonNull Guideline guideVcenter,
      @NonNull TextView legalTextView, @NonNull ProgressBar loadingBar,
      @NonNull TextView loginButton, @NonNull LinearLayout loginLayout,
      @NonNull ImageView logoImageView, @NonNull TextView patientTextView,
      @NonNull TextView registBtn, @NonNull TextView selectRegionTv,
      @NonNull Spinner spinnerCountries) {
    this.rootView = rootView;
    this.guideVcenter = guideVcenter;
    this.legalTextView = legalTextView;
    this.loadingBar = loadingBar;
    this.loginButton = loginButton;
    this.loginLayout = loginLayout;
    this.logoImageView = logoImageView;
    this.patientTextView = patientTextView;
    this.registBtn = registBtn;
    this.selectRegionTv = selectRegionTv;
    this.spinnerCountries = spinnerCountries;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the tree stands alone and the caller must add getRoot()
    // to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater: parent only supplies layout params for the
    // root here, so the call returns the layout's own root rather than the parent, which is what
    // bind needs.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    // A true flag requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this labelled block, skipping the return and reaching the
    // throw with id still set to the ID that was not found.
    missingId: {
      id = R.id.guide_vcenter;
      // findChildViewById searches beneath rootView and yields null when nothing there has the ID;
      // because the guideline is checked first, it is the one named when several views are absent.
      Guideline guideVcenter = ViewBindings.findChildViewById(rootView, id);
      if (guideVcenter == null) {
        break missingId;
      }

      id = R.id.legal_text_view;
      TextView legalTextView = ViewBindings.findChildViewById(rootView, id);
      if (legalTextView == null) {
        break missingId;
      }

      id = R.id.loading_bar;
      ProgressBar loadingBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingBar == null) {
        break missingId;
      }

      id = R.id.login_button;
      TextView loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.login_layout;
      LinearLayout loginLayout = ViewBindings.findChildViewById(rootView, id);
      if (loginLayout == null) {
        break missingId;
      }

      id = R.id.logo_image_view;
      ImageView logoImageView = ViewBindings.findChildViewById(rootView, id);
      if (logoImageView == null) {
        break missingId;
      }

      id = R.id.patient_text_view;
      TextView patientTextView = ViewBindings.findChildViewById(rootView, id);
      if (patientTextView == null) {
        break missingId;
      }

      id = R.id.regist_btn;
      TextView registBtn = ViewBindings.findChildViewById(rootView, id);
      if (registBtn == null) {
        break missingId;
      }

      id = R.id.select_region_tv;
      TextView selectRegionTv = ViewBindings.findChildViewById(rootView, id);
      if (selectRegionTv == null) {
        break missingId;
      }

      id = R.id.spinner_countries;
      Spinner spinnerCountries = ViewBindings.findChildViewById(rootView, id);
      if (spinnerCountries == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeed; the cast needs the layout's root element to be
      // a ConstraintLayout, else it throws ClassCastException.
      return new ActivitySplashBinding((ConstraintLayout) rootView, guideVcenter, legalTextView,
          loadingBar, loginButton, loginLayout, logoImageView, patientTextView, registBtn,
          selectRegionTv, spinnerCountries);
    }
    // getResourceName gives the full package:type/entry name, so a missing loading bar produces a
    // message ending in id/loading_bar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
