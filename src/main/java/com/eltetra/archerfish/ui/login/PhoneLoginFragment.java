/*
 * Lets the user sign in with a phone number, a country dial code and a password, and optionally
 * remembers the number between sessions in the "login_info" preferences. onCreateView pre-fills
 * the remembered number in the form getSecretLastLoginName returns, along with its dial code. A
 * username watcher swaps that pre-filled text for whatever the user starts typing. On login,
 * onClick maps the displayed text back to the stored number when it is unchanged, checks the
 * inputs and calls HttpManager. The success callback then saves or clears the remembered number
 * and hands off to LoginActivity.getProfile. Errors from every step go through showErrorTip.
 */
package com.eltetra.archerfish.ui.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.eltetra.archerfish.R;
import com.eltetra.archerfish.databinding.FragmentPhoneLoginBinding;
import com.eltetra.archerfish.http.IResponse;
import com.eltetra.archerfish.http.ResponseError;
import com.eltetra.archerfish.manager.HttpManager;
import com.eltetra.archerfish.ui.ChronicApplication;
import com.eltetra.archerfish.ui.signup.CountryCodeActivity;
import com.eltetra.archerfish.utils.CommonUtils;
import com.eltetra.archerfish.utils.NetworkUtils;

import java.util.Objects;

public class PhoneLoginFragment extends AbstractLoginFragment implements View.OnClickListener{
    private FragmentPhoneLoginBinding binding;

    /**
     * Request code for the country picker; the forgot-password screen is started with 101.
     */
    private static final int REQUEST_CODE = 100;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = FragmentPhoneLoginBinding.inflate(inflater, container, false);

        // Returns "" when nothing is stored or after clearLastLoginName, so the pre-fill block is
        // skipped.
        String lastLoginPhone = getLastLoginName();
        if(!TextUtils.isEmpty(lastLoginPhone)){
            binding.usernameEditText.setText(getSecretLastLoginName(lastLoginPhone));//setText需要放在addTextChangedListener之前
            String dial = getLastDialCode();
            binding.countryCodeEditText.setText(dial);
        }
        binding.countryCodeEditText.setOnClickListener(this);
        //使其不可聚焦,触发点击事件
        binding.countryCodeEditText.setKeyListener(null);
        binding.countryCodeEditText.setFocusable(false);

        // Runs once against the pre-filled text, guarded by the inherited isClearLast flag.
        // Example, assuming the shown text has 11 characters: deleting one leaves 10, so the field
        // is cleared. Select-all then typing "9" leaves length 1, so "9" is kept. Typing a 12th
        // character strips the old text and leaves only the new one.
        binding.usernameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Detached first so the setText calls below don't re-enter this watcher
                // recursively.
                binding.usernameEditText.removeTextChangedListener(this);
                if (!isClearLast) {
                    String lastLoginName = getLastLoginName();
                    if (!TextUtils.isEmpty(lastLoginName)) {
                       isClearLast = true;
                        String currentName = s.toString();
                        if (TextUtils.isEmpty(currentName)) {
                            binding.usernameEditText.setText("");
                        } else if (currentName.length() < getSecretLastLoginName(lastLoginName).length()) {
                            binding.usernameEditText.setText("");
                            //不是删除操作
                            if(currentName.length() == 1){
                                binding.usernameEditText.setText(currentName);
                            }
                        } else {
                            String secretLastLoginName = getSecretLastLoginName(lastLoginName);
                            String afterLastName = currentName.replace(secretLastLoginName, "");
                            binding.usernameEditText.setText(afterLastName);
                        }
                    }
                }
                // setText resets the cursor, so it is moved back to the end of whatever text
                // remains.
                binding.usernameEditText.setSelection(binding.usernameEditText.getText().toString().length());
                // Any edit to the number hides a previous error message.
                showErrorTip(null);

