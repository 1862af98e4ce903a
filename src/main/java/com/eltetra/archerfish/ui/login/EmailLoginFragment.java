/*
 * Email or member-id login form built on the network monitoring of AbstractLoginFragment. The
 * username field is prefilled with the masked remembered name, and a one-shot watcher cleans up
 * that mask on the first edit. Login validates connectivity, username and password, then calls
 * HttpManager.login. On success it stores the token, remembers or forgets the name according to
 * the checkbox, and asks LoginActivity to load the profile. Both fields start non-focusable and
 * become focusable when tapped.
 */
package com.eltetra.archerfish.ui.login;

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
import com.eltetra.archerfish.databinding.FragmentEmailLoginBinding;
import com.eltetra.archerfish.http.IResponse;
import com.eltetra.archerfish.http.ResponseError;
import com.eltetra.archerfish.manager.HttpManager;
import com.eltetra.archerfish.ui.ChronicApplication;
import com.eltetra.archerfish.utils.CommonUtils;
import com.eltetra.archerfish.utils.NetworkUtils;

import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmailLoginFragment extends AbstractLoginFragment implements View.OnClickListener {
    private FragmentEmailLoginBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentEmailLoginBinding.inflate(inflater, container, false);

        // 获取上次登录的用户
        String lastLoginName = getLastLoginName();
        if (!TextUtils.isEmpty(lastLoginName)) {
            // Only the masked form ever goes into the field; at login, a match against that masked
            // text is what substitutes the real stored name.
            binding.usernameEditText.setText(getSecretLastLoginName(lastLoginName));
        }
        binding.usernameEditText.setInputType(524288);
        binding.usernameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Removing the watcher first keeps the setText calls below from re-entering it.
                // Since it is never added back, this logic runs for the first edit only.
                binding.usernameEditText.removeTextChangedListener(this);
                // The mask is handled at most once, and only when a name is remembered.
                if (!isClearLast) {
                    String lastName = getLastLoginName();
                    if (!TextUtils.isEmpty(lastName)) {
                        isClearLast = true;
                        String textChange = s.toString();
                        if (TextUtils.isEmpty(textChange)) {
                            binding.usernameEditText.setText("");
                        } else if (textChange.length() < getSecretLastLoginName(lastName).length()) {
                            binding.usernameEditText.setText("");
                            if (textChange.length() == 1) {
                                binding.usernameEditText.setText(textChange);
                            }
                        } else {
                            // Text at least as long as the mask has the mask text stripped out.
                            // Appending "x" to "al******io" leaves just "x".
                            textChange = textChange.replace(getSecretLastLoginName(lastName), "");
                            binding.usernameEditText.setText(textChange);
                        }
                    }
                }
                // Puts the cursor at the end after the text was replaced.
                binding.usernameEditText.setSelection(binding.usernameEditText.getText().toString().length());
                showErrorTip(null);
                // Hands later edits to the fragment's own watcher, which only hides the error tip.
                binding.usernameEditText.addTextChangedListener(EmailLoginFragment.this);
            }
        });
        binding.usernameEditText.setOnClickListener(this);
        binding.usernameEditText.setSelectAllOnFocus(true);
        // The field takes no focus until tapped; onClick turns focus on.
        binding.usernameEditText.setFocusable(false);

        binding.passwordLayout.setEndIconOnClickListener(v -> {
            // True while the password is currently hidden, in which case the click reveals it and
            // shows the visibility icon; otherwise it hides it again.
            boolean isShownPwd = binding.passwordEditText.getTransformationMethod() instanceof PasswordTransformationMethod;
            int res = isShownPwd ? R.drawable.design_ic_visibility : R.drawable.design_ic_visibility_off;
            binding.passwordLayout.setEndIconDrawable(ContextCompat.getDrawable(requireContext(), res));
            binding.passwordEditText.setTransformationMethod(isShownPwd ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
            // Changing the transformation moves the cursor, so it is put back at the end.
            binding.passwordEditText.setSelection(binding.passwordEditText.getText().length());
        });
        binding.passwordEditText.addTextChangedListener(this);
        binding.passwordEditText.setOnClickListener(this);
        binding.passwordEditText.setSelectAllOnFocus(true);
        binding.passwordEditText.setFocusable(false);

        binding.loginButton.setOnClickListener(this);
        binding.forgotPasswordButton.setOnClickListener(this);
        return binding.getRoot();
    }

    /**
     * commit writes synchronously; its boolean result is not checked.
     */
    private void setLastLoginName(String username) {
        SharedPreferences preferences = ChronicApplication.getInstance()
                .getSharedPreferences("login_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("last_login_name_email", username);
        editor.commit();
    }

    /**
     * Returns an empty string when no name has been stored.
     */
    private String getLastLoginName() {
        return ChronicApplication.getInstance()
                .getSharedPreferences("login_info", Context.MODE_PRIVATE)
                .getString("last_login_name_email", "");
    }

    @Override
    protected void clearLastLoginName() {
        setLastLoginName("");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.forgot_password_button) {
            Intent intent = new Intent(requireContext(), ForgetPwdActivity.class);
            startActivityForResult(intent, REQUEST_FORGET);
        } else if (id == R.id.username_edit_text) {
            binding.usernameEditText.setFocusable(true);
            binding.usernameEditText.setFocusableInTouchMode(true);
            binding.usernameEditText.requestFocus();
            binding.usernameEditText.findFocus();

            // Only the username tap opens the soft keyboard; the password branch just takes focus.
            CommonUtils.hideOrShowSoftInput(requireContext(), binding.usernameEditText, true);
        } else if (id == R.id.password_edit_text) {
            binding.passwordEditText.setFocusable(true);
            binding.passwordEditText.setFocusableInTouchMode(true);
            binding.passwordEditText.requestFocus();
            binding.passwordEditText.findFocus();

        } else if (id == R.id.login_button) {
            // 登录
            CommonUtils.hideOrShowSoftInput(requireContext(), binding.passwordEditText, false);
            CommonUtils.hideOrShowSoftInput(requireContext(), binding.usernameEditText, false);
            // Connectivity is checked before any field validation, so an offline user sees only
            // the network message.
            if (!NetworkUtils.checkNetworkConnectivity(requireContext())) {
                showErrorTip(getString(R.string.network_unavailable));
                return;
            }

            // Fields go back to non-focusable until tapped again.
            binding.usernameEditText.setFocusable(false);
            binding.passwordEditText.setFocusable(false);
            isSameUser = false;
            username = Objects.requireNonNull(binding.usernameEditText.getText()).toString().trim();
            String password = Objects.requireNonNull(binding.passwordEditText.getText()).toString();
            String lastName = getLastLoginName();
            // An unchanged masked prefill logs in as the remembered name and skips the empty and
            // format checks below.
            if (!TextUtils.isEmpty(lastName) && getSecretLastLoginName(lastName).equals(username)) {
                username = lastName;
                isSameUser = true;
            } else {
                if (TextUtils.isEmpty(username)) {
                    showErrorTip(getString(R.string.fill_email));
                    return;
                }
                // Only input containing '@' is format-checked; anything else, such as a member id,
                // passes as typed.
                if (username.contains("@")) {
                    // email
                    final String emailRegex = "\\w[-\\w.+]*@([A-Za-z0-9][-A-Za-z0-9]+\\.)+[A-Za-z]{2,14}";
                    Pattern emailPattern = Pattern.compile(emailRegex);
                    Matcher emailMatcher = emailPattern.matcher(username);
                    if (!emailMatcher.matches()) {
                        showErrorTip(getString(R.string.email_pattern));
                        return;
                    }
                }
                isSameUser = false;
            }

            if (TextUtils.isEmpty(password)) {
                showErrorTip(getString(R.string.fill_passowrd));
                return;
            }

            // Passwords under 8 characters are rejected locally without a request.
            if (password.length() < 8) {
                showErrorTip(getString(R.string.wrong_pwd));
                return;
            }
            // The request is sent only when attached to a LoginActivity, which supplies the
            // loading dialog and profile fetch.
            if (isAdded() && getActivity() instanceof LoginActivity) {
                ((LoginActivity) getActivity()).setLoadingDialogVisible(true);
                HttpManager.getInstance().login(username, null, password, new IResponse<String>() {
                    @Override
                    public void onSuccess(String response) {
                        ChronicApplication.getInstance().setAppToken(response);
                        // The checkbox is read when the response arrives, not when the button was
                        // pressed.
                        if (binding.rememberUsernameCheckBox.isChecked()) {
                            setLastLoginName(username);
                        } else {
                            clearLastLoginName();
                        }
                        ((LoginActivity) requireActivity()).getProfile();
                    }

                    @Override
                    public void onError(ResponseError error) {
                        if (error != null) {
                            // Code 100002 gets the local credentials message; other codes show the
                            // server's shortDetail; a null error is treated as a connection
                            // problem.
                            if (error.errorCode == 100002) {
                                showErrorTip(EmailLoginFragment.this.getString(R.string.email_or_memberid_or_pwd_error));
                            } else {
                                showErrorTip(error.shortDetail);
                            }
                        } else {
                            showErrorTip(EmailLoginFragment.this.getString(R.string.check_network_connection));
                        }
                        ((LoginActivity) requireActivity()).setLoadingDialogVisible(false);
                    }
                });
            }
        }
    }

    @Override
    protected void showErrorTip(String str) {
        // A null message hides the tip; any other value shows it.
        if (str != null) {
            binding.errorTip.setText(str);
            binding.errorTip.setVisibility(View.VISIBLE);
        } else {
            binding.errorTip.setVisibility(View.GONE);
        }
    }
}
