/*
 * Binds the actionbar_homepage layout, whose AppBarLayout root holds ten required views. These are
 * a menu button, three status images, a container with three text tabs, a toolbar and its title.
 * bind looks them up by ID in a fixed order and stops at the first one that is absent, throwing
 * with its resource name. On success, every public field refers to a live view within the root.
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
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.eltetra.archerfish.R;

public final class ActionbarHomepageBinding implements ViewBinding {
  @NonNull
  private final AppBarLayout rootView;

  /**
   * This field and the nine that follow are filled only by bind, after each lookup has returned a
   * non-null view.
   */
  @NonNull
  public final ImageButton appMenuBtn;

  @NonNull
  public final ImageView appProfileImg;

  @NonNull
  public final ImageView appStatusImg;

  @NonNull
  public final ImageView appSyncImg;

  @NonNull
  public final LinearLayout fragmentSwitcherContainer;

  @NonNull
  public final TextView tabSurveys;

  @NonNull
  public final TextView tabTests;

  @NonNull
  public final TextView tabVitals;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarTitle;

  /**
   * Private, so instances come only from bind, which guarantees that every argument was found.
   */
  private ActionbarHomepageBinding(@NonNull AppBarLayout rootView, @NonNull ImageButton appMenuBtn,
      @NonNull ImageView appProfileImg, @NonNull ImageView appStatusImg,
      @NonNull ImageView appSyncImg, @NonNull LinearLayout fragmentSwitcherContainer,
      @NonNull TextView tabSurveys, @NonNull TextView tabTests, @NonNull TextView tabVitals,
      @NonNull Toolbar toolbar, @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.appMenuBtn = appMenuBtn;
    this.appProfileImg = appProfileImg;
    this.appStatusImg = appStatusImg;
    this.appSyncImg = appSyncImg;
    this.fragmentSwitcherContainer = fragmentSwitcherContainer;
    this.tabSurveys = tabSurveys;
    this.tabTests = tabTests;
    this.tabVitals = tabVitals;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public AppBarLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionbarHomepageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionbarHomepageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets matching layout params. Attaching is left to
    // addView, so bind receives the AppBarLayout itself rather than the parent.
    View root = inflater.inflate(R.layout.actionbar_homepage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionbarHomepageBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; on a miss, id holds the missing view's ID.
    int id;
    // findChildViewById searches the views beneath the root, so a match on the root's own ID would
    // not count.
    missingId: {
      // The lookup order matters only for errors. When several views are missing, the message
      // names the first one in this sequence, and the later ones are never checked.
      id = R.id.app_menu_btn;
      ImageButton appMenuBtn = ViewBindings.findChildViewById(rootView, id);
      if (appMenuBtn == null) {
        break missingId;
      }

      id = R.id.app_profile_img;
      ImageView appProfileImg = ViewBindings.findChildViewById(rootView, id);
      if (appProfileImg == null) {
        break missingId;
      }

      id = R.id.app_status_img;
      ImageView appStatusImg = ViewBindings.findChildViewById(rootView, id);
      if (appStatusImg == null) {
        break missingId;
      }

      id = R.id.app_sync_img;
      ImageView appSyncImg = ViewBindings.findChildViewById(rootView, id);
      if (appSyncImg == null) {
        break missingId;
      }

      id = R.id.fragment_switcher_container;
      LinearLayout fragmentSwitcherContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSwitcherContainer == null) {
        break missingId;
      }

      id = R.id.tab_surveys;
      TextView tabSurveys = ViewBindings.findChildViewById(rootView, id);
      if (tabSurveys == null) {
        break missingId;
      }

      id = R.id.tab_tests;
      TextView tabTests = ViewBindings.findChildViewById(rootView, id);
      if (tabTests == null) {
        break missingId;
      }

      id = R.id.tab_vitals;
      TextView tabVitals = ViewBindings.findChildViewById(rootView, id);
      if (tabVitals == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      // The root is cast to AppBarLayout, so passing a view of another type throws
      // ClassCastException even when all ten children are present.
      return new ActionbarHomepageBinding((AppBarLayout) rootView, appMenuBtn, appProfileImg,
          appStatusImg, appSyncImg, fragmentSwitcherContainer, tabSurveys, tabTests, tabVitals,
          toolbar, toolbarTitle);
    }
    // id still holds the ID whose lookup failed, and getResourceName turns it into a readable name
    // for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