                // Later change events go to the fragment's own watcher, the same one attached to
                // the password field.
                binding.usernameEditText.addTextChangedListener(PhoneLoginFragment.this);
            }
        });
        binding.usernameEditText.setOnClickListener(this);
        binding.usernameEditText.setSelectAllOnFocus(true);
        // Starts unfocusable so the first tap reaches onClick, which then enables focus and opens
        // the keyboard.
        binding.usernameEditText.setFocusable(false);

        // Toggles password visibility. A PasswordTransformationMethod means the text is currently
        // hidden, so it is revealed and the icon switches to the visible eye, and the reverse. The
        // cursor is then put back at the end.
        binding.passwordLayout.setEndIconOnClickListener((v) -> {
            boolean hidePwd = (binding.passwordEditText.getTransformationMethod() instanceof PasswordTransformationMethod);
            int drawable = (hidePwd ? R.drawable.design_ic_visibility : R.drawable.design_ic_visibility_off);
            binding.passwordLayout.setEndIconDrawable(ContextCompat.getDrawable(requireContext(), drawable));
            binding.passwordEditText.setTransformationMethod((hidePwd ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance()));
            binding.passwordEditText.setSelection(binding.passwordEditText.getText().length());
        });
        binding.passwordEditText.addTextChangedListener(this);
        binding.passwordEditText.setOnClickListener(this);
        binding.passwordEditText.setSelectAllOnFocus(true);
        //不可聚焦,否则不能触发OnClickListener事件
        binding.passwordEditText.setFocusable(false);

        binding.loginButton.setOnClickListener(this);
        binding.forgotPasswordButton.setOnClickListener(this);

        return binding.getRoot();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked. The picker's code is shown with a leading "+", matching
        // the stored dial format.
        if (resultCode == Activity.RESULT_OK) {
            String countryCode = data.getStringExtra("com.eltetra.archerfish.EXTRA_COUNTRY_CODE");
            binding.countryCodeEditText.setText("+" + countryCode);
        }
    }

    /**
     * 记住用户名
     */
    private void setLastLoginName(String phone, String dialCode) {
        Context context = requireContext();
        SharedPreferences sp = context.getSharedPreferences("login_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("last_login_name_phone", phone);
        editor.putString("last_login_name_phone_dial", dialCode);
        // commit writes synchronously, so a following getLastLoginName sees the new value.
        editor.commit();
    }

    private String getLastLoginName() {
        Context context = requireContext();
        SharedPreferences sp = context.getSharedPreferences("login_info", Context.MODE_PRIVATE);
        return sp.getString("last_login_name_phone", "");
    }

    private String getLastDialCode() {
        Context context = requireContext();
        SharedPreferences sp = context.getSharedPreferences("login_info", Context.MODE_PRIVATE);
        return sp.getString("last_login_name_phone_dial", "");
    }

    @Override
    protected void clearLastLoginName() {
        // Empty strings act as "nothing remembered", because every reader tests with
        // TextUtils.isEmpty.
        setLastLoginName("", "");
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. The text fields gain focus only on tap, and the country field
        // opens a picker instead of the keyboard.
        int id = v.getId();
        if(id == R.id.forgot_password_button){
            Intent intent = new Intent(requireContext(),ForgetPwdActivity.class);
            startActivityForResult(intent,101);
        }else if(id == R.id.username_edit_text){
            binding.usernameEditText.setFocusable(true);
            binding.usernameEditText.setFocusableInTouchMode(true);
            binding.usernameEditText.requestFocus();
            binding.usernameEditText.findFocus();
            CommonUtils.hideOrShowSoftInput(requireContext(), binding.usernameEditText, true);
        }else if(id == R.id.password_edit_text){
            binding.passwordEditText.setFocusable(true);
            binding.passwordEditText.setFocusableInTouchMode(true);
            binding.passwordEditText.requestFocus();
            binding.passwordEditText.findFocus();
            CommonUtils.hideOrShowSoftInput(requireContext(), binding.passwordEditText, true);
        }else if(id == R.id.country_code_edit_text){
            // Hides the keyboard before leaving for the country picker.
            CommonUtils.hideOrShowSoftInput(requireContext(), binding.passwordEditText, false);
            Intent intent = new Intent(getActivity(), CountryCodeActivity.class);
            startActivityForResult(intent, REQUEST_CODE);
        }else if(id == R.id.login_button){
            CommonUtils.hideOrShowSoftInput(requireContext(), binding.passwordEditText, false);
            CommonUtils.hideOrShowSoftInput(requireContext(), binding.usernameEditText, false);
            if (!NetworkUtils.checkNetworkConnectivity(requireContext())) {
                showErrorTip(getString(R.string.network_unavailable));
                return;
            }

            // Refocusing is reset so the next tap on either field goes back through onClick.
            binding.usernameEditText.setFocusable(false);
            binding.passwordEditText.setFocusable(false);

            // username and isSameUser are inherited fields; onSuccess reads username after the
            // request returns.
            isSameUser = false;
            username = binding.usernameEditText.getText().toString().trim();
            String password = binding.passwordEditText.getText().toString();
            // 校验用户名和密码
            String lastLoginName = getLastLoginName();
            // 先看是否和记住的手机号相同
            if (!TextUtils.isEmpty(lastLoginName)) {
                // If the field still shows the pre-filled text unchanged, the real stored number
                // is sent instead and isSameUser is set.
                String name = getSecretLastLoginName(lastLoginName);
                if (name.equals(username)) {
                    username = lastLoginName;
                    isSameUser = true;
                }else if (TextUtils.isEmpty(username)) {
                    showErrorTip(getString(R.string.phone_num_empty_tip));
                    return;
                } else {
                    isSameUser = false;
                }
            } else if (TextUtils.isEmpty(username)) {
                showErrorTip(getString(R.string.phone_num_empty_tip));
                return;
            } else {
                isSameUser = false;
            }

            if (TextUtils.isEmpty(password)) {
                showErrorTip(getString(R.string.fill_passowrd));
                return;
            }

            // Passwords shorter than 8 characters are rejected locally with the wrong-password
            // message, without a request.
            if (password.length() < 8) {
                showErrorTip(getString(R.string.wrong_pwd));
                return;
            }

            // The login request is made only while attached to LoginActivity, whose loading dialog
            // and getProfile it relies on.
            if (isAdded() && getActivity() instanceof LoginActivity) {
                LoginActivity loginActivity = (LoginActivity) getActivity();
                loginActivity.setLoadingDialogVisible(true);
                HttpManager.getInstance().login(username,
                        Objects.requireNonNull(binding.countryCodeEditText.getText()).toString(),
                        password,
                        new IResponse<String>() {
                            @Override
                            public void onSuccess(String s) {
                                // The returned string is stored as the app token before the
                                // profile is fetched.
                                ChronicApplication.getInstance().setAppToken(s);
                                // The checkbox decides whether this number and dial code are
                                // remembered or any earlier one is erased.
                                if (binding.rememberUsernameCheckBox.isChecked()) {
                                    setLastLoginName(username, binding.countryCodeEditText.getText().toString());
                                } else {
                                    clearLastLoginName();
                                }
                                ((LoginActivity) requireActivity()).getProfile();
                            }

                            @Override
                            public void onError(ResponseError error) {
                                if (error != null) {
                                    // Code 100002 gets a local credential-error message; other
                                    // errors show the server's shortDetail, and a null error shows
                                    // the connectivity message.
                                    if (error.errorCode == 100002) {
                                        showErrorTip(getString(R.string.email_or_memberid_or_pwd_error));
                                    } else {
                                        showErrorTip(error.shortDetail);
                                    }
                                } else {
                                    showErrorTip(getString(R.string.check_network_connection));
                                }
                                ((LoginActivity) requireActivity()).setLoadingDialogVisible(false);
                            }
                        });
            }
        }
    }

    @Override
    protected void showErrorTip(String errorMsg) {
        // A null message hides the tip entirely instead of showing empty text.
        if (errorMsg != null) {
            binding.errorTip.setText(errorMsg);
            binding.errorTip.setVisibility(View.VISIBLE);
        } else {
            binding.errorTip.setVisibility(View.GONE);
        }
    }
}
