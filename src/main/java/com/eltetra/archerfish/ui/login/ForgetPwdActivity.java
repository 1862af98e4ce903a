/*
 * Collects an email address, or a phone number plus country code, checks it, and asks the server
 * to send a "forgotpassword" verification code to it. On success it opens RegisterStep2Activity
 * with the contact and closes itself. The visibility of phoneLayout, toggled by the two tabs, is
 * the only state sendVerificationCode reads to choose between phone and email mode. The country
 * code comes back from a picker activity through countryCodeLauncher. Every problem is shown in
 * errorTip, which any edit to either field hides again.
 */
package com.eltetra.archerfish.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import com.eltetra.archerfish.R;
import com.eltetra.archerfish.databinding.ActivityForgetPwdBinding;
import com.eltetra.archerfish.http.IResponse;
import com.eltetra.archerfish.http.ResponseError;
import com.eltetra.archerfish.manager.HttpManager;
import com.eltetra.archerfish.ui.components.ToolbarHelper;
import com.eltetra.archerfish.ui.components.dialog.LoadingDialog;
import com.eltetra.archerfish.ui.signup.CountryCodeActivity;
import com.eltetra.archerfish.ui.signup.RegisterStep2Activity;
import com.eltetra.archerfish.utils.CommonUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ForgetPwdActivity extends AppCompatActivity implements TextWatcher {
    private ActivityForgetPwdBinding binding;
    private LoadingDialog mDialog;
    /**
     * Registered in onCreate because registerForActivityResult must be called before the activity
     * is started; it cannot be created lazily in the click handler.
     */
    private ActivityResultLauncher<Intent> countryCodeLauncher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityForgetPwdBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initView();
        countryCodeLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        Intent data = result.getData();
                        if (data != null) {
                            String countryCode = data.getStringExtra("com.eltetra.archerfish.EXTRA_COUNTRY_CODE");
                            // The shown text is "+" followed by the returned extra, so "44"
                            // becomes "+44". sendVerificationCode later reads this text, plus sign
                            // included, as the country code.
                            binding.countryCodeTextView.setText("+" + countryCode);
                        }

                    }
                });
    }

    public void initView() {
        mDialog = new LoadingDialog(this);
        mDialog.setText(R.string.sending_verify_code);
        // Touching outside does not hide the dialog while the request it stands for is running.
        mDialog.setCanceledOnTouchOutside(false);
        // Only the tab selection is set here. Which input is visible is left as the layout
        // inflated it.
        binding.emailTabTextView.setSelected(true);
        binding.phoneTabTextView.setSelected(false);
        // Both fields share this watcher, so typing in either one hides the error tip.
        binding.emailEditText.addTextChangedListener(this);
        binding.phoneEditText.addTextChangedListener(this);
        binding.emailTabTextView.setOnClickListener(sharedListener);
        binding.phoneTabTextView.setOnClickListener(sharedListener);
        binding.countryCodeTextView.setOnClickListener(sharedListener);
        binding.nextButton.setOnClickListener(sharedListener);
        ToolbarHelper.setup(this, binding.includedToolbar.toolbar);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Hides the tip on every edit so that an old message does not stay up after the input has
        // been corrected.
        binding.errorTip.setVisibility(View.GONE);
    }

    /**
     * One listener serves four views and branches on the clicked view's id. Ids that are not
     * listed do nothing.
     */
    View.OnClickListener sharedListener = v -> {
        if (v.getId() == R.id.email_tab_text_view) {
            binding.emailTabTextView.setSelected(true);
            binding.phoneTabTextView.setSelected(false);
            binding.emailEditText.setVisibility(View.VISIBLE);
            binding.phoneLayout.setVisibility(View.GONE);
            // Switching tabs keeps the text in the field that is now hidden. Only the error tip is
            // cleared.
            binding.errorTip.setVisibility(View.GONE);
        } else if (v.getId() == R.id.phone_tab_text_view) {
            binding.emailTabTextView.setSelected(false);
            binding.phoneTabTextView.setSelected(true);
            binding.emailEditText.setVisibility(View.GONE);
            binding.phoneLayout.setVisibility(View.VISIBLE);
            binding.errorTip.setVisibility(View.GONE);
        } else if (v.getId() == R.id.country_code_text_view) {
            // Hides the keyboard before the picker opens so it does not stay up over the new
            // screen.
            CommonUtils.hideOrShowSoftInput(this, binding.phoneEditText, false);
            Intent countryCodeIntent = new Intent(this, CountryCodeActivity.class);
            countryCodeLauncher.launch(countryCodeIntent);
        } else if (v.getId() == R.id.next_button) {
            sendVerificationCode();
        }
    };

    private void sendVerificationCode() {
        // Stays "" in email mode, so an email request sends an empty country code.
        String countryCode = "";
        String phoneOrEMail;
        if (binding.phoneLayout.getVisibility() == View.VISIBLE) {
            // Takes the label text set by the picker callback, for example "+44". If no code was
            // ever picked, it is whatever the layout shows.
            countryCode = binding.countryCodeTextView.getText().toString();
            phoneOrEMail = binding.phoneEditText.getText().toString();
            if (TextUtils.isEmpty(phoneOrEMail)) {
                binding.errorTip.setText(R.string.phone_num_empty_tip);
                binding.errorTip.setVisibility(View.VISIBLE);
                return;
            }
        } else {
            phoneOrEMail = binding.emailEditText.getText().toString();
            if (TextUtils.isEmpty(phoneOrEMail)) {
                binding.errorTip.setText(R.string.email_is_empty);
                binding.errorTip.setVisibility(View.VISIBLE);
                return;
            }
            Pattern pattern = Pattern.compile("\\w[-\\w.+]*@([A-Za-z0-9][-A-Za-z0-9]+\\.)+[A-Za-z]{2,14}");
            Matcher matcher = pattern.matcher(phoneOrEMail);
            if (!matcher.matches()) {
                binding.errorTip.setText(R.string.email_pattern);
                binding.errorTip.setVisibility(View.VISIBLE);
                return;
            }
        }

        // Mode and values are frozen here because the callback runs later, when the user may
        // already have switched tabs or edited the fields.
        final boolean sentToPhone = binding.phoneLayout.getVisibility() == View.VISIBLE;
        final String sentCountryCode = countryCode;
        final String sentContact = phoneOrEMail;
        // The dialog can't be hidden by touching outside it. Each of the two callbacks dismisses
        // it first.
        mDialog.show();
        // The same "forgotpassword" type is passed on as EXTRA_CODE_TYPE, so the next screen
        // verifies the code for this purpose.
        HttpManager.getInstance().verification(phoneOrEMail, countryCode, "forgotpassword", new IResponse<Void>() {
            @Override
            public void onSuccess(Void data) {
                mDialog.dismiss();
                Intent intent = new Intent(ForgetPwdActivity.this, RegisterStep2Activity.class);
                intent.putExtra("com.eltetra.archerfish.EXTRA_CODE_TYPE", "forgotpassword");
                // The extras and the mode are the ones the code was sent with, taken when the
                // request started.
                if (sentToPhone) {
                    intent.putExtra("com.eltetra.archerfish.EXTRA_COUNTRY_CODE",
                            sentCountryCode);
                    intent.putExtra("com.eltetra.archerfish.EXTRA_PHONE_NUM",
                            sentContact);
                } else {
                    intent.putExtra("com.eltetra.archerfish.EXTRA_EMAIL",
                            sentContact);
                }
                startActivity(intent);
                // Finishing means going back from the code screen does not return to this form.
                finish();
            }

            @Override
            public void onError(ResponseError error) {
                mDialog.dismiss();
                // A null error gets the same general tip as an unknown error code.
                if (error == null) {
                    binding.errorTip.setText(R.string.something_wrong);
                    binding.errorTip.setVisibility(View.VISIBLE);
                    return;
                }
                // Only these two codes show a specific tip. Any other code shows a general error
                // tip.
                if (error.errorCode == 100009) {
                    binding.errorTip.setText(R.string.mobile_not_exists);
                    binding.errorTip.setVisibility(View.VISIBLE);
                } else if (error.errorCode == 100010) {
                    binding.errorTip.setText(R.string.email_not_exists);
                    binding.errorTip.setVisibility(View.VISIBLE);
                } else {
                    binding.errorTip.setText(R.string.something_wrong);
                    binding.errorTip.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
