/*
 * Holds direct references to the views of the care-team group info layout so callers can reach
 * them without repeated lookups. The inflate overloads create the layout from
 * R.layout.fragment_care_team_group_info and hand the new root to bind. bind looks up each of
 * thirteen child views by ID and passes them, with the root cast to LinearLayout, to the private
 * constructor. Since only bind builds an instance, every public field is set once and is non-null.
 * getRoot returns the top-level LinearLayout for the caller to attach or return from a fragment.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltetra.archerfish.R;

public final class FragmentCareTeamGroupInfoBinding implements ViewBinding {
  /**
   * The layout's top-level view, kept private and exposed only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView carePlanContentTextView;

  @NonNull
  public final TextView carePlanGoalTextView;

  @NonNull
  public final ImageView carePlanGroupIconImageView;

  @NonNull
  public final LinearLayout carePlanLayout;

  /**
   * Typed as AppCompatImageView, while the message section's unread marker is a TextView, so code
   * that updates both unread indicators must treat them differently.
   */
  @NonNull
  public final AppCompatImageView carePlanUnreadView;

  @NonNull
  public final LinearLayout contentLayout;

  /**
   * Neither an adapter nor a layout manager is set here; the caller must supply both before the
   * list can show items.
   */
  @NonNull
  public final RecyclerView groupsList;

  @NonNull
  public final TextView messageContentTextView;

  @NonNull
  public final ImageView messageGroupIconImageView;

  @NonNull
  public final TextView messageGroupNameTextView;

  @NonNull
  public final LinearLayout messageLayout;

  @NonNull
  public final TextView messageTimeTextView;

  @NonNull
  public final TextView messageUnreadView;

  /**
   * Only bind calls this, after each lookup has succeeded, so no argument reaching it is null.
   */
  private FragmentCareTeamGroupInfoBinding(@NonNull LinearLayout rootView,
      @NonNull TextView carePlanContentTextView, @NonNull TextView carePlanGoalTextView,
      @NonNull ImageView carePlanGroupIconImageView, @NonNull LinearLayout carePlanLayout,
      @NonNull AppCompatImageView carePlanUnreadView, @NonNull LinearLayout contentLayout,
      @NonNull RecyclerView groupsList, @NonNull TextView messageContentTextView,
      @NonNull ImageView messageGroupIconImageView, @NonNull TextView messageGroupNameTextView,
      @NonNull LinearLayout messageLayout, @NonNull TextView messageTimeTextView,
      @NonNull TextView messageUnreadView) {
    this.rootView = rootView;
    this.carePlanContentTextView = carePlanContentTextView;
    this.carePlanGoalTextView = carePlanGoalTextView;
    this.carePlanGroupIconImageView = carePlanGroupIconImageView;
    this.carePlanLayout = carePlanLayout;
    this.carePlanUnreadView = carePlanUnreadView;
    this.contentLayout = contentLayout;
    this.groupsList = groupsList;
    this.messageContentTextView = messageContentTextView;
    this.messageGroupIconImageView = messageGroupIconImageView;
    this.messageGroupNameTextView = messageGroupNameTextView;
    this.messageLayout = messageLayout;
    this.messageTimeTextView = messageTimeTextView;
    this.messageUnreadView = messageUnreadView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCareTeamGroupInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Form with no parent: the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCareTeamGroupInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the inflater returns the layout's own root rather than the
    // parent. A given parent still supplies layout params for that root, and attaching is done by
    // hand below so that bind receives the right view.
    View root = inflater.inflate(R.layout.fragment_care_team_group_info, parent, false);
    // Passing true needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCareTeamGroupInfoBinding bind(@NonNull View rootView) {
    // Holds the ID currently being looked up, so that after a break the error message can name the
    // first view that was not found.
    int id;
    // Each lookup breaks out of this labeled block on its first null result. Reaching the return
    // inside means all thirteen views were found; falling out of the block means one is missing.
    missingId: {
      id = R.id.care_plan_content_text_view;
      // findChildViewById searches the views beneath rootView and returns null when none of them
      // carries this ID.
      TextView carePlanContentTextView = ViewBindings.findChildViewById(rootView, id);
      if (carePlanContentTextView == null) {
        break missingId;
      }

      id = R.id.care_plan_goal_text_view;
      TextView carePlanGoalTextView = ViewBindings.findChildViewById(rootView, id);
      if (carePlanGoalTextView == null) {
        break missingId;
      }

      id = R.id.care_plan_group_icon_image_view;
      ImageView carePlanGroupIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (carePlanGroupIconImageView == null) {
        break missingId;
      }

      id = R.id.care_plan_layout;
      LinearLayout carePlanLayout = ViewBindings.findChildViewById(rootView, id);
      if (carePlanLayout == null) {
        break missingId;
      }

      id = R.id.care_plan_unread_view;
      AppCompatImageView carePlanUnreadView = ViewBindings.findChildViewById(rootView, id);
      if (carePlanUnreadView == null) {
        break missingId;
      }

      id = R.id.content_layout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.groups_list;
      RecyclerView groupsList = ViewBindings.findChildViewById(rootView, id);
      if (groupsList == null) {
        break missingId;
      }

      id = R.id.message_content_text_view;
      TextView messageContentTextView = ViewBindings.findChildViewById(rootView, id);
      if (messageContentTextView == null) {
        break missingId;
      }

      id = R.id.message_group_icon_image_view;
      ImageView messageGroupIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (messageGroupIconImageView == null) {
        break missingId;
      }

      id = R.id.message_group_name_text_view;
      TextView messageGroupNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (messageGroupNameTextView == null) {
        break missingId;
      }

      id = R.id.message_layout;
      LinearLayout messageLayout = ViewBindings.findChildViewById(rootView, id);
      if (messageLayout == null) {
        break missingId;
      }

      id = R.id.message_time_text_view;
      TextView messageTimeTextView = ViewBindings.findChildViewById(rootView, id);
      if (messageTimeTextView == null) {
        break missingId;
      }

      id = R.id.message_unread_view;
      TextView messageUnreadView = ViewBindings.findChildViewById(rootView, id);
      if (messageUnreadView == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a LinearLayout; a different root type would
      // throw ClassCastException here even though every lookup succeeded.
      return new FragmentCareTeamGroupInfoBinding((LinearLayout) rootView, carePlanContentTextView,
          carePlanGoalTextView, carePlanGroupIconImageView, carePlanLayout, carePlanUnreadView,
          contentLayout, groupsList, messageContentTextView, messageGroupIconImageView,
          messageGroupNameTextView, messageLayout, messageTimeTextView, messageUnreadView);
    }
    // getResourceName turns the numeric ID into its full package:type/name form; a missing
    // message_time_text_view, for example, yields a name ending in id/message_time_text_view.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException, so callers fail at bind time instead
    // of meeting a null field later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
