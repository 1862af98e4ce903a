/*
 * Handles the email tab of sign-up: it checks the typed address locally, then asks the server
 * through checkPhoneEmail. If the server accepts, it opens RegisterStep2Activity with code type
 * "signup" and the address. Every error is shown in errorTip, which is hidden again as soon as the
 * user edits the field. The loading dialog is built in initView and shown only while the request
 * runs.
 */
package com.eltetra.archerfish.ui.signup;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.eltetra.archerfish.R;
import com.eltetra.archerfish.common.Logger;
import com.eltetra.archerfish.databinding.FragmentRegisterEmailBinding;
import com.eltetra.archerfish.http.IResponse;
import com.eltetra.archerfish.http.ResponseError;
import com.eltetra.archerfish.manager.HttpManager;
import com.eltetra.archerfish.ui.components.dialog.LoadingDialog;

import java.util.regex.Pattern;

public class EmailRegisterFragment extends Fragment {
    private static final Logger logger = new Logger("EmailRegisterFragment", false);
    private FragmentRegisterEmailBinding binding;
    private LoadingDialog mDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentRegisterEmailBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    public void initView() {
        mDialog = new LoadingDialog(getActivity());
        mDialog.setText(R.string.sending_verify_code);
        // The dialog cannot be dismissed by tapping outside, so it blocks input until a callback
        // dismisses it.
        mDialog.setCanceledOnTouchOutside(false);

        binding.emailEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clears a stale error the moment the text changes, so the tip only reflects the
                // last attempt.
                binding.errorTip.setVisibility(View.GONE);
            }
        });
        binding.sendCodeBtn.setOnClickListener(v -> checkPhoneEmail());
    }

    public void checkPhoneEmail() {
        final String emailVal = binding.emailEt.getText().toString();

        // The empty check runs before the pattern so an empty field gets its own message.
        if (TextUtils.isEmpty(emailVal)) {
            binding.errorTip.setText(R.string.email_is_empty);
            binding.errorTip.setVisibility(View.VISIBLE);
            return;
        }
        final String emailPattern = "\\w[-\\w.+]*@([A-Za-z0-9][-A-Za-z0-9]+\\.)+[A-Za-z]{2,14}";
        Pattern pattern = Pattern.compile(emailPattern);
        // matches() requires the whole string to fit, so trailing spaces fail.
        if (!pattern.matcher(emailVal).matches()) {
            binding.errorTip.setText(R.string.email_pattern);
            binding.errorTip.setVisibility(View.VISIBLE);
            return;
        }

        mDialog.show();
        HttpManager.getInstance().checkPhoneEmail(emailVal, "", new IResponse<Integer>() {
            @Override
            public void onSuccess(Integer o) {
                mDialog.dismiss();
                Intent intent = new Intent(getActivity(), RegisterStep2Activity.class);
                intent.putExtra("com.eltetra.archerfish.EXTRA_CODE_TYPE", "signup");
                // Step 2 reads the code type and email from these extras.
                intent.putExtra("com.eltetra.archerfish.EXTRA_EMAIL", emailVal);
                startActivity(intent);
            }

            @Override
            public void onError(ResponseError error) {
                mDialog.dismiss();
                if (error == null) {
                    binding.errorTip.setText(R.string.something_wrong);
                    binding.errorTip.setVisibility(View.VISIBLE);
                    return;
                }
                // Only 100003 shows a specific message (already registered). Any other code shows a
                // generic message.
                int errorCode = error.errorCode;
                if (errorCode == 100003) {
                    binding.errorTip.setText(R.string.email_already_register);
                    binding.errorTip.setVisibility(View.VISIBLE);
                } else {
                    binding.errorTip.setText(R.string.something_wrong);
                    binding.errorTip.setVisibility(View.VISIBLE);
                }
            }
        });
    }


}
