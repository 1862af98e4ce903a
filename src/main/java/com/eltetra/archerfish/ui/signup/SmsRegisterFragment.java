/*
 * Phone signup entry screen. The user picks a dial code through CountryCodeActivity and types a
 * number. The send button asks the server about the number through checkPhoneEmail, and on success
 * opens RegisterStep2Activity with type "signup", the dial code and the number. The result
 * launcher is registered in onCreate, and the views are wired in onViewCreated.
 */
package com.eltetra.archerfish.ui.signup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;

import com.eltetra.archerfish.R;
import com.eltetra.archerfish.common.Logger;
import com.eltetra.archerfish.databinding.FragmentRegisterPhoneBinding;
import com.eltetra.archerfish.http.IResponse;
import com.eltetra.archerfish.http.ResponseError;
import com.eltetra.archerfish.manager.HttpManager;
import com.eltetra.archerfish.ui.components.dialog.LoadingDialog;
import com.eltetra.archerfish.utils.CommonUtils;

public class SmsRegisterFragment extends Fragment {
    private static final Logger logger = new Logger("SmsRegisterFragment", false);

    private FragmentRegisterPhoneBinding binding;
    private LoadingDialog mDialog;

    /**
     * Registered in onCreate because activity-result launchers must be registered before the
     * fragment is started.
     */
    private ActivityResultLauncher<Intent> countryCodeLauncher;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        countryCodeLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == Activity.RESULT_OK) {
                Intent data = result.getData();
                if (data != null) {
                    String countryCode = data.getStringExtra("com.eltetra.archerfish.EXTRA_COUNTRY_CODE");
                    String countryName = data.getStringExtra("com.eltetra.archerfish.EXTRA_COUNTRY_NAME");
                    // The code is shown with a leading plus, for example "86" becomes "+86". This
                    // text is later sent as it stands, plus sign included, to the server and to
                    // the next screen.
                    binding.dialCodeTv.setText("+" + countryCode);
                    binding.dialCodeNameTv.setText(countryName);
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentRegisterPhoneBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    public void initView(){
        // The dialog is rebuilt each time the view is created and is bound to the hosting
        // activity.
        mDialog = new LoadingDialog(getActivity());
        mDialog.setText(R.string.sending_verify_code);
        mDialog.setCanceledOnTouchOutside(false);

        binding.phonenumEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit hides the previous error.
                binding.errorTip.setVisibility(View.GONE);
            }
        });

        binding.sendCodeBtn.setOnClickListener(v -> {
            // 获取验证码
            checkPhoneEmail();
        });

        binding.chooseCountryCode.setOnClickListener(v -> {
            // Hides the keyboard before the country list opens.
            CommonUtils.hideOrShowSoftInput(requireActivity(), binding.phonenumEt, false);

            Intent intent = new Intent(getActivity(), CountryCodeActivity.class);
            countryCodeLauncher.launch(intent);
        });

    }

    public void checkPhoneEmail() {
        // The input is not trimmed, so only a truly empty field is rejected here.
        CharSequence phone = binding.phonenumEt.getText().toString();
        if(TextUtils.isEmpty(phone)){
            binding.errorTip.setText(R.string.phone_num_empty_tip);
            binding.errorTip.setVisibility(View.VISIBLE);
            return;
        }
        mDialog.show();
        // The dial code is read from the text view, so it is whatever was last chosen or the
        // layout's initial text.
        HttpManager.getInstance().checkPhoneEmail(phone.toString(), binding.dialCodeTv.getText().toString(), new IResponse<Integer>() {
            @Override
            public void onSuccess(Integer response) {
                mDialog.dismiss();
                // Phone doesn't exist so redirect to next page
                Intent it = new Intent(getActivity(), RegisterStep2Activity.class);
                it.putExtra("com.eltetra.archerfish.EXTRA_CODE_TYPE", "signup");
                it.putExtra("com.eltetra.archerfish.EXTRA_COUNTRY_CODE", binding.dialCodeTv.getText().toString());
                it.putExtra("com.eltetra.archerfish.EXTRA_PHONE_NUM", phone);
                startActivity(it);
            }

            @Override
            public void onError(ResponseError errInfo) {
                mDialog.dismiss();
                // A null error shows the generic message without checking a code.
                if(errInfo == null){
                    binding.errorTip.setText(R.string.something_wrong);
                    binding.errorTip.setVisibility(View.VISIBLE);
                    return;
                }
                // Only 100004 is mapped to a specific message here. Other error codes close the dialog
                // and show a generic message.
                if (errInfo.errorCode == 100004) {
                    binding.errorTip.setText(R.string.phone_already_register);
                    binding.errorTip.setVisibility(View.VISIBLE);
                } else {
                    binding.errorTip.setText(R.string.something_wrong);
                    binding.errorTip.setVisibility(View.VISIBLE);
                }}
        });
    }
}
