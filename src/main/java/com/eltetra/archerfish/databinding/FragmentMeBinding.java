/*
 * Binds a LinearLayout root to thirteen child views: two ImageViews, four TextViews and seven
 * LinearLayouts. Callers either inflate a new tree through one of the inflate overloads or pass an
 * existing root to bind. bind looks the children up in a fixed order and builds the binding only
 * when every one is found, so a returned binding always holds thirteen non-null views. The first
 * missing id ends bind with a NullPointerException, and a root of another type fails the
 * LinearLayout cast.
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

public final class FragmentMeBinding implements ViewBinding {
  /**
   * Returned by getRoot typed as LinearLayout, matching the cast in bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final LinearLayout deviceManagementLayout;

  @NonNull
  public final TextView firstLastNameTv;

  @NonNull
  public final TextView introTv;

  @NonNull
  public final LinearLayout logoutLayout;

  @NonNull
  public final LinearLayout myProfileLayout;

  /**
   * Looked up by its own id, my_setting_archive, separate from the my_setting_layout id used for
   * mySettingLayout; both views must exist for bind to succeed.
   */
  @NonNull
  public final LinearLayout mySettingArchive;

  @NonNull
  public final LinearLayout mySettingLayout;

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

  /**
   * Private, so a binding comes only from bind. Seven LinearLayouts share a type, as do four
   * TextViews, so the argument order must match the call in bind; a swap compiles and silently
   * misassigns fields.
   */
  private FragmentMeBinding(@NonNull LinearLayout rootView, @NonNull ImageView avatar,
      @NonNull LinearLayout deviceManagementLayout, @NonNull TextView firstLastNameTv,
      @NonNull TextView introTv, @NonNull LinearLayout logoutLayout,
      @NonNull LinearLayout myProfileLayout, @NonNull LinearLayout mySettingArchive,
      @NonNull LinearLayout mySettingLayout, @NonNull LinearLayout resetPwdLayout,
      @NonNull ImageView test, @NonNull LinearLayout updateLayout, @NonNull TextView versionTipTv,
      @NonNull TextView versionTv) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.deviceManagementLayout = deviceManagementLayout;
    this.firstLastNameTv = firstLastNameTv;
    this.introTv = introTv;
    this.logoutLayout = logoutLayout;
    this.myProfileLayout = myProfileLayout;
    this.mySettingArchive = mySettingArchive;
    this.mySettingLayout = mySettingLayout;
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
  public static FragmentMeBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is neither attached nor given layout parameters
    // from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false; a given parent only lets the inflater build the root's layout
    // parameters.
    View root = inflater.inflate(R.layout.fragment_me, parent, false);
    if (attachToParent) {
      // Attaching happens here instead, and throws a NullPointerException if parent is null while
      // attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by resource name.
    int id;
    // Lookups run in the order the fields are listed; the first null result breaks out past the
    // return, so views after it are not looked up.
    missingId: {
      id = R.id.avatar;
      // findChildViewById returns null when no view under rootView has this id. The result is cast
      // to the variable's type, so a view of another class here throws a ClassCastException.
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

      // Reached only when all thirteen lookups succeed; the root must be a LinearLayout, or this
      // cast throws.
      return new FragmentMeBinding((LinearLayout) rootView, avatar, deviceManagementLayout,
          firstLastNameTv, introTv, logoutLayout, myProfileLayout, mySettingArchive, mySettingLayout,
          resetPwdLayout, test, updateLayout, versionTipTv, versionTv);
    }
    // Reached only by a break. id names the first missing view, e.g.
    // "com.eltetra.archerfish:id/avatar" when the avatar is absent. The failure is raised as a
    // NullPointerException, not a lookup-specific type.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
