/*
 * Binds the activity_exam_detail_pdf layout, whose LinearLayout root holds an included toolbar, a
 * TouchImageView and a progress bar. inflate creates the views and delegates to bind. bind
 * resolves the children in order and throws a NullPointerException naming the first one it cannot
 * find; otherwise it builds the binding.
 */
package com.eltetra.archerfish.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltetra.archerfish.R;
import com.eltetra.archerfish.ui.components.views.TouchImageView;

public final class ActivityExamDetailPdfBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Binding for the included toolbar, built by ActionbarNormalBinding.bind from the view found
   * under R.id.included_toolbar.
   */
  @NonNull
  public final ActionbarNormalBinding includedToolbar;

  @NonNull
  public final TouchImageView pdfView;

  @NonNull
  public final ProgressBar progressBar;

  private ActivityExamDetailPdfBinding(@NonNull LinearLayout rootView,
      @NonNull ActionbarNormalBinding includedToolbar, @NonNull TouchImageView pdfView,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.includedToolbar = includedToolbar;
    this.pdfView = pdfView;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityExamDetailPdfBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExamDetailPdfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_exam_detail_pdf, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityExamDetailPdfBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.included_toolbar;
      View includedToolbar = ViewBindings.findChildViewById(rootView, id);
      if (includedToolbar == null) {
        break missingId;
      }
      // The toolbar is bound as soon as it is found, before pdfView is checked; if pdfView is then
      // absent, bind still throws and this nested binding is discarded.
      ActionbarNormalBinding binding_includedToolbar = ActionbarNormalBinding.bind(includedToolbar);

      id = R.id.pdfView;
      TouchImageView pdfView = ViewBindings.findChildViewById(rootView, id);
      if (pdfView == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other root type throws ClassCastException at this
      // cast.
      return new ActivityExamDetailPdfBinding((LinearLayout) rootView, binding_includedToolbar,
          pdfView, progressBar);
    }
    // Reached only through a break, with id set to the lookup that failed; getResourceName
    // converts it to the readable name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
