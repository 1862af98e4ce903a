/*
 * Gives typed access to the activity_add_data_pef_tip layout: a toolbar included from another
 * layout, then six numbered steps, each an image paired with a text. Both inflate methods go
 * through bind. bind looks up the toolbar first, then the twelve step views in order from step 1
 * to step 6, and stops at the first id it cannot find. The toolbar is kept as its own
 * ActionbarNormalBinding rather than a plain View. Only when every lookup succeeds does bind call
 * the private constructor, so no field of a returned instance is null.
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

public final class ActivityAddDataPefTipBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Nested binding over the included toolbar's root; a caller reaches the toolbar's own child
   * views through this object, not through fields of this class.
   */
  @NonNull
  public final ActionbarNormalBinding includedToolbar;

  @NonNull
  public final ImageView step1ImageView;

  @NonNull
  public final TextView step1TextView;

  @NonNull
  public final ImageView step2ImageView;

  @NonNull
  public final TextView step2TextView;

  @NonNull
  public final ImageView step3ImageView;

  @NonNull
  public final TextView step3TextView;

  @NonNull
  public final ImageView step4ImageView;

  @NonNull
  public final TextView step4TextView;

  @NonNull
  public final ImageView step5ImageView;

  @NonNull
  public final TextView step5TextView;

  @NonNull
  public final ImageView step6ImageView;

  @NonNull
  public final TextView step6TextView;

  /**
   * Private so that instances come only from bind; its arguments follow the same
   * toolbar-then-step1-to-step6 order as the lookups.
   */
  private ActivityAddDataPefTipBinding(@NonNull LinearLayout rootView,
      @NonNull ActionbarNormalBinding includedToolbar, @NonNull ImageView step1ImageView,
      @NonNull TextView step1TextView, @NonNull ImageView step2ImageView,
      @NonNull TextView step2TextView, @NonNull ImageView step3ImageView,
      @NonNull TextView step3TextView, @NonNull ImageView step4ImageView,
      @NonNull TextView step4TextView, @NonNull ImageView step5ImageView,
      @NonNull TextView step5TextView, @NonNull ImageView step6ImageView,
      @NonNull TextView step6TextView) {
    this.rootView = rootView;
    this.includedToolbar = includedToolbar;
    this.step1ImageView = step1ImageView;
    this.step1TextView = step1TextView;
    this.step2ImageView = step2ImageView;
    this.step2TextView = step2TextView;
    this.step3ImageView = step3ImageView;
    this.step3TextView = step3TextView;
    this.step4ImageView = step4ImageView;
    this.step4TextView = step4TextView;
    this.step5ImageView = step5ImageView;
    this.step5TextView = step5TextView;
    this.step6ImageView = step6ImageView;
    this.step6TextView = step6TextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddDataPefTipBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root carries no container layout params
    // until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddDataPefTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater; attaching happens through the addView below,
    // and that call requires a non-null parent when the flag is true.
    View root = inflater.inflate(R.layout.activity_add_data_pef_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddDataPefTipBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the missing view.
    int id;
    // A failed lookup breaks out of this block with id set to the view that was missing; the code
    // after the block turns that id into the exception.
    missingId: {
      id = R.id.included_toolbar;
      // Looked up as a plain View because only its id is known here; its type is checked by the
      // nested bind that follows.
      View includedToolbar = ViewBindings.findChildViewById(rootView, id);
      if (includedToolbar == null) {
        break missingId;
      }
      // The nested binding is built as soon as the toolbar view is found, before any step view is
      // checked, and the nested binding, not the raw View, is what the constructor receives.
      ActionbarNormalBinding binding_includedToolbar = ActionbarNormalBinding.bind(includedToolbar);

      id = R.id.step1_image_view;
      ImageView step1ImageView = ViewBindings.findChildViewById(rootView, id);
      if (step1ImageView == null) {
        break missingId;
      }

      id = R.id.step1_text_view;
      TextView step1TextView = ViewBindings.findChildViewById(rootView, id);
      if (step1TextView == null) {
        break missingId;
      }

      id = R.id.step2_image_view;
      ImageView step2ImageView = ViewBindings.findChildViewById(rootView, id);
      if (step2ImageView == null) {
        break missingId;
      }

      id = R.id.step2_text_view;
      TextView step2TextView = ViewBindings.findChildViewById(rootView, id);
      if (step2TextView == null) {
        break missingId;
      }

      id = R.id.step3_image_view;
      ImageView step3ImageView = ViewBindings.findChildViewById(rootView, id);
      if (step3ImageView == null) {
        break missingId;
      }

      id = R.id.step3_text_view;
      TextView step3TextView = ViewBindings.findChildViewById(rootView, id);
      if (step3TextView == null) {
        break missingId;
      }

      id = R.id.step4_image_view;
      ImageView step4ImageView = ViewBindings.findChildViewById(rootView, id);
      if (step4ImageView == null) {
        break missingId;
      }

      id = R.id.step4_text_view;
      TextView step4TextView = ViewBindings.findChildViewById(rootView, id);
      if (step4TextView == null) {
        break missingId;
      }

      id = R.id.step5_image_view;
      ImageView step5ImageView = ViewBindings.findChildViewById(rootView, id);
      if (step5ImageView == null) {
        break missingId;
      }

      id = R.id.step5_text_view;
      TextView step5TextView = ViewBindings.findChildViewById(rootView, id);
      if (step5TextView == null) {
        break missingId;
      }

      id = R.id.step6_image_view;
      ImageView step6ImageView = ViewBindings.findChildViewById(rootView, id);
      if (step6ImageView == null) {
        break missingId;
      }

      id = R.id.step6_text_view;
      TextView step6TextView = ViewBindings.findChildViewById(rootView, id);
      if (step6TextView == null) {
        break missingId;
      }

      // Reached only if all thirteen lookups succeeded. The cast requires the layout's root to be
      // a LinearLayout, otherwise ClassCastException.
      return new ActivityAddDataPefTipBinding((LinearLayout) rootView, binding_includedToolbar,
          step1ImageView, step1TextView, step2ImageView, step2TextView, step3ImageView,
          step3TextView, step4ImageView, step4TextView, step5ImageView, step5TextView,
          step6ImageView, step6TextView);
    }
    // Example: if step4_text_view is absent, the toolbar, steps 1 to 3 and step4_image_view have
    // passed, id holds R.id.step4_text_view, and the message names it; later step views are never
    // looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
