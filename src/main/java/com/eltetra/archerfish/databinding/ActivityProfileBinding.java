/*
 * Binds the activity_profile layout: seven ProfileItemLayout rows, an avatar ImageView, a
 * LinearLayout with the id my_avatar_layout, and a title TextView. The inflate methods produce the
 * root view and pass it to bind. bind looks up all ten children in a fixed order and constructs
 * the binding only when each one was found, so a caller never sees a partly filled binding.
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
import com.eltetra.archerfish.ui.components.views.ProfileItemLayout;

/**
 * Instances are created only by bind, so holding one means all ten child views exist under the
 * root.
 */
public final class ActivityProfileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProfileItemLayout birthdayItem;

  @NonNull
  public final ProfileItemLayout genderItem;

  @NonNull
  public final ProfileItemLayout heightItem;

  @NonNull
  public final ProfileItemLayout homeAddressItem;

  /**
   * A plain ImageView, separate from myAvatarLayout; each is looked up on its own id, so neither
   * is reached through the other.
   */
  @NonNull
  public final ImageView myAvatar;

  @NonNull
  public final LinearLayout myAvatarLayout;

  @NonNull
  public final ProfileItemLayout nameItem;

  @NonNull
  public final ProfileItemLayout newUsernameItem;

  @NonNull
  public final ProfileItemLayout phoneNumItem;

  @NonNull
  public final TextView title;

  /**
   * Seven parameters share the ProfileItemLayout type, so bind must pass them in declaration
   * order; a swap would compile and bind the wrong rows.
   */
  private ActivityProfileBinding(@NonNull LinearLayout rootView,
      @NonNull ProfileItemLayout birthdayItem, @NonNull ProfileItemLayout genderItem,
      @NonNull ProfileItemLayout heightItem, @NonNull ProfileItemLayout homeAddressItem,
      @NonNull ImageView myAvatar, @NonNull LinearLayout myAvatarLayout,
      @NonNull ProfileItemLayout nameItem, @NonNull ProfileItemLayout newUsernameItem,
      @NonNull ProfileItemLayout phoneNumItem, @NonNull TextView title) {
    this.rootView = rootView;
    this.birthdayItem = birthdayItem;
    this.genderItem = genderItem;
    this.heightItem = heightItem;
    this.homeAddressItem = homeAddressItem;
    this.myAvatar = myAvatar;
    this.myAvatarLayout = myAvatarLayout;
    this.nameItem = nameItem;
    this.newUsernameItem = newUsernameItem;
    this.phoneNumItem = phoneNumItem;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the inflated root has no layout params from a container and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; addView below does, and it throws a NullPointerException if
    // attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.activity_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProfileBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Lookups run in this order, so when several rows are missing the error names birthday_item
      // ahead of gender_item or title.
      id = R.id.birthday_item;
      ProfileItemLayout birthdayItem = ViewBindings.findChildViewById(rootView, id);
      if (birthdayItem == null) {
        break missingId;
      }

      id = R.id.gender_item;
      ProfileItemLayout genderItem = ViewBindings.findChildViewById(rootView, id);
      if (genderItem == null) {
        break missingId;
      }

      id = R.id.height_item;
      ProfileItemLayout heightItem = ViewBindings.findChildViewById(rootView, id);
      if (heightItem == null) {
        break missingId;
      }

      id = R.id.home_address_item;
      ProfileItemLayout homeAddressItem = ViewBindings.findChildViewById(rootView, id);
      if (homeAddressItem == null) {
        break missingId;
      }

      id = R.id.my_avatar;
      ImageView myAvatar = ViewBindings.findChildViewById(rootView, id);
      if (myAvatar == null) {
        break missingId;
      }

      id = R.id.my_avatar_layout;
      LinearLayout myAvatarLayout = ViewBindings.findChildViewById(rootView, id);
      if (myAvatarLayout == null) {
        break missingId;
      }

      id = R.id.name_item;
      ProfileItemLayout nameItem = ViewBindings.findChildViewById(rootView, id);
      if (nameItem == null) {
        break missingId;
      }

      id = R.id.new_username_item;
      ProfileItemLayout newUsernameItem = ViewBindings.findChildViewById(rootView, id);
      if (newUsernameItem == null) {
        break missingId;
      }

      id = R.id.phone_num_item;
      ProfileItemLayout phoneNumItem = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumItem == null) {
        break missingId;
      }

      // The title is checked last, so its absence is reported only when all nine earlier views
      // exist.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast is the last check: a root that is not a LinearLayout throws ClassCastException
      // here, after every child was found.
      return new ActivityProfileBinding((LinearLayout) rootView, birthdayItem, genderItem,
          heightItem, homeAddressItem, myAvatar, myAvatarLayout, nameItem, newUsernameItem,
          phoneNumItem, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
