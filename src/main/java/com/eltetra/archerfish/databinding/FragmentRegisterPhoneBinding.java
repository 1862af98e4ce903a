/*
 * Binds the fragment_register_phone layout: a country-code row, two dial-code text views, the
 * phone number field, an error tip, a send-code button and a statement text. inflate creates the
 * tree detached, optionally adds it to a parent, and hands the root to bind. bind checks the seven
 * children in declaration order and builds the instance only once all are present; otherwise it
 * reports the first absent id.
 */
package com.eltetra.archerfish.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltetra.archerfish.R;
import com.eltetra.archerfish.ui.components.views.ErrorTipView;

public final class FragmentRegisterPhoneBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout chooseCountryCode;

  @NonNull
  public final TextView dialCodeNameTv;

  @NonNull
  public final TextView dialCodeTv;

  @NonNull
  public final ErrorTipView errorTip;

  @NonNull
  public final EditText phonenumEt;

  @NonNull
  public final TextView sendCodeBtn;

  @NonNull
  public final TextView statementTv;

  private FragmentRegisterPhoneBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout chooseCountryCode, @NonNull TextView dialCodeNameTv,
      @NonNull TextView dialCodeTv, @NonNull ErrorTipView errorTip, @NonNull EditText phonenumEt,
      @NonNull TextView sendCodeBtn, @NonNull TextView statementTv) {
    this.rootView = rootView;
    this.chooseCountryCode = chooseCountryCode;
    this.dialCodeNameTv = dialCodeNameTv;
    this.dialCodeTv = dialCodeTv;
    this.errorTip = errorTip;
    this.phonenumEt = phonenumEt;
    this.sendCodeBtn = sendCodeBtn;
    this.statementTv = statementTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRegisterPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach: the caller gets a detached root and must add it to a hierarchy
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRegisterPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_register_phone, parent, false);
    // parent must be non-null here; a null parent with attachToParent true fails in addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRegisterPhoneBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.choose_country_code;
      // The generic result is cast to LinearLayout at this assignment, so a view with the
      // choose_country_code id that is not a LinearLayout fails with ClassCastException instead of
      // breaking out.
      LinearLayout chooseCountryCode = ViewBindings.findChildViewById(rootView, id);
      if (chooseCountryCode == null) {
        break missingId;
      }

      id = R.id.dial_code_name_tv;
      TextView dialCodeNameTv = ViewBindings.findChildViewById(rootView, id);
      if (dialCodeNameTv == null) {
        break missingId;
      }

      id = R.id.dial_code_tv;
      TextView dialCodeTv = ViewBindings.findChildViewById(rootView, id);
      if (dialCodeTv == null) {
        break missingId;
      }

      id = R.id.error_tip;
      ErrorTipView errorTip = ViewBindings.findChildViewById(rootView, id);
      if (errorTip == null) {
        break missingId;
      }

      id = R.id.phonenum_et;
      EditText phonenumEt = ViewBindings.findChildViewById(rootView, id);
      if (phonenumEt == null) {
        break missingId;
      }

      id = R.id.send_code_btn;
      TextView sendCodeBtn = ViewBindings.findChildViewById(rootView, id);
      if (sendCodeBtn == null) {
        break missingId;
      }

      id = R.id.statement_tv;
      TextView statementTv = ViewBindings.findChildViewById(rootView, id);
      if (statementTv == null) {
        break missingId;
      }

      return new FragmentRegisterPhoneBinding((LinearLayout) rootView, chooseCountryCode,
          dialCodeNameTv, dialCodeTv, errorTip, phonenumEt, sendCodeBtn, statementTv);
    }
    // For example, with dial_code_tv absent, the first two lookups succeed, id is set to the
    // dial_code_tv id, that lookup returns null, and the break lands here with that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
