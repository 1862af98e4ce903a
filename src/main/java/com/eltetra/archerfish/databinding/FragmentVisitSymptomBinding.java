/*
 * Binds the visit symptom layout, a ScrollView root holding three TextViews and two LinearLayouts,
 * into final typed fields. inflate builds R.layout.fragment_visit_symptom and hands the tree to
 * bind. bind finds the five children by ID in alphabetical order and throws a NullPointerException
 * naming the first one not found.
 */
package com.eltetra.archerfish.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltetra.archerfish.R;

public final class FragmentVisitSymptomBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView descriptionTextView;

  @NonNull
  public final LinearLayout fileLayout;

  @NonNull
  public final TextView locationTextView;

  @NonNull
  public final TextView symptomTextView;

  @NonNull
  public final LinearLayout vitalLayout;

  private FragmentVisitSymptomBinding(@NonNull ScrollView rootView,
      @NonNull TextView descriptionTextView, @NonNull LinearLayout fileLayout,
      @NonNull TextView locationTextView, @NonNull TextView symptomTextView,
      @NonNull LinearLayout vitalLayout) {
    this.rootView = rootView;
    this.descriptionTextView = descriptionTextView;
    this.fileLayout = fileLayout;
    this.locationTextView = locationTextView;
    this.symptomTextView = symptomTextView;
    this.vitalLayout = vitalLayout;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVisitSymptomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVisitSymptomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only lends layout params. The root is added to it by hand when requested, which needs
    // parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_visit_symptom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVisitSymptomBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The lookup order matters only for the error: if both location_text_view and vital_layout are
    // absent, the message names location_text_view.
    missingId: {
      id = R.id.description_text_view;
      TextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.file_layout;
      LinearLayout fileLayout = ViewBindings.findChildViewById(rootView, id);
      if (fileLayout == null) {
        break missingId;
      }

      id = R.id.location_text_view;
      TextView locationTextView = ViewBindings.findChildViewById(rootView, id);
      if (locationTextView == null) {
        break missingId;
      }

      id = R.id.symptom_text_view;
      TextView symptomTextView = ViewBindings.findChildViewById(rootView, id);
      if (symptomTextView == null) {
        break missingId;
      }

      id = R.id.vital_layout;
      LinearLayout vitalLayout = ViewBindings.findChildViewById(rootView, id);
      if (vitalLayout == null) {
        break missingId;
      }

      // Throws a ClassCastException if rootView is not a ScrollView.
      return new FragmentVisitSymptomBinding((ScrollView) rootView, descriptionTextView,
          fileLayout, locationTextView, symptomTextView, vitalLayout);
    }
    // id holds the ID tried last, which is always the one that came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
