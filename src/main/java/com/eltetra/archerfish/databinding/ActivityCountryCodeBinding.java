/*
 * Connects the activity_country_code layout to typed fields: the included toolbar's binding, a
 * SetLetterIndexBarView and a RecyclerView. inflate builds the view tree and bind resolves the
 * toolbar, the index bar and the list in that order. The first id not found ends bind with a
 * NullPointerException naming it. A caller gets all three views through the public fields once a
 * binding is returned.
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
import com.eltetra.archerfish.ui.components.views.SetLetterIndexBarView;

public final class ActivityCountryCodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ActionbarNormalBinding includedToolbar;

  @NonNull
  public final SetLetterIndexBarView letterIndexBarView;

  @NonNull
  public final RecyclerView recyclerView;

  private ActivityCountryCodeBinding(@NonNull LinearLayout rootView,
      @NonNull ActionbarNormalBinding includedToolbar,
      @NonNull SetLetterIndexBarView letterIndexBarView, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.includedToolbar = includedToolbar;
    this.letterIndexBarView = letterIndexBarView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCountryCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no container layout params and no attachment; the caller adds getRoot()
    // where it belongs.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCountryCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the attachToParent flag below, which needs a non-null parent when true
    // or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_country_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCountryCodeBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.included_toolbar;
      View includedToolbar = ViewBindings.findChildViewById(rootView, id);
      if (includedToolbar == null) {
        break missingId;
      }
      // The toolbar binding is built right after its view is found, so it runs even if the index
      // bar or list lookup fails afterwards.
      ActionbarNormalBinding binding_includedToolbar = ActionbarNormalBinding.bind(includedToolbar);

      id = R.id.letter_index_bar_view;
      SetLetterIndexBarView letterIndexBarView = ViewBindings.findChildViewById(rootView, id);
      if (letterIndexBarView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other root type throws ClassCastException from this
      // cast.
      return new ActivityCountryCodeBinding((LinearLayout) rootView, binding_includedToolbar,
          letterIndexBarView, recyclerView);
    }
    // Example: if the toolbar is present but letter_index_bar_view is missing, id holds
    // letter_index_bar_view and that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
