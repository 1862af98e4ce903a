/*
 * Binds the task home layout to typed fields: three radio buttons, a radio group, a FrameLayout
 * content area and a nested toolbar binding. inflate builds the tree from
 * R.layout.activity_task_home and calls bind, which checks six IDs in order. bind throws a
 * NullPointerException naming the first absent one; otherwise it returns an instance holding the
 * views for the caller.
 */
package com.eltetra.archerfish.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltetra.archerfish.R;

public final class ActivityTaskHomeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioButton categoryRadioButton;

  @NonNull
  public final RadioButton completedRadioButton;

  /**
   * A FrameLayout here, unlike the LinearLayout with the same ID in the task detail binding, so
   * code sharing the ID must use the right type.
   */
  @NonNull
  public final FrameLayout contentLayout;

  /**
   * Holds the toolbar's binding object, created from the included view by
   * ActionbarNormalBinding.bind.
   */
  @NonNull
  public final ActionbarNormalBinding includedToolbar;

  @NonNull
  public final RadioButton todoRadioButton;

  @NonNull
  public final RadioGroup typeRadioGroup;

  private ActivityTaskHomeBinding(@NonNull LinearLayout rootView,
      @NonNull RadioButton categoryRadioButton, @NonNull RadioButton completedRadioButton,
      @NonNull FrameLayout contentLayout, @NonNull ActionbarNormalBinding includedToolbar,
      @NonNull RadioButton todoRadioButton, @NonNull RadioGroup typeRadioGroup) {
    this.rootView = rootView;
    this.categoryRadioButton = categoryRadioButton;
    this.completedRadioButton = completedRadioButton;
    this.contentLayout = contentLayout;
    this.includedToolbar = includedToolbar;
    this.todoRadioButton = todoRadioButton;
    this.typeRadioGroup = typeRadioGroup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTaskHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Standalone inflation: no parent supplies layout params and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTaskHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value the layout root even when a parent is given; a true
    // flag then adds it with addView, so parent must not be null.
    View root = inflater.inflate(R.layout.activity_task_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTaskHomeBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be reported by name.
    int id;
    // Each break below leaves id on the ID that failed, which the code after this block reports.
    missingId: {
      id = R.id.category_radio_button;
      RadioButton categoryRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (categoryRadioButton == null) {
        break missingId;
      }

      id = R.id.completed_radio_button;
      RadioButton completedRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (completedRadioButton == null) {
        break missingId;
      }

      id = R.id.content_layout;
      FrameLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.included_toolbar;
      // Only presence is checked here; the view is then wrapped by the nested binding.
      View includedToolbar = ViewBindings.findChildViewById(rootView, id);
      if (includedToolbar == null) {
        break missingId;
      }
      ActionbarNormalBinding binding__includedToolbar = ActionbarNormalBinding.bind(includedToolbar);

      id = R.id.todo_radio_button;
      RadioButton todoRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (todoRadioButton == null) {
        break missingId;
      }

      id = R.id.type_radio_group;
      RadioGroup typeRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (typeRadioGroup == null) {
        break missingId;
      }

      // Reached once all six IDs resolved; rootView must be a LinearLayout for the cast to
      // succeed.
      return new ActivityTaskHomeBinding((LinearLayout) rootView, categoryRadioButton,
          completedRadioButton, contentLayout, binding__includedToolbar, todoRadioButton,
          typeRadioGroup);
    }
    // The message carries the full resource name, e.g. ending in id/type_radio_group if that group
    // is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
