/*
 * Binds the item_care_team_group_info layout, whose ConstraintLayout root also serves as
 * groupDescLayout, into an object with fields for its text, icon, guideline and unread-marker
 * views. inflate creates the tree and hands the root to bind. bind looks up four child ids in
 * order, takes the root for groupDescLayout without a lookup, and throws with the name of the
 * first id not found.
 */
package com.eltetra.archerfish.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltetra.archerfish.R;

public final class ItemCareTeamGroupInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView childGroupNameTextView;

  /**
   * This is the same object as rootView, because bind assigns the cast root to it.
   */
  @NonNull
  public final ConstraintLayout groupDescLayout;

  @NonNull
  public final ImageView groupIconImageView;

  /**
   * The Guideline is bound like the visible views, so the layout must keep a view with the
   * guideline id or bind throws.
   */
  @NonNull
  public final Guideline guideline;

  /**
   * This field is typed only as View, so bind accepts a view of any class under unread_icon_view.
   */
  @NonNull
  public final View unreadIconView;

  private ItemCareTeamGroupInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView childGroupNameTextView, @NonNull ConstraintLayout groupDescLayout,
      @NonNull ImageView groupIconImageView, @NonNull Guideline guideline,
      @NonNull View unreadIconView) {
    this.rootView = rootView;
    this.childGroupNameTextView = childGroupNameTextView;
    this.groupDescLayout = groupDescLayout;
    this.groupIconImageView = groupIconImageView;
    this.guideline = guideline;
    this.unreadIconView = unreadIconView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCareTeamGroupInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCareTeamGroupInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. Attaching here would make inflate return the parent
    // instead of the ConstraintLayout root bind needs.
    View root = inflater.inflate(R.layout.item_care_team_group_info, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCareTeamGroupInfoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.child_group_name_text_view;
      TextView childGroupNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (childGroupNameTextView == null) {
        break missingId;
      }

      // There is no lookup, so this step cannot fail. The cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      ConstraintLayout groupDescLayout = (ConstraintLayout) rootView;

      id = R.id.group_icon_image_view;
      ImageView groupIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (groupIconImageView == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.unread_icon_view;
      View unreadIconView = ViewBindings.findChildViewById(rootView, id);
      if (unreadIconView == null) {
        break missingId;
      }

      // All four lookups succeeded. The root is passed twice, once as rootView and once as
      // groupDescLayout.
      return new ItemCareTeamGroupInfoBinding((ConstraintLayout) rootView,
          childGroupNameTextView, groupDescLayout, groupIconImageView, guideline,
          unreadIconView);
    }
    // This is reached only by a break. If, for example, guideline is absent, id still holds
    // R.id.guideline and unread_icon_view is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
