/*
 * Second verification step: sends a code to the email or phone number handed over by the previous
 * screen, then checks the six-digit code the user types. onCreate reads the extras and builds the
 * views. It then either resumes a running resend cooldown or sends a code straight away. sendSMS
 * and checkCode share one loading dialog and dismiss it in every callback. A successful send
 * starts the 60-second cooldown; a successful check opens RegisterStep3Activity for the "signup"
 * type or ForgetPwd2Activity for any other type. remainingTime is static, so all instances share
 * it, and it is also written to the saved-state bundle.
 */
package com.eltetra.archerfish.ui.signup;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;
import com.eltetra.archerfish.R;
import com.eltetra.archerfish.common.Logger;
import com.eltetra.archerfish.databinding.ActivityRegisterStep2Binding;
import com.eltetra.archerfish.http.IResponse;
import com.eltetra.archerfish.http.ResponseError;
import com.eltetra.archerfish.manager.HttpManager;
import com.eltetra.archerfish.ui.components.ToolbarHelper;
import com.eltetra.archerfish.ui.components.dialog.LoadingDialog;
import com.eltetra.archerfish.ui.login.ForgetPwd2Activity;
import com.eltetra.archerfish.utils.CommonUtils;

public class RegisterStep2Activity extends AppCompatActivity {
    private static final Logger logger = new Logger("RegisterStep2Activity", false);

    private ActivityRegisterStep2Binding binding;

    /**
     * Cooldown length in seconds, started after each successful send; the resend button is blocked
     * until it reaches zero.
     */
    private static final int COOLDOWN = 60;
    /**
     * Seconds left before another code may be requested, where 0 means a send is allowed. Because
     * the field is static, a new instance of this activity sees the value left by the previous
     * one.
     */
    private static int remainingTime = 0;
    private CountDownTimer countDownTimer;

    private String codeType;                    // 验证码类型，如 signup
    private String email;                       // 邮箱
    private String countryCode;             // 电话国家码
    private String phoneNum;                // 手机号码

    /**
     * One dialog serves both requests, so each caller sets its text again before showing it.
     */
    private LoadingDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityRegisterStep2Binding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        Intent intent = getIntent();
        // Either email or the country code and phone number are expected. Every request and the
        // next screen use email when it is non-empty, and the phone number otherwise.
        codeType = intent.getStringExtra("com.eltetra.archerfish.EXTRA_CODE_TYPE");
        email = intent.getStringExtra("com.eltetra.archerfish.EXTRA_EMAIL");
        countryCode = intent.getStringExtra("com.eltetra.archerfish.EXTRA_COUNTRY_CODE");
        phoneNum = intent.getStringExtra("com.eltetra.archerfish.EXTRA_PHONE_NUM");
        logger.d("codeType=" + codeType + "|email=" + email + "|countryCode=" + countryCode + "|phoneNum=" + phoneNum);

        initView();
        // A saved bundle overrides the static value. For example, with 42 saved, the timer resumes
        // from 42 and no new code is requested.
        if (savedInstanceState != null) {
            remainingTime = savedInstanceState.getInt("COUNTDOWN_TIME", 0);
        }
        // A code is sent automatically only when no cooldown is left, so recreating the screen
        // mid-cooldown does not send a second code.
        if (remainingTime > 0) {
            startCountdownTimer(remainingTime);
        } else {
            sendSMS();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the seconds still left so onCreate can resume the countdown instead of sending
        // again.
        outState.putInt("COUNTDOWN_TIME", remainingTime);
    }

