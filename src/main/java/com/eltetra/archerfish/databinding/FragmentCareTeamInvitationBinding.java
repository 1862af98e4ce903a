/*
 * Binds the care-team invitation layout, giving typed access to its code container and its
 * enter-code text view. The inflate overloads inflate the layout and pass the root to bind, which
 * finds both views by ID and builds the instance with the root cast to LinearLayout.
 */
package com.eltetra.archerfish.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltetra.archerfish.R;

public final class FragmentCareTeamInvitationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout codeLayout;

  @NonNull
  public final TextView enterCodeBtn;

  private FragmentCareTeamInvitationBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout codeLayout, @NonNull TextView enterCodeBtn) {
    this.rootView = rootView;
    this.codeLayout = codeLayout;
    this.enterCodeBtn = enterCodeBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCareTeamInvitationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCareTeamInvitationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself, so the returned value is always the layout
    // root; attaching happens below only when asked.
    View root = inflater.inflate(R.layout.fragment_care_team_invitation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCareTeamInvitationBinding bind(@NonNull View rootView) {
    int id;
    // The first null lookup breaks out of the block, leaving id set to the view that could not be
    // found.
    missingId: {
      id = R.id.code_layout;
      LinearLayout codeLayout = ViewBindings.findChildViewById(rootView, id);
      if (codeLayout == null) {
        break missingId;
      }

      id = R.id.enter_code_btn;
      TextView enterCodeBtn = ViewBindings.findChildViewById(rootView, id);
      if (enterCodeBtn == null) {
        break missingId;
      }

      // Reached only when both lookups succeed; the root must be a LinearLayout or the cast fails.
      return new FragmentCareTeamInvitationBinding((LinearLayout) rootView, codeLayout,
          enterCodeBtn);
    }
    // Builds the message from the resource name of the missing ID rather than its raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
