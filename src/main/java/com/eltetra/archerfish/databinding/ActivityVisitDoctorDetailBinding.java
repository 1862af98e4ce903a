/*
 * Collects typed references to the views of the activity_visit_doctor_detail layout: an avatar
 * image, a continue button, five text views and the toolbar. The inflate overloads build the tree
 * and hand its root to bind. bind resolves the eight children in field order, binds the toolbar
 * through ActionbarNormalBinding.bind, and only then constructs the holder. Any missing child
 * stops binding with a NullPointerException naming the first id not found.
 */
package com.eltetra.archerfish.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltetra.archerfish.R;

public final class ActivityVisitDoctorDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView avatarImg;

  @NonNull
  public final Button continueBtn;

  @NonNull
  public final TextView descriptionTV;

  @NonNull
  public final TextView firstLastNameTV;

  @NonNull
  public final TextView introduceTV;

  @NonNull
  public final TextView nameTV;

  @NonNull
  public final TextView responseTV;

  @NonNull
  public final ActionbarNormalBinding toolbarLayout;

  private ActivityVisitDoctorDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView avatarImg, @NonNull Button continueBtn, @NonNull TextView descriptionTV,
      @NonNull TextView firstLastNameTV, @NonNull TextView introduceTV, @NonNull TextView nameTV,
      @NonNull TextView responseTV, @NonNull ActionbarNormalBinding toolbarLayout) {
    this.rootView = rootView;
    this.avatarImg = avatarImg;
    this.continueBtn = continueBtn;
    this.descriptionTV = descriptionTV;
    this.firstLastNameTV = firstLastNameTV;
    this.introduceTV = introduceTV;
    this.nameTV = nameTV;
    this.responseTV = responseTV;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVisitDoctorDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates on its own: no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVisitDoctorDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false returns the layout's root itself for bind. A non-null parent only provides layout
    // parameters.
    View root = inflater.inflate(R.layout.activity_visit_doctor_detail, parent, false);
    if (attachToParent) {
      // Attachment is explicit, so a true attachToParent needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVisitDoctorDetailBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.avatarImg;
      // id is set before every lookup so that a break reports the child that was absent.
      ImageView avatarImg = ViewBindings.findChildViewById(rootView, id);
      if (avatarImg == null) {
        break missingId;
      }

      id = R.id.continue_btn;
      // Typed as Button, so the layout must give continue_btn a Button or a subclass of it.
      Button continueBtn = ViewBindings.findChildViewById(rootView, id);
      if (continueBtn == null) {
        break missingId;
      }

      id = R.id.descriptionTV;
      TextView descriptionTV = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTV == null) {
        break missingId;
      }

      id = R.id.firstLastNameTV;
      TextView firstLastNameTV = ViewBindings.findChildViewById(rootView, id);
      if (firstLastNameTV == null) {
        break missingId;
      }

      id = R.id.introduceTV;
      TextView introduceTV = ViewBindings.findChildViewById(rootView, id);
      if (introduceTV == null) {
        break missingId;
      }

      id = R.id.nameTV;
      TextView nameTV = ViewBindings.findChildViewById(rootView, id);
      if (nameTV == null) {
        break missingId;
      }

      id = R.id.responseTV;
      TextView responseTV = ViewBindings.findChildViewById(rootView, id);
      if (responseTV == null) {
        break missingId;
      }

      id = R.id.toolbarLayout;
      // A plain View, because only ActionbarNormalBinding.bind uses it.
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      ActionbarNormalBinding binding_toolbarLayout = ActionbarNormalBinding.bind(toolbarLayout);

      // The cast requires the layout's root to be a ConstraintLayout; otherwise it throws
      // ClassCastException.
      return new ActivityVisitDoctorDetailBinding((ConstraintLayout) rootView, avatarImg,
          continueBtn, descriptionTV, firstLastNameTV, introduceTV, nameTV, responseTV,
          binding_toolbarLayout);
    }
    // id holds the failed lookup. If avatarImg through firstLastNameTV are found but introduceTV
    // is not, the message names introduceTV and the remaining three are skipped.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
