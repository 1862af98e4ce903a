/*
 * Final step of password reset: reads the account identifier and code from the launching intent,
 * then validates and submits a new password. The submit handler checks that the passwords match,
 * the length and the letter/digit mix before building a JSON body and calling
 * HttpManager.forgotPwd. Success shows the success layout and finishes the activity 5 seconds
 * later; errors map known codes to messages in the error tip. Back presses ask for confirmation
 * until the reset succeeds.
 */
package com.eltetra.archerfish.ui.login;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.eltetra.archerfish.R;
import com.eltetra.archerfish.common.Logger;
import com.eltetra.archerfish.databinding.ActivityForgetPwd2Binding;
import com.eltetra.archerfish.http.IResponse;
import com.eltetra.archerfish.http.ResponseError;
import com.eltetra.archerfish.manager.HttpManager;
import com.eltetra.archerfish.ui.components.ToolbarHelper;
import com.eltetra.archerfish.ui.components.dialog.LoadingDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPwd2Activity extends AppCompatActivity implements TextWatcher {

    private ActivityForgetPwd2Binding binding;

    /**
     * Holds either the email or the phone number; countryCode being set tells which.
     */
    private String mPhoneEmail;
    /**
     * Taken from the code-type extra and sent as the "code" field.
     */
    private String mCode;
    private String countryCode;

    private AlertDialog mTipDialog;
    private LoadingDialog mDialog;

    /**
     * Set on success; after that onBackPressed no longer shows the exit prompt.
     */
    private boolean isSuccess = false;
    final private Logger logger = new Logger(getClass().getSimpleName(), false);


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        binding = ActivityForgetPwd2Binding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initView();
    }

    public void initView() {
        mDialog = new LoadingDialog(this);
        mDialog.setText(R.string.sending_verify_code);
        mDialog.setCanceledOnTouchOutside(true);

        Intent intent = getIntent();
        String email = intent.getStringExtra("com.eltetra.archerfish.EXTRA_EMAIL");
        // A non-empty email wins. Only otherwise are the country code and phone read, so
        // countryCode stays null in the email flow, which the payload choice below depends on.
        if (!TextUtils.isEmpty(email)) {
            mPhoneEmail = email;
        } else {
            countryCode = intent.getStringExtra("com.eltetra.archerfish.EXTRA_COUNTRY_CODE");
            mPhoneEmail = intent.getStringExtra("com.eltetra.archerfish.EXTRA_PHONE_NUM");
        }
        mCode = intent.getStringExtra("com.eltetra.archerfish.EXTRA_CODE_TYPE");
        binding.newPasswordEditText.addTextChangedListener(this);
        binding.confirmPasswordEditText.addTextChangedListener(this);

        binding.submitButton.setOnClickListener(v -> {
            String newPassword = binding.newPasswordEditText.getText().toString();
            String confirmPassword = binding.confirmPasswordEditText.getText().toString();
            // The match check runs before the length check, so a mismatch is reported first.
            if (!newPassword.equals(confirmPassword)) {
                binding.errorTip.setText(R.string.new_pwd_confirm_pwd_not_equals);
                binding.errorTip.setVisibility(View.VISIBLE);
                return;
            }

            if (newPassword.length() < 8) {
                binding.errorTip.setText(R.string.pwd_min_length);
                binding.errorTip.setVisibility(View.VISIBLE);
                return;
            }

            // Needs at least one digit and one letter in either order, found anywhere in the
            // string. "password1" passes through the second alternative, while "12345678" fails.
            Pattern pwdPattern = Pattern.compile("(\\d+.*[A-Za-z]+)|([A-Za-z]+.*\\d+)");
            Matcher matcher = pwdPattern.matcher(newPassword);
            if (!matcher.find()) {
                binding.errorTip.setText(R.string.pwd_num_letter);
                binding.errorTip.setVisibility(View.VISIBLE);
                return;
            }

            JSONObject obj = new JSONObject();
            try {
                // The body is {"email","new_password","code"} for email, or has
                // "mobile":{"dial_code","number"} in place of "email" for phone.
                if (TextUtils.isEmpty(countryCode)) {
                    obj.put("email", mPhoneEmail);
                } else {
                    JSONObject mobileJson = new JSONObject();
                    mobileJson.put("dial_code", countryCode);
                    mobileJson.put("number", mPhoneEmail);
                    obj.put("mobile", mobileJson);
                }
                obj.put("new_password", newPassword);
                obj.put("code", mCode);
            } catch (JSONException e) {
                logger.e(e.getLocalizedMessage());
            }

            mDialog.show();
            HttpManager.getInstance().forgotPwd(obj, new IResponse<Void>() {
                @Override
                public void onSuccess(Void response) {
                    ForgetPwd2Activity.this.mDialog.dismiss();
                    ForgetPwd2Activity.this.isSuccess = true;
                    ForgetPwd2Activity.this.binding.successLayout.setVisibility(View.VISIBLE);
                    // new Handler() binds to the calling thread's looper, so this callback must
                    // run on a looper thread; the screen finishes 5000 ms later.
                    new Handler().postDelayed(() -> ForgetPwd2Activity.this.finish(), 5000);
                }

                @Override
                public void onError(ResponseError error) {
                    ForgetPwd2Activity.this.mDialog.dismiss();
                    if (error == null) {
                        ForgetPwd2Activity.this.binding.errorTip.setText(R.string.something_wrong);
                        ForgetPwd2Activity.this.binding.errorTip.setVisibility(View.VISIBLE);
                        return;
                    }
                    // Codes 100006, 100007 and 100008 each get a specific message; any other code,
                    // like a null error, shows the generic one.
                    if (error.errorCode == 100006) {
                        ForgetPwd2Activity.this.binding.errorTip.setText(R.string.verification_wrong_or_timeout);
                        ForgetPwd2Activity.this.binding.errorTip.setVisibility(View.VISIBLE);
                        return;
                    }
                    if (error.errorCode == 100007) {
                        ForgetPwd2Activity.this.binding.errorTip.setText(R.string.invalid_email_or_code);
                        ForgetPwd2Activity.this.binding.errorTip.setVisibility(View.VISIBLE);
                        return;
                    }
                    if (error.errorCode == 100008) {
                        ForgetPwd2Activity.this.binding.errorTip.setText(R.string.invalid_mobile_or_code);
                        ForgetPwd2Activity.this.binding.errorTip.setVisibility(View.VISIBLE);
                        return;
                    }
                    ForgetPwd2Activity.this.binding.errorTip.setText(R.string.something_wrong);
                    ForgetPwd2Activity.this.binding.errorTip.setVisibility(View.VISIBLE);
                }
            });
        });

        ToolbarHelper.setup(this, binding.includedToolbar.toolbar);
        // Locks the screen to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void afterTextChanged(Editable text) {
        // Any edit in either password field hides the error tip.
        binding.errorTip.setVisibility(View.GONE);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onBackPressed() {
        // The confirmation dialog is built once and reused; "yes" finishes the activity.
        if (mTipDialog == null) {
            mTipDialog = new AlertDialog.Builder(this).setMessage(R.string.exit_reset_pwd_tip)
                    .setPositiveButton(android.R.string.yes, (dialog, which) -> finish())
                    .setNegativeButton(android.R.string.no, (dialog, which) -> {
                    }).create();
        }
        // super.onBackPressed is never called, so back never closes the screen directly. After
        // success it does nothing and the delayed finish closes it.
        if (!isSuccess) {
            mTipDialog.show();
        }
    }
}
