/*
 * Binds the activity_ecg_history layout to typed fields. bind finds a RecyclerView and a TextView,
 * and it wraps the included toolbar view in a nested ActionbarNormalBinding. The inflate overloads
 * lead to bind, which builds an instance only when all three lookups succeed and otherwise throws
 * a NullPointerException naming the first missing id.
 */
package com.eltetra.archerfish.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltetra.archerfish.R;

public final class ActivityEcgHistoryBinding implements ViewBinding {
  /**
   * Returned by getRoot; the cast in bind requires the root to be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView ecgDataRecyclerView;

  @NonNull
  public final ActionbarNormalBinding includedToolbar;

  @NonNull
  public final TextView tipTextView;

  /**
   * Private, so instances exist only after bind has found every view.
   */
  private ActivityEcgHistoryBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView ecgDataRecyclerView, @NonNull ActionbarNormalBinding includedToolbar,
      @NonNull TextView tipTextView) {
    this.rootView = rootView;
    this.ecgDataRecyclerView = ecgDataRecyclerView;
    this.includedToolbar = includedToolbar;
    this.tipTextView = tipTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No parent and no attaching; the caller places the root itself.
   */
  @NonNull
  public static ActivityEcgHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Never attaches during inflation; a true attachToParent adds the root afterward and requires a
   * non-null parent.
   */
  @NonNull
  public static ActivityEcgHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_ecg_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * With ecg_data_recycler_view missing, the search stops at the first lookup and neither later id
   * is checked.
   */
  @NonNull
  public static ActivityEcgHistoryBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by its resource name.
    int id;
    missingId: {
      id = R.id.ecg_data_recycler_view;
      RecyclerView ecgDataRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (ecgDataRecyclerView == null) {
        break missingId;
      }

      id = R.id.included_toolbar;
      View includedToolbar = ViewBindings.findChildViewById(rootView, id);
      if (includedToolbar == null) {
        break missingId;
      }
      // Runs before the tip lookup, so anything this nested bind throws bypasses the missing-id
      // message below.
      ActionbarNormalBinding binding_includedToolbar = ActionbarNormalBinding.bind(includedToolbar);

      id = R.id.tip_text_view;
      TextView tipTextView = ViewBindings.findChildViewById(rootView, id);
      if (tipTextView == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded.
      return new ActivityEcgHistoryBinding((LinearLayout) rootView, ecgDataRecyclerView,
          binding_includedToolbar, tipTextView);
    }
    // Uses the id of the lookup that broke out to build a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
