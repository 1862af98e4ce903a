/*
 * Binds the fragment_care_group_detail_step1 layout, whose root is a LinearLayout, to ten typed
 * fields: two text views for the group and child group names, a group icon, five LinearLayouts for
 * info, description, access, staff and success, a scroll view and a next button. The inflate
 * overloads inflate the layout and pass the root to bind, which resolves all ten views once, in
 * declaration order, and throws on the first absence. An instance therefore only exists with every
 * view found.
 */
package com.eltetra.archerfish.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltetra.archerfish.R;

public final class FragmentCareGroupDetailStep1Binding implements ViewBinding {
  private final LinearLayout rootView;

  @NonNull
  public final TextView childGroupNameTextView;

  /**
   * Held as LinearLayouts rather than plain Views, so callers get LinearLayout methods without a
   * cast.
   */
  @NonNull
  public final LinearLayout groupAccessLayout;

  @NonNull
  public final LinearLayout groupDescLayout;

  @NonNull
  public final ImageView groupIconImageView;

  @NonNull
  public final LinearLayout groupInfoLayout;

  @NonNull
  public final TextView groupNameTextView;

  @NonNull
  public final LinearLayout groupStaffLayout;

  @NonNull
  public final Button nextButton;

  /**
   * Kept as a ScrollView, so callers can use its scrolling methods without a cast.
   */
  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final LinearLayout successLayout;

  private FragmentCareGroupDetailStep1Binding(@NonNull LinearLayout rootView,
      @NonNull TextView childGroupNameTextView, @NonNull LinearLayout groupAccessLayout,
      @NonNull LinearLayout groupDescLayout, @NonNull ImageView groupIconImageView,
      @NonNull LinearLayout groupInfoLayout, @NonNull TextView groupNameTextView,
      @NonNull LinearLayout groupStaffLayout, @NonNull Button nextButton,
      @NonNull ScrollView scrollView, @NonNull LinearLayout successLayout) {
    this.rootView = rootView;
    this.childGroupNameTextView = childGroupNameTextView;
    this.groupAccessLayout = groupAccessLayout;
    this.groupDescLayout = groupDescLayout;
    this.groupIconImageView = groupIconImageView;
    this.groupInfoLayout = groupInfoLayout;
    this.groupNameTextView = groupNameTextView;
    this.groupStaffLayout = groupStaffLayout;
    this.nextButton = nextButton;
    this.scrollView = scrollView;
    this.successLayout = successLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCareGroupDetailStep1Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no container layout params are applied and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCareGroupDetailStep1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater's result equal to the layout root. Attaching, when asked,
    // is done below and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_care_group_detail_step1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCareGroupDetailStep1Binding bind(@NonNull View rootView) {
    // On a missing view, id holds the one that was not found.
    int id;
    missingId: {
      id = R.id.child_group_name_text_view;
      // Lookups search all depths below the root, so a view is found however deeply it sits in
      // nested layouts. The root itself is not checked.
      TextView childGroupNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (childGroupNameTextView == null) {
        break missingId;
      }

      id = R.id.group_access_layout;
      LinearLayout groupAccessLayout = ViewBindings.findChildViewById(rootView, id);
      if (groupAccessLayout == null) {
        break missingId;
      }

      id = R.id.group_desc_layout;
      LinearLayout groupDescLayout = ViewBindings.findChildViewById(rootView, id);
      if (groupDescLayout == null) {
        break missingId;
      }

      id = R.id.group_icon_image_view;
      ImageView groupIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (groupIconImageView == null) {
        break missingId;
      }

      id = R.id.group_info_layout;
      LinearLayout groupInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (groupInfoLayout == null) {
        break missingId;
      }

      id = R.id.group_name_text_view;
      TextView groupNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (groupNameTextView == null) {
        break missingId;
      }

      id = R.id.group_staff_layout;
      LinearLayout groupStaffLayout = ViewBindings.findChildViewById(rootView, id);
      if (groupStaffLayout == null) {
        break missingId;
      }

      id = R.id.next_button;
      Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.success_layout;
      LinearLayout successLayout = ViewBindings.findChildViewById(rootView, id);
      if (successLayout == null) {
        break missingId;
      }

      // All ten lookups succeeded here. The cast throws ClassCastException if the root is not a
      // LinearLayout.
      return new FragmentCareGroupDetailStep1Binding((LinearLayout) rootView,
          childGroupNameTextView, groupAccessLayout, groupDescLayout, groupIconImageView,
          groupInfoLayout, groupNameTextView, groupStaffLayout, nextButton, scrollView,
          successLayout);
    }
    // If next_button is absent, the seven lookups before it succeed, id stays R.id.next_button,
    // and the message ends with package:id/next_button. It names only that view, even if
    // scroll_view or success_layout are also missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
