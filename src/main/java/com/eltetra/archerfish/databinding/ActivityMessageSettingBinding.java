/*
 * Turns the activity_message_setting layout into typed references to four row layouts and three
 * switches. Both inflate methods end in bind, and bind can also take a view inflated elsewhere. It
 * looks up every view by id and only then calls the private constructor, so a binding exists only
 * when all seven views were found.
 */
package com.eltetra.archerfish.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltetra.archerfish.R;

public final class ActivityMessageSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout audioFilePlayLayout;

  @NonNull
  public final LinearLayout detailLayout;

  @NonNull
  public final LinearLayout fontSizeLayout;

  @NonNull
  public final LinearLayout messageTipLayout;

  @NonNull
  public final SwitchCompat newNotificationSwitch;

  @NonNull
  public final SwitchCompat soundSwitch;

  @NonNull
  public final SwitchCompat vibrateSwitch;

  /**
   * Private, so bind is the only way to get an instance; the references are stored as given, with
   * no checks here.
   */
  private ActivityMessageSettingBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout audioFilePlayLayout, @NonNull LinearLayout detailLayout,
      @NonNull LinearLayout fontSizeLayout, @NonNull LinearLayout messageTipLayout,
      @NonNull SwitchCompat newNotificationSwitch, @NonNull SwitchCompat soundSwitch,
      @NonNull SwitchCompat vibrateSwitch) {
    this.rootView = rootView;
    this.audioFilePlayLayout = audioFilePlayLayout;
    this.detailLayout = detailLayout;
    this.fontSizeLayout = fontSizeLayout;
    this.messageTipLayout = messageTipLayout;
    this.newNotificationSwitch = newNotificationSwitch;
    this.soundSwitch = soundSwitch;
    this.vibrateSwitch = vibrateSwitch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMessageSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and false mean the root gets no layout params from any parent and is attached
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMessageSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching, so inflate returns the layout's own top view
    // instead of the parent, while the parent still supplies layout params. A true attachToParent
    // needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.activity_message_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMessageSettingBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // The order of the checks decides the error: with detail_layout and sound_switch both
      // absent, the message names detail_layout.
      id = R.id.audio_file_play_layout;
      LinearLayout audioFilePlayLayout = ViewBindings.findChildViewById(rootView, id);
      if (audioFilePlayLayout == null) {
        break missingId;
      }

      id = R.id.detail_layout;
      LinearLayout detailLayout = ViewBindings.findChildViewById(rootView, id);
      if (detailLayout == null) {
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

      id = R.id.new_notification_switch;
      SwitchCompat newNotificationSwitch = ViewBindings.findChildViewById(rootView, id);
      if (newNotificationSwitch == null) {
        break missingId;
      }

      id = R.id.sound_switch;
      SwitchCompat soundSwitch = ViewBindings.findChildViewById(rootView, id);
      if (soundSwitch == null) {
        break missingId;
      }

      id = R.id.vibrate_switch;
      SwitchCompat vibrateSwitch = ViewBindings.findChildViewById(rootView, id);
      if (vibrateSwitch == null) {
        break missingId;
      }

      // The cast runs only after all seven lookups succeed, so a root that is not a LinearLayout
      // fails here with a ClassCastException instead of the missing-view error.
      return new ActivityMessageSettingBinding((LinearLayout) rootView, audioFilePlayLayout,
          detailLayout, fontSizeLayout, messageTipLayout, newNotificationSwitch, soundSwitch,
          vibrateSwitch);
    }
    // getResourceName gives the full package:type/entry form, so a missing vibrate_switch is
    // reported as its package followed by :id/vibrate_switch.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
