/*
 * Binds the activity_ecg_detail layout to typed fields. bind resolves six required child views
 * directly, including an EcgChartView. It also finds the included toolbar view and wraps it in a
 * nested ActionbarNormalBinding. The inflate overloads create the tree and call bind, and bind is
 * the only caller of the private constructor, so each field is set once with a found view. The
 * first missing id stops bind with a NullPointerException naming it.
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
import com.eltetra.archerfish.ui.components.views.EcgChartView;

public final class ActivityEcgDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView durationTextView;

  @NonNull
  public final EcgChartView ecgChartView;

  @NonNull
  public final TextView gainMvTextView;

  @NonNull
  public final TextView heartRateTextView;

  /**
   * Holds a nested binding rather than a view; the toolbar's own views are reached through it.
   */
  @NonNull
  public final ActionbarNormalBinding includedToolbar;

  @NonNull
  public final TextView resultTextView;

  @NonNull
  public final TextView speedTextView;

  /**
   * Called only from bind, after every lookup and the nested toolbar bind have completed.
   */
  private ActivityEcgDetailBinding(@NonNull LinearLayout rootView,
      @NonNull TextView durationTextView, @NonNull EcgChartView ecgChartView,
      @NonNull TextView gainMvTextView, @NonNull TextView heartRateTextView,
      @NonNull ActionbarNormalBinding includedToolbar, @NonNull TextView resultTextView,
      @NonNull TextView speedTextView) {
    this.rootView = rootView;
    this.durationTextView = durationTextView;
    this.ecgChartView = ecgChartView;
    this.gainMvTextView = gainMvTextView;
    this.heartRateTextView = heartRateTextView;
    this.includedToolbar = includedToolbar;
    this.resultTextView = resultTextView;
    this.speedTextView = speedTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and no attaching; the returned root stays detached.
   */
  @NonNull
  public static ActivityEcgDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches directly; when attachToParent is true the root is added afterward,
   * and a null parent then throws NullPointerException.
   */
  @NonNull
  public static ActivityEcgDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_ecg_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Order decides the report: with gain_mv_text_view and speed_text_view both missing, the search
   * stops at gain_mv_text_view, the third lookup.
   */
  @NonNull
  public static ActivityEcgDetailBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by its resource name.
    int id;
    missingId: {
      id = R.id.duration_text_view;
      TextView durationTextView = ViewBindings.findChildViewById(rootView, id);
      if (durationTextView == null) {
        break missingId;
      }

      id = R.id.ecg_chart_view;
      EcgChartView ecgChartView = ViewBindings.findChildViewById(rootView, id);
      if (ecgChartView == null) {
        break missingId;
      }

      id = R.id.gain_mv_text_view;
      TextView gainMvTextView = ViewBindings.findChildViewById(rootView, id);
      if (gainMvTextView == null) {
        break missingId;
      }

      id = R.id.heart_rate_text_view;
      TextView heartRateTextView = ViewBindings.findChildViewById(rootView, id);
      if (heartRateTextView == null) {
        break missingId;
      }

      id = R.id.included_toolbar;
      // Found as a plain View because only ActionbarNormalBinding.bind needs its concrete type.
      View includedToolbar = ViewBindings.findChildViewById(rootView, id);
      if (includedToolbar == null) {
        break missingId;
      }
      // Runs before the result and speed lookups, so whatever this nested bind throws escapes
      // directly, without the missing-id message below, and the later views are never checked.
      ActionbarNormalBinding binding_includedToolbar = ActionbarNormalBinding.bind(includedToolbar);

      id = R.id.result_text_view;
      TextView resultTextView = ViewBindings.findChildViewById(rootView, id);
      if (resultTextView == null) {
        break missingId;
      }

      id = R.id.speed_text_view;
      TextView speedTextView = ViewBindings.findChildViewById(rootView, id);
      if (speedTextView == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded; the layout root must be a LinearLayout for
      // the cast.
      return new ActivityEcgDetailBinding((LinearLayout) rootView, durationTextView, ecgChartView,
          gainMvTextView, heartRateTextView, binding_includedToolbar, resultTextView, speedTextView);
    }
    // Produces a name such as "com.eltetra.archerfish:id/speed_text_view" for the first view
    // not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
