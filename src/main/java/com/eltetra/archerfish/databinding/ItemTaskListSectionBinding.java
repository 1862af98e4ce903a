/*
 * Binds a task section from item_task_list_section: a LinearLayout root with complete, edit and
 * status tap areas, their icons, a title label and a nested RecyclerView. inflate builds the tree
 * and calls bind, which looks up all seven children by id in a fixed order. Every one is required,
 * so the first absent id stops construction with a NullPointerException naming it. The holder's
 * fields are final and never null, and getRoot returns the root for the caller to place.
 */
package com.eltetra.archerfish.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltetra.archerfish.R;

public final class ItemTaskListSectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView completeImageView;

  @NonNull
  public final RelativeLayout completeRelativeLayout;

  @NonNull
  public final RelativeLayout editRelativeLayout;

  /**
   * Nested list inside this section; the binding only locates it and leaves the adapter and layout
   * manager to the caller.
   */
  @NonNull
  public final RecyclerView sectionRecyclerView;

  @NonNull
  public final ImageView statusImageView;

  @NonNull
  public final RelativeLayout statusRelativeLayout;

  @NonNull
  public final TextView titleTextView;

  private ItemTaskListSectionBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView completeImageView, @NonNull RelativeLayout completeRelativeLayout,
      @NonNull RelativeLayout editRelativeLayout, @NonNull RecyclerView sectionRecyclerView,
      @NonNull ImageView statusImageView, @NonNull RelativeLayout statusRelativeLayout,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.completeImageView = completeImageView;
    this.completeRelativeLayout = completeRelativeLayout;
    this.editRelativeLayout = editRelativeLayout;
    this.sectionRecyclerView = sectionRecyclerView;
    this.statusImageView = statusImageView;
    this.statusRelativeLayout = statusRelativeLayout;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTaskListSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTaskListSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root gets parent-based layout parameters but stays detached unless attachToParent is
    // true, in which case parent must not be null.
    View root = inflater.inflate(R.layout.item_task_list_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTaskListSectionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // id is set before each lookup so the error path below reads the id of the child that broke
      // out.
      id = R.id.complete_image_view;
      ImageView completeImageView = ViewBindings.findChildViewById(rootView, id);
      if (completeImageView == null) {
        break missingId;
      }

      id = R.id.complete_relative_layout;
      RelativeLayout completeRelativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (completeRelativeLayout == null) {
        break missingId;
      }

      id = R.id.edit_relative_layout;
      RelativeLayout editRelativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (editRelativeLayout == null) {
        break missingId;
      }

      // The lookup result is cast to the variable's type, so a section_recycler_view that is not a
      // RecyclerView fails with a ClassCastException rather than the missing-view message.
      id = R.id.section_recycler_view;
      RecyclerView sectionRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (sectionRecyclerView == null) {
        break missingId;
      }

      id = R.id.status_image_view;
      ImageView statusImageView = ViewBindings.findChildViewById(rootView, id);
      if (statusImageView == null) {
        break missingId;
      }

      id = R.id.status_relative_layout;
      RelativeLayout statusRelativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (statusRelativeLayout == null) {
        break missingId;
      }

      // title_text_view is the last required child; passing this check means all seven were found.
      id = R.id.title_text_view;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // Casting rootView requires a LinearLayout at the top of the layout.
      return new ItemTaskListSectionBinding((LinearLayout) rootView, completeImageView,
          completeRelativeLayout, editRelativeLayout, sectionRecyclerView, statusImageView,
          statusRelativeLayout, titleTextView);
    }
    // For a layout missing edit_relative_layout, this yields a name of the form
    // package:id/edit_relative_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
