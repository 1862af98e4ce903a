/*
 * Holds typed references to the views of the activity_add_ecg_data layout: four guide image and
 * text pairs, four item rows, a loading area with text and a progress bar, a mode label, three
 * step layouts, and an included toolbar wrapped as its own ActionbarNormalBinding. Callers get an
 * instance only through inflate or bind. Both inflate methods build the tree and pass its root to
 * bind, which looks up twenty ids in declaration order. Any missing id aborts the lookup with a
 * NullPointerException that names it, so every field of a returned binding is set.
 */
package com.eltetra.archerfish.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltetra.archerfish.R;

public final class ActivityAddEcgDataBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The four guide images, the four guide texts and the four item rows are separate fields rather
   * than arrays; code that treats them as a group must name each one.
   */
  @NonNull
  public final ImageView guideImageView1;

  @NonNull
  public final ImageView guideImageView2;

  @NonNull
  public final ImageView guideImageView3;

  @NonNull
  public final ImageView guideImageView4;

  @NonNull
  public final TextView guideTextView1;

  @NonNull
  public final TextView guideTextView2;

  @NonNull
  public final TextView guideTextView3;

  @NonNull
  public final TextView guideTextView4;

  /**
   * Nested binding for the included toolbar; the toolbar's own views are reached through it.
   */
  @NonNull
  public final ActionbarNormalBinding includedToolbar;

  @NonNull
  public final LinearLayout item1;

  @NonNull
  public final LinearLayout item2;

  @NonNull
  public final LinearLayout item3;

  @NonNull
  public final LinearLayout item4;

  /**
   * The loading container, its text and progressBar are three distinct lookups, so each id must be
   * present even if a screen only shows one of them.
   */
  @NonNull
  public final LinearLayout loadingLayout;

  @NonNull
  public final TextView loadingTextView;

  @NonNull
  public final TextView modeTextView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LinearLayout step1Layout;

  /**
   * Unlike step1Layout and step3Layout this is a ConstraintLayout, so the view with this id must
   * be of that type or a subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ConstraintLayout step2Layout;

  @NonNull
  public final LinearLayout step3Layout;

  /**
   * Private: only bind creates instances, after all twenty lookups have returned non-null values.
   */
  private ActivityAddEcgDataBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView guideImageView1, @NonNull ImageView guideImageView2,
      @NonNull ImageView guideImageView3, @NonNull ImageView guideImageView4,
      @NonNull TextView guideTextView1, @NonNull TextView guideTextView2,
      @NonNull TextView guideTextView3, @NonNull TextView guideTextView4,
      @NonNull ActionbarNormalBinding includedToolbar, @NonNull LinearLayout item1,
      @NonNull LinearLayout item2, @NonNull LinearLayout item3, @NonNull LinearLayout item4,
      @NonNull LinearLayout loadingLayout, @NonNull TextView loadingTextView,
      @NonNull TextView modeTextView, @NonNull ProgressBar progressBar,
      @NonNull LinearLayout step1Layout, @NonNull ConstraintLayout step2Layout,
      @NonNull LinearLayout step3Layout) {
    this.rootView = rootView;
    this.guideImageView1 = guideImageView1;
    this.guideImageView2 = guideImageView2;
    this.guideImageView3 = guideImageView3;
    this.guideImageView4 = guideImageView4;
    this.guideTextView1 = guideTextView1;
    this.guideTextView2 = guideTextView2;
    this.guideTextView3 = guideTextView3;
    this.guideTextView4 = guideTextView4;
    this.includedToolbar = includedToolbar;
    this.item1 = item1;
    this.item2 = item2;
    this.item3 = item3;
    this.item4 = item4;
    this.loadingLayout = loadingLayout;
    this.loadingTextView = loadingTextView;
    this.modeTextView = modeTextView;
    this.progressBar = progressBar;
    this.step1Layout = step1Layout;
    this.step2Layout = step2Layout;
    this.step3Layout = step3Layout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddEcgDataBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no container layout params and is attached to nothing; the
    // caller must add getRoot() to a window or parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddEcgDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, is used only to compute layout params. Attaching is done by the addView
    // below, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_add_ecg_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddEcgDataBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the missing view.
    int id;
    // The first failed lookup breaks out with id holding the missing view's id. The ids are
    // checked in field order: guide images, guide texts, toolbar, items, loading views, mode text,
    // progress bar, then the step layouts.
    missingId: {
      id = R.id.guide_image_view1;
      ImageView guideImageView1 = ViewBindings.findChildViewById(rootView, id);
      if (guideImageView1 == null) {
        break missingId;
      }

      id = R.id.guide_image_view2;
      ImageView guideImageView2 = ViewBindings.findChildViewById(rootView, id);
      if (guideImageView2 == null) {
        break missingId;
      }

      id = R.id.guide_image_view3;
      ImageView guideImageView3 = ViewBindings.findChildViewById(rootView, id);
      if (guideImageView3 == null) {
        break missingId;
      }

      id = R.id.guide_image_view4;
      ImageView guideImageView4 = ViewBindings.findChildViewById(rootView, id);
      if (guideImageView4 == null) {
        break missingId;
      }

      id = R.id.guide_text_view1;
      TextView guideTextView1 = ViewBindings.findChildViewById(rootView, id);
      if (guideTextView1 == null) {
        break missingId;
      }

      id = R.id.guide_text_view2;
      TextView guideTextView2 = ViewBindings.findChildViewById(rootView, id);
      if (guideTextView2 == null) {
        break missingId;
      }

      id = R.id.guide_text_view3;
      TextView guideTextView3 = ViewBindings.findChildViewById(rootView, id);
      if (guideTextView3 == null) {
        break missingId;
      }

      id = R.id.guide_text_view4;
      TextView guideTextView4 = ViewBindings.findChildViewById(rootView, id);
      if (guideTextView4 == null) {
        break missingId;
      }

      id = R.id.included_toolbar;
      // The toolbar is first found as a plain View; the nested bind below gives it a typed
      // wrapper.
      View includedToolbar = ViewBindings.findChildViewById(rootView, id);
      if (includedToolbar == null) {
        break missingId;
      }
      // Built before items and step layouts are checked, so a later missing view still throws even
      // though this nested binding already exists.
      ActionbarNormalBinding binding_includedToolbar = ActionbarNormalBinding.bind(includedToolbar);

      id = R.id.item1;
      LinearLayout item1 = ViewBindings.findChildViewById(rootView, id);
      if (item1 == null) {
        break missingId;
      }

      id = R.id.item2;
      LinearLayout item2 = ViewBindings.findChildViewById(rootView, id);
      if (item2 == null) {
        break missingId;
      }

      id = R.id.item3;
      LinearLayout item3 = ViewBindings.findChildViewById(rootView, id);
      if (item3 == null) {
        break missingId;
      }

      id = R.id.item4;
      LinearLayout item4 = ViewBindings.findChildViewById(rootView, id);
      if (item4 == null) {
        break missingId;
      }

      id = R.id.loading_layout;
      LinearLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.loading_text_view;
      TextView loadingTextView = ViewBindings.findChildViewById(rootView, id);
      if (loadingTextView == null) {
        break missingId;
      }

      id = R.id.mode_text_view;
      TextView modeTextView = ViewBindings.findChildViewById(rootView, id);
      if (modeTextView == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.step1_layout;
      LinearLayout step1Layout = ViewBindings.findChildViewById(rootView, id);
      if (step1Layout == null) {
        break missingId;
      }

      id = R.id.step2_layout;
      // As with the other lookups, the implicit generic cast means a view at step2_layout that is
      // not a ConstraintLayout fails here with ClassCastException instead of the missing-view
      // message.
      ConstraintLayout step2Layout = ViewBindings.findChildViewById(rootView, id);
      if (step2Layout == null) {
        break missingId;
      }

      id = R.id.step3_layout;
      LinearLayout step3Layout = ViewBindings.findChildViewById(rootView, id);
      if (step3Layout == null) {
        break missingId;
      }

      // Reached only after every lookup succeeded. The root cast requires the layout's top element
      // to be a LinearLayout.
      return new ActivityAddEcgDataBinding((LinearLayout) rootView, guideImageView1,
          guideImageView2, guideImageView3, guideImageView4, guideTextView1, guideTextView2,
          guideTextView3, guideTextView4, binding_includedToolbar, item1, item2, item3, item4,
          loadingLayout, loadingTextView, modeTextView, progressBar, step1Layout, step2Layout,
          step3Layout);
    }
    // Example: if item3 is missing, the eight guide views, the toolbar, item1 and item2 pass, id
    // holds R.id.item3, and the message ends in id/item3; nothing after it is checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
