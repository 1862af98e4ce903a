/*
 * Binds the activity_add_data_tip layout to its root LinearLayout, a container layout, the
 * included toolbar as a nested ActionbarNormalBinding, and a RecyclerView. The inflate methods
 * build the view tree and hand its root to bind. bind checks the three ids in order and builds the
 * instance only when all are present; otherwise it throws, naming the first one that is missing.
 */
package com.eltetra.archerfish.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltetra.archerfish.R;

public final class ActivityAddDataTipBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout faceContainerLayout;

  @NonNull
  public final ActionbarNormalBinding includedToolbar;

  @NonNull
  public final RecyclerView tipsList;

  private ActivityAddDataTipBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout faceContainerLayout, @NonNull ActionbarNormalBinding includedToolbar,
      @NonNull RecyclerView tipsList) {
    this.rootView = rootView;
    this.faceContainerLayout = faceContainerLayout;
    this.includedToolbar = includedToolbar;
    this.tipsList = tipsList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddDataTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddDataTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the addView below, so the parent may be null only when attachToParent
    // is false.
    View root = inflater.inflate(R.layout.activity_add_data_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddDataTipBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the missing view.
    int id;
    missingId: {
      id = R.id.face_container_layout;
      LinearLayout faceContainerLayout = ViewBindings.findChildViewById(rootView, id);
      if (faceContainerLayout == null) {
        break missingId;
      }

      id = R.id.included_toolbar;
      // Found as a plain View and wrapped just below, so the toolbar's children are reached
      // through the nested binding.
      View includedToolbar = ViewBindings.findChildViewById(rootView, id);
      if (includedToolbar == null) {
        break missingId;
      }
      ActionbarNormalBinding binding_includedToolbar = ActionbarNormalBinding.bind(includedToolbar);

      id = R.id.tipsList;
      // findChildViewById is generic, so a view of another type at this id fails with
      // ClassCastException on assignment rather than reaching the null check.
      RecyclerView tipsList = ViewBindings.findChildViewById(rootView, id);
      if (tipsList == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new ActivityAddDataTipBinding((LinearLayout) rootView, faceContainerLayout,
          binding_includedToolbar, tipsList);
    }
    // Only the first missing id is reported; for example, a missing face_container_layout stops
    // the checks before the toolbar is looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
