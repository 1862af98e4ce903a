/*
 * Binds the treatment layout, a NestedScrollView wrapping one TextView exposed as
 * treatmentTextView. inflate builds R.layout.fragment_visit_treatment and passes it to bind. bind
 * throws a NullPointerException naming treatment_text_view if that child is missing.
 */
package com.eltetra.archerfish.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltetra.archerfish.R;

public final class FragmentVisitTreatmentBinding implements ViewBinding {
  /**
   * Typed as the androidx NestedScrollView, not the platform ScrollView, and getRoot hands callers
   * that same type.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView treatmentTextView;

  private FragmentVisitTreatmentBinding(@NonNull NestedScrollView rootView,
      @NonNull TextView treatmentTextView) {
    this.rootView = rootView;
    this.treatmentTextView = treatmentTextView;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVisitTreatmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVisitTreatmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is inflated detached. It is attached by hand only when requested and only if parent
    // is non-null.
    View root = inflater.inflate(R.layout.fragment_visit_treatment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVisitTreatmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.treatment_text_view;
      TextView treatmentTextView = ViewBindings.findChildViewById(rootView, id);
      if (treatmentTextView == null) {
        break missingId;
      }

      // The root cast requires a NestedScrollView, so a platform ScrollView root would throw a
      // ClassCastException.
      return new FragmentVisitTreatmentBinding((NestedScrollView) rootView, treatmentTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
