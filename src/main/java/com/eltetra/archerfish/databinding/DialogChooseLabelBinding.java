/*
 * Binds the dialog_choose_label layout, a LinearLayout with two FrameLayout containers, a data
 * LinearLayout and a ProgressBar, to typed fields. inflate builds the tree and passes its root to
 * bind, which looks up the four children in order and returns a binding only when all four exist.
 * If any one is missing, bind throws a NullPointerException naming the first absent id, so callers
 * never see a partly filled binding.
 */
package com.eltetra.archerfish.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltetra.archerfish.R;

public final class DialogChooseLabelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * container1 and container2 are both FrameLayouts; only their ids tell them apart.
   */
  @NonNull
  public final FrameLayout container1;

  @NonNull
  public final FrameLayout container2;

  @NonNull
  public final LinearLayout dataLayout;

  @NonNull
  public final ProgressBar progressBar;

  private DialogChooseLabelBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout container1, @NonNull FrameLayout container2,
      @NonNull LinearLayout dataLayout, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.container1 = container1;
    this.container2 = container2;
    this.dataLayout = dataLayout;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChooseLabelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChooseLabelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so root is the layout's own LinearLayout. parent, if given, only
    // supplies layout params until the addView below.
    View root = inflater.inflate(R.layout.dialog_choose_label, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChooseLabelBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block with its id for the error message.
    int id;
    // Checked in declaration order. If both data_layout and progress_bar are absent, the break
    // happens at data_layout and only that name is reported.
    missingId: {
      id = R.id.container1;
      FrameLayout container1 = ViewBindings.findChildViewById(rootView, id);
      if (container1 == null) {
        break missingId;
      }

      id = R.id.container2;
      FrameLayout container2 = ViewBindings.findChildViewById(rootView, id);
      if (container2 == null) {
        break missingId;
      }

      id = R.id.data_layout;
      LinearLayout dataLayout = ViewBindings.findChildViewById(rootView, id);
      if (dataLayout == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // rootView must be a LinearLayout for this cast, and that same object is what getRoot later
      // returns.
      return new DialogChooseLabelBinding((LinearLayout) rootView, container1, container2,
          dataLayout, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
