/*
 * Binds the activity_add_ecg_guide layout: a root LinearLayout, an included toolbar wrapped as a
 * nested ActionbarNormalBinding, and a RecyclerView. The inflate methods create the tree and pass
 * the root to bind, which checks the toolbar id and then the RecyclerView id. bind constructs the
 * instance only if both are found; otherwise it throws, naming the first one missing.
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

public final class ActivityAddEcgGuideBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ActionbarNormalBinding includedToolbar;

  @NonNull
  public final RecyclerView modeRecyclerView;

  private ActivityAddEcgGuideBinding(@NonNull LinearLayout rootView,
      @NonNull ActionbarNormalBinding includedToolbar,
      @NonNull RecyclerView modeRecyclerView) {
    this.rootView = rootView;
    this.includedToolbar = includedToolbar;
    this.modeRecyclerView = modeRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddEcgGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddEcgGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching goes through the addView below, so parent must be non-null whenever attachToParent
    // is true.
    View root = inflater.inflate(R.layout.activity_add_ecg_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddEcgGuideBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the missing view.
    int id;
    // A failed lookup leaves id set to the missing view and jumps past the return to the throw.
    missingId: {
      id = R.id.included_toolbar;
      View includedToolbar = ViewBindings.findChildViewById(rootView, id);
      if (includedToolbar == null) {
        break missingId;
      }
      // The nested binding wraps the toolbar root so its children are reachable through
      // includedToolbar.
      ActionbarNormalBinding binding_includedToolbar = ActionbarNormalBinding.bind(includedToolbar);

      id = R.id.mode_recycler_view;
      RecyclerView modeRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (modeRecyclerView == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout.
      return new ActivityAddEcgGuideBinding((LinearLayout) rootView, binding_includedToolbar,
          modeRecyclerView);
    }
    // For example, a missing mode_recycler_view yields a message ending in id/mode_recycler_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