    @Override
    protected void onDestroy() {
        // Stops the ticks so they no longer write to this destroyed activity's views.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    public void initView(){
        // The tip names the email when there is one; otherwise it names the country code and
        // number joined by a space.
        if (!TextUtils.isEmpty(email)) {
            binding.sendCodeTip.setText(getString(R.string.enter_mobile_verifycode_tip, email));
        } else {
            binding.sendCodeTip.setText(getString(R.string.enter_mobile_verifycode_tip, countryCode + " " +  phoneNum));
        }

        mDialog = new LoadingDialog(this);
        mDialog.setText(R.string.sending_verify_code);
        // Tapping outside does not hide the dialog while the request it stands for is running.
        mDialog.setCanceledOnTouchOutside(false);

        binding.verifyCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text enables the button; the six-digit rule is enforced later in
                // checkCode. Editing also hides any stale error.
                String code = binding.verifyCode.getText().toString();
                if (!TextUtils.isEmpty(code)) {
                    binding.verifyBtn.setEnabled(true);
                } else {
                    binding.verifyBtn.setEnabled(false);
                }
                binding.errorTip.setVisibility(View.GONE);
            }
        });

        binding.verifyBtn.setOnClickListener(v -> checkCode());

        binding.codeBtn.setOnClickListener(v -> {
            CommonUtils.hideOrShowSoftInput(this, binding.sendCodeTip, false);
            //判断是否能发送验证码的界面逻辑
            if(remainingTime > 0){
                // During the cooldown, tapping only shows a tip and makes no request.
                showTip(R.string.sended_verify_code2);
            }else{
                sendSMS();
            }
        });

        ToolbarHelper.setup(this, binding.includedToolbar.toolbar);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    private void showTip(int resId) {
        // The snackbar is anchored to the toolbar and restyled with a green background and white
        // text.
        Snackbar snackbar = Snackbar.make(binding.includedToolbar.toolbar, resId, Snackbar.LENGTH_LONG);
        View snackbarView = snackbar.getView();
        snackbarView.setBackgroundColor(getResources().getColor(R.color.green));
        TextView tip = snackbarView.findViewById(com.eltetra.archerfish.R.id.snackbar_text);
        tip.setTextColor(Color.WHITE);
        snackbar.show();
    }

    /**
     * Cancels any running timer so only one updates the button, then ticks once a second. The
     * label shows whole seconds truncated, so 59400 ms is shown as 59.
     */
    private void startCountdownTimer(int remainingTime) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // The parameter shadows the static field, so the class-qualified name is needed to set it.
        RegisterStep2Activity.remainingTime = remainingTime;
        // Seconds are converted to milliseconds as a long; for example, 60 becomes 60000.
        countDownTimer = new CountDownTimer(remainingTime * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                RegisterStep2Activity.remainingTime = (int) (millisUntilFinished / 1000);
                String content = getString(R.string.request_new_code) + " (" + RegisterStep2Activity.remainingTime + ")";
                binding.codeBtn.setText(content);
                binding.codeBtn.setTextColor(getColor(R.color.gray));
            }

            @Override
            public void onFinish() {
                // Resetting to zero lets the resend button send again and stops onCreate from
                // resuming a timer.
                RegisterStep2Activity.remainingTime = 0;
                binding.codeBtn.setText(R.string.request_new_code);
                binding.codeBtn.setTextColor(getColor(R.color.colorPrimary));
            }
        };
        countDownTimer.start();
    }

    //发送验证码
    private void sendSMS() {
        mDialog.setText(R.string.sending_verify_code);
        mDialog.show();
        // The country code is passed even when the identifier is an email.
        HttpManager.getInstance().verification(TextUtils.isEmpty(email) ? phoneNum : email, countryCode, codeType,
                new IResponse<Void>() {
                    @Override
                    public void onSuccess(Void response) {
                        mDialog.dismiss();
                        //成功发送 并且回到这里
                        startCountdownTimer(COOLDOWN);
                        showTip(R.string.sended_verify_code);
                    }

                    @Override
                    public void onError(ResponseError error) {
                        // No cooldown starts on failure, so the user can retry immediately.
                        mDialog.dismiss();
                        if(error == null){
                            binding.errorTip.setText(R.string.something_wrong);
                            binding.errorTip.setVisibility(View.VISIBLE);
                            return;
                        }
                        // Only 100004 (phone) and 100003 (email) get already-registered messages;
                        // every other code, like a null error, shows the generic text.
                        if (error.errorCode == 100004) {
                            binding.errorTip.setText(R.string.phone_already_register);
                            binding.errorTip.setVisibility(View.VISIBLE);
                        } else if (error.errorCode == 100003) {
                            binding.errorTip.setText(R.string.email_already_register);
                            binding.errorTip.setVisibility(View.VISIBLE);
                        } else {
                            binding.errorTip.setText(R.string.something_wrong);
                            binding.errorTip.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    //验证验证码
    private void checkCode(){
        String code = binding.verifyCode.getText().toString();
        // The code must be exactly 6 characters. Otherwise the tip is shown and the keyboard
        // hidden without any request.
        if(TextUtils.isEmpty(code) || code.length() != 6){
            showTip(R.string.enter_code_tip23);
            //键盘消失
            CommonUtils.hideOrShowSoftInput(this, binding.verifyCode, false);
            return;
        }
        mDialog.setText(R.string.checking);
        mDialog.show();
        HttpManager.getInstance().checkSMSCode(TextUtils.isEmpty(email) ? phoneNum : email, countryCode, codeType, code, new IResponse<Void>() {
            @Override
            public void onSuccess(Void response) {
                mDialog.dismiss();
                // Only "signup" leads to the next registration step; any other type goes to
                // ForgetPwd2Activity.
                if(codeType.equals("signup")){
                    proceedToNextActivity(RegisterStep3Activity.class);
                }else{
                    proceedToNextActivity(ForgetPwd2Activity.class);
                }
            }

            @Override
            public void onError(ResponseError error) {
                mDialog.dismiss();
                // 验证码错误或者超时
                if (error == null) {
                    binding.errorTip.setText(R.string.something_wrong);
                    binding.errorTip.setVisibility(View.VISIBLE);
                    return;
                }
                // Only 100006 gets the wrong-or-expired message; any other error shows the generic
                // text.
                if (error.errorCode == 100006) {
                    binding.errorTip.setText(R.string.verification_wrong_or_timeout);
                    binding.errorTip.setVisibility(View.VISIBLE);
                } else {
                    binding.errorTip.setText(R.string.something_wrong);
                    binding.errorTip.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    // 跳转到下一个界面传值
    private void proceedToNextActivity(Class<?> activityClazz) {
        Intent intent = new Intent(RegisterStep2Activity.this, activityClazz);
        // The next screen gets the same identifier form this screen received: the email alone, or
        // the country code plus the phone number.
        if(!TextUtils.isEmpty(email)){
            intent.putExtra("com.eltetra.archerfish.EXTRA_EMAIL", email);
        } else {
            intent.putExtra("com.eltetra.archerfish.EXTRA_COUNTRY_CODE", countryCode);
            intent.putExtra("com.eltetra.archerfish.EXTRA_PHONE_NUM", phoneNum);
        }
        intent.putExtra("com.eltetra.archerfish.EXTRA_CODE_TYPE", binding.verifyCode.getText().toString());
        startActivity(intent);
        // Only the ForgetPwd2Activity path closes this screen; after a signup check it stays on
        // the back stack.
        if (activityClazz.equals(ForgetPwd2Activity.class)) {
            finish();
        }
    }
}
