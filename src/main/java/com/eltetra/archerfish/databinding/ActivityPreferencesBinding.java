/*
 * Binds the activity_preferences layout: seven row layouts plus the TextViews audio_play_style_tv
 * and cache_file_size. Both inflate methods end in bind, which resolves all nine ids in a fixed
 * order against the given root. It builds the binding through the private constructor only when
 * every lookup succeeded; otherwise it throws, naming the first id it could not find.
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

/**
 * Every field is final and set once in the constructor, so a binding keeps pointing at the views
 * of the tree it was built from.
 */
public final class ActivityPreferencesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout audioFilePlayLayout;

  @NonNull
  public final TextView audioPlayStyleTv;

  @NonNull
  public final TextView cacheFileSize;

  @NonNull
  public final LinearLayout clearCacheLayout;

  @NonNull
  public final LinearLayout fontSizeLayout;

  @NonNull
  public final LinearLayout messageTipLayout;

  @NonNull
  public final LinearLayout setVitalLayout;

  @NonNull
  public final LinearLayout unitLayout;

  @NonNull
  public final LinearLayout vitalRangeLayout;

  /**
   * The argument order must match the call in bind: all nine child parameters are LinearLayouts or
   * TextViews, and a swapped pair of the same type would still compile.
   */
  private ActivityPreferencesBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout audioFilePlayLayout, @NonNull TextView audioPlayStyleTv,
      @NonNull TextView cacheFileSize, @NonNull LinearLayout clearCacheLayout,
      @NonNull LinearLayout fontSizeLayout, @NonNull LinearLayout messageTipLayout,
      @NonNull LinearLayout setVitalLayout, @NonNull LinearLayout unitLayout,
      @NonNull LinearLayout vitalRangeLayout) {
    this.rootView = rootView;
    this.audioFilePlayLayout = audioFilePlayLayout;
    this.audioPlayStyleTv = audioPlayStyleTv;
    this.cacheFileSize = cacheFileSize;
    this.clearCacheLayout = clearCacheLayout;
    this.fontSizeLayout = fontSizeLayout;
    this.messageTipLayout = messageTipLayout;
    this.setVitalLayout = setVitalLayout;
    this.unitLayout = unitLayout;
    this.vitalRangeLayout = vitalRangeLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the view bind received, which is the layout's top view when reached through inflate.
    return rootView;
  }

  @NonNull
  public static ActivityPreferencesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPreferencesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent passed here only shapes layout params; attaching happens through addView, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_preferences, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPreferencesBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Each lookup sets id before searching, so at a break id names exactly the view that was
      // missing.
      id = R.id.audio_file_play_layout;
      LinearLayout audioFilePlayLayout = ViewBindings.findChildViewById(rootView, id);
      if (audioFilePlayLayout == null) {
        break missingId;
      }

      id = R.id.audio_play_style_tv;
      TextView audioPlayStyleTv = ViewBindings.findChildViewById(rootView, id);
      if (audioPlayStyleTv == null) {
        break missingId;
      }

      id = R.id.cache_file_size;
      TextView cacheFileSize = ViewBindings.findChildViewById(rootView, id);
      if (cacheFileSize == null) {
        break missingId;
      }

      id = R.id.clear_cache_layout;
      LinearLayout clearCacheLayout = ViewBindings.findChildViewById(rootView, id);
      if (clearCacheLayout == null) {
        break missingId;
      }

      id = R.id.font_size_layout;
      LinearLayout fontSizeLayout = ViewBindings.findChildViewById(rootView, id);
      if (fontSizeLayout == null) {
        break missingId;
      }

      id = R.id.message_tip_layout;
      LinearLayout messageTipLayout = ViewBindings.findChildViewById(rootView, id);
      if (messageTipLayout == null) {
        break missingId;
      }

      id = R.id.set_vital_layout;
      LinearLayout setVitalLayout = ViewBindings.findChildViewById(rootView, id);
      if (setVitalLayout == null) {
        break missingId;
      }

      id = R.id.unit_layout;
      LinearLayout unitLayout = ViewBindings.findChildViewById(rootView, id);
      if (unitLayout == null) {
        break missingId;
      }

      id = R.id.vital_range_layout;
      LinearLayout vitalRangeLayout = ViewBindings.findChildViewById(rootView, id);
      if (vitalRangeLayout == null) {
        break missingId;
      }

      // Reached only when all nine views were found; the root must itself be a LinearLayout or
      // this cast throws ClassCastException.
      return new ActivityPreferencesBinding((LinearLayout) rootView, audioFilePlayLayout,
          audioPlayStyleTv, cacheFileSize, clearCacheLayout, fontSizeLayout, messageTipLayout,
          setVitalLayout, unitLayout, vitalRangeLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message joins the fixed prefix with the full resource name, so a missing unit_layout
    // ends in :id/unit_layout.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
