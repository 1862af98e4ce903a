/*
 * Binds the loadstate_visit layout. inflate builds the view tree from the layout resource,
 * optionally adds it to a parent, then hands the root to bind. bind looks up the single TextView
 * child by id and, if it is absent, fails with the id's resource name. The root must be a
 * FrameLayout, since bind casts it.
 */
package com.eltetra.archerfish.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltetra.archerfish.R;

public final class LoadstateVisitBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView stateInfoTv;

  private LoadstateVisitBinding(@NonNull FrameLayout rootView, @NonNull TextView stateInfoTv) {
    this.rootView = rootView;
    this.stateInfoTv = stateInfoTv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadstateVisitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadstateVisitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false gives the root layout params sized for that parent, while the
    // add is left to the explicit addView below; a null parent with attachToParent true fails
    // there.
    View root = inflater.inflate(R.layout.loadstate_visit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadstateVisitBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.state_info_tv;
      TextView stateInfoTv = ViewBindings.findChildViewById(rootView, id);
      if (stateInfoTv == null) {
        break missingId;
      }

      return new LoadstateVisitBinding((FrameLayout) rootView, stateInfoTv);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
