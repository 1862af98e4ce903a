/*
 * Binds the activity_settings layout to typed fields for its avatar, name and intro texts, version
 * texts, a QR code button, an included toolbar and several LinearLayout rows. inflate builds the
 * tree and hands the root to bind. bind resolves all fifteen ids in a fixed order, wraps the
 * toolbar include in its own binding, and passes everything to the private constructor. The first
 * id it cannot find stops binding with a NullPointerException naming that id, so a renamed or
 * deleted view in the layout surfaces immediately.
 */
package com.eltetra.archerfish.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltetra.archerfish.R;

public final class ActivitySettingsBinding implements ViewBinding {
  /**
   * Returned by getRoot with its concrete type. bind throws ClassCastException if the root is not
   * a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final LinearLayout deviceManagementLayout;

  @NonNull
  public final TextView firstLastNameTv;

  /**
   * A nested binding, not a View, so the toolbar's children are reached through its fields.
   */
  @NonNull
  public final ActionbarNormalBinding includedToolbar;

  @NonNull
  public final TextView introTv;

  @NonNull
  public final LinearLayout logoutLayout;

  @NonNull
  public final LinearLayout myProfileLayout;

  @NonNull
  public final LinearLayout mySettingArchive;

  @NonNull
  public final LinearLayout mySettingLayout;

  /**
   * Typed as ImageButton, unlike the ImageView fields. The generic lookup result is cast on
   * assignment, so a layout that changes this view's class makes bind throw ClassCastException.
   */
  @NonNull
  public final ImageButton qrcode;

  @NonNull
  public final LinearLayout resetPwdLayout;

  @NonNull
  public final ImageView test;

  @NonNull
  public final LinearLayout updateLayout;

  @NonNull
  public final TextView versionTipTv;

  @NonNull
  public final TextView versionTv;

  private ActivitySettingsBinding(@NonNull LinearLayout rootView, @NonNull ImageView avatar,
      @NonNull LinearLayout deviceManagementLayout, @NonNull TextView firstLastNameTv,
      @NonNull ActionbarNormalBinding includedToolbar, @NonNull TextView introTv,
      @NonNull LinearLayout logoutLayout, @NonNull LinearLayout myProfileLayout,
      @NonNull LinearLayout mySettingArchive, @NonNull LinearLayout mySettingLayout,
      @NonNull ImageButton qrcode, @NonNull LinearLayout resetPwdLayout, @NonNull ImageView test,
      @NonNull LinearLayout updateLayout, @NonNull TextView versionTipTv,
      @NonNull TextView versionTv) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.deviceManagementLayout = deviceManagementLayout;
    this.firstLastNameTv = firstLastNameTv;
    this.includedToolbar = includedToolbar;
    this.introTv = introTv;
    this.logoutLayout = logoutLayout;
    this.myProfileLayout = myProfileLayout;
    this.mySettingArchive = mySettingArchive;
    this.mySettingLayout = mySettingLayout;
    this.qrcode = qrcode;
    this.resetPwdLayout = resetPwdLayout;
    this.test = test;
    this.updateLayout = updateLayout;
    this.versionTipTv = versionTipTv;
    this.versionTv = versionTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false and addView attaches explicitly, so attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before each search, so on a break it holds the first missing view in this
    // order. For example, if avatar through my_setting_layout are found but qrcode is missing, the
    // message names qrcode and the remaining five lookups are skipped.
    missingId: {
      id = R.id.avatar;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.device_management_layout;
      LinearLayout deviceManagementLayout = ViewBindings.findChildViewById(rootView, id);
      if (deviceManagementLayout == null) {
        break missingId;
      }

      id = R.id.first_last_name_tv;
      TextView firstLastNameTv = ViewBindings.findChildViewById(rootView, id);
      if (firstLastNameTv == null) {
        break missingId;
      }

      id = R.id.included_toolbar;
      View includedToolbar = ViewBindings.findChildViewById(rootView, id);
      if (includedToolbar == null) {
        break missingId;
      }
      // Runs only after the include root was found, so the nested bind never receives null.
      ActionbarNormalBinding binding_includedToolbar = ActionbarNormalBinding.bind(includedToolbar);

      id = R.id.intro_tv;
      TextView introTv = ViewBindings.findChildViewById(rootView, id);
      if (introTv == null) {
        break missingId;
      }

      id = R.id.logout_layout;
      LinearLayout logoutLayout = ViewBindings.findChildViewById(rootView, id);
      if (logoutLayout == null) {
        break missingId;
      }

      id = R.id.my_profile_layout;
      LinearLayout myProfileLayout = ViewBindings.findChildViewById(rootView, id);
      if (myProfileLayout == null) {
        break missingId;
      }

      id = R.id.my_setting_archive;
      LinearLayout mySettingArchive = ViewBindings.findChildViewById(rootView, id);
      if (mySettingArchive == null) {
        break missingId;
      }

      id = R.id.my_setting_layout;
      LinearLayout mySettingLayout = ViewBindings.findChildViewById(rootView, id);
      if (mySettingLayout == null) {
        break missingId;
      }

      id = R.id.qrcode;
      ImageButton qrcode = ViewBindings.findChildViewById(rootView, id);
      if (qrcode == null) {
        break missingId;
      }

      id = R.id.reset_pwd_layout;
      LinearLayout resetPwdLayout = ViewBindings.findChildViewById(rootView, id);
      if (resetPwdLayout == null) {
        break missingId;
      }

      id = R.id.test;
      ImageView test = ViewBindings.findChildViewById(rootView, id);
      if (test == null) {
        break missingId;
      }

      id = R.id.update_layout;
      LinearLayout updateLayout = ViewBindings.findChildViewById(rootView, id);
      if (updateLayout == null) {
        break missingId;
      }

      id = R.id.version_tip_tv;
      TextView versionTipTv = ViewBindings.findChildViewById(rootView, id);
      if (versionTipTv == null) {
        break missingId;
      }

      id = R.id.version_tv;
      TextView versionTv = ViewBindings.findChildViewById(rootView, id);
      if (versionTv == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order. Several share the LinearLayout or
      // TextView type, so a swap would still compile but bind the wrong rows.
      return new ActivitySettingsBinding((LinearLayout) rootView, avatar, deviceManagementLayout,
          firstLastNameTv, binding_includedToolbar, introTv, logoutLayout, myProfileLayout,
          mySettingArchive, mySettingLayout, qrcode, resetPwdLayout, test, updateLayout,
          versionTipTv, versionTv);
    }
    // getResourceName converts the id recorded at the break into its readable resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
