/*
 * Binds the include_profile layout, whose root is a NestedScrollView, into an object exposing
 * fourteen child views: EditTexts, TextViews, two RadioButtons, a RadioGroup, an ImageView and an
 * ErrorTipView. inflate creates the tree and hands the root to bind. bind resolves each id in a
 * fixed order and throws on the first one missing, so a returned binding never holds a null view
 * field. Callers reach the scroll container only through getRoot, and the child views through the
 * public final fields.
 */
package com.eltetra.archerfish.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltetra.archerfish.R;
import com.eltetra.archerfish.ui.components.views.ErrorTipView;

public final class IncludeProfileBinding implements ViewBinding {
  /**
   * This is the view that was passed to bind, cast to NestedScrollView, and it is what getRoot
   * returns.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView birthdayTv;

  @NonNull
  public final EditText confirmEt;

  /**
   * This field has a custom view type from the app's components package. bind requires it like
   * every other field, so the layout must hold a view with the error_tip id.
   */
  @NonNull
  public final ErrorTipView errorTip;

  /**
   * female and male are bound separately from genderGroup, each by its own id, so dropping either
   * id from the layout makes bind throw.
   */
  @NonNull
  public final RadioButton female;

  @NonNull
  public final EditText firstName;

  @NonNull
  public final RadioGroup genderGroup;

  @NonNull
  public final TextView heightCmTv;

  @NonNull
  public final TextView heightInchTv;

  @NonNull
  public final EditText lastName;

  @NonNull
  public final RadioButton male;

  @NonNull
  public final EditText passwordEditText;

  @NonNull
  public final TextView signUpBtn;

  @NonNull
  public final TextView statementTv;

  @NonNull
  public final ImageView takePhoto;

  /**
   * The constructor is private, so instances come only from bind after every view has been found.
   * Each final field is set once here.
   */
  private IncludeProfileBinding(@NonNull NestedScrollView rootView, @NonNull TextView birthdayTv,
      @NonNull EditText confirmEt, @NonNull ErrorTipView errorTip, @NonNull RadioButton female,
      @NonNull EditText firstName, @NonNull RadioGroup genderGroup, @NonNull TextView heightCmTv,
      @NonNull TextView heightInchTv, @NonNull EditText lastName, @NonNull RadioButton male,
      @NonNull EditText passwordEditText, @NonNull TextView signUpBtn,
      @NonNull TextView statementTv, @NonNull ImageView takePhoto) {
    this.rootView = rootView;
    this.birthdayTv = birthdayTv;
    this.confirmEt = confirmEt;
    this.errorTip = errorTip;
    this.female = female;
    this.firstName = firstName;
    this.genderGroup = genderGroup;
    this.heightCmTv = heightCmTv;
    this.heightInchTv = heightInchTv;
    this.lastName = lastName;
    this.male = male;
    this.passwordEditText = passwordEditText;
    this.signUpBtn = signUpBtn;
    this.statementTv = statementTv;
    this.takePhoto = takePhoto;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes null and false, so the inflated root gets no layout params from a parent and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. Attaching here would make inflate return the parent
    // rather than the NestedScrollView root that bind must receive.
    View root = inflater.inflate(R.layout.include_profile, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeProfileBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each step stores its id before the lookup, so when a break leaves the block, id names the
    // view that failed. For example, if birthday_tv and confirm_et are found but error_tip is not,
    // the break leaves id equal to R.id.error_tip and the eleven later checks never run.
    missingId: {
      id = R.id.birthday_tv;
      TextView birthdayTv = ViewBindings.findChildViewById(rootView, id);
      if (birthdayTv == null) {
        break missingId;
      }

      id = R.id.confirm_et;
      EditText confirmEt = ViewBindings.findChildViewById(rootView, id);
      if (confirmEt == null) {
        break missingId;
      }

      id = R.id.error_tip;
      ErrorTipView errorTip = ViewBindings.findChildViewById(rootView, id);
      if (errorTip == null) {
        break missingId;
      }

      id = R.id.female;
      RadioButton female = ViewBindings.findChildViewById(rootView, id);
      if (female == null) {
        break missingId;
      }

      id = R.id.first_name;
      EditText firstName = ViewBindings.findChildViewById(rootView, id);
      if (firstName == null) {
        break missingId;
      }

      id = R.id.gender_group;
      // A view of another class under this id, or under any id here, makes bind throw
      // ClassCastException at the assignment instead of reaching the missing-view path.
      RadioGroup genderGroup = ViewBindings.findChildViewById(rootView, id);
      if (genderGroup == null) {
        break missingId;
      }

      id = R.id.height_cm_tv;
      TextView heightCmTv = ViewBindings.findChildViewById(rootView, id);
      if (heightCmTv == null) {
        break missingId;
      }

      id = R.id.height_inch_tv;
      TextView heightInchTv = ViewBindings.findChildViewById(rootView, id);
      if (heightInchTv == null) {
        break missingId;
      }

      id = R.id.last_name;
      EditText lastName = ViewBindings.findChildViewById(rootView, id);
      if (lastName == null) {
        break missingId;
      }

      id = R.id.male;
      RadioButton male = ViewBindings.findChildViewById(rootView, id);
      if (male == null) {
        break missingId;
      }

      id = R.id.password_edit_text;
      EditText passwordEditText = ViewBindings.findChildViewById(rootView, id);
      if (passwordEditText == null) {
        break missingId;
      }

      id = R.id.sign_up_btn;
      TextView signUpBtn = ViewBindings.findChildViewById(rootView, id);
      if (signUpBtn == null) {
        break missingId;
      }

      id = R.id.statement_tv;
      TextView statementTv = ViewBindings.findChildViewById(rootView, id);
      if (statementTv == null) {
        break missingId;
      }

      id = R.id.take_photo;
      ImageView takePhoto = ViewBindings.findChildViewById(rootView, id);
      if (takePhoto == null) {
        break missingId;
      }

      // Every lookup succeeded at this point. The cast throws ClassCastException if the root is
      // not a NestedScrollView.
      return new IncludeProfileBinding((NestedScrollView) rootView, birthdayTv, confirmEt,
          errorTip, female, firstName, genderGroup, heightCmTv, heightInchTv, lastName, male,
          passwordEditText, signUpBtn, statementTv, takePhoto);
    }
    // getResourceName yields the missing id in package:type/entry form. It throws
    // Resources.NotFoundException if the id has no resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
