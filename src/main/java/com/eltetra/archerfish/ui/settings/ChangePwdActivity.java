/*
 * Lets the user change their password: the three fields are checked locally when the done button
 * is tapped, and only if every check passes are the old and new passwords sent to the server
 * through HttpManager. One error tip view shows either the first failed check or the server's
 * error. A single text watcher on all three fields hides that tip as soon as any field is edited.
 * A loading dialog covers the request and is dismissed in both callbacks; on success a toast is
 * shown and the screen closes.
 */
package com.eltetra.archerfish.ui.settings;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.eltetra.archerfish.R;
import com.eltetra.archerfish.http.IResponse;
import com.eltetra.archerfish.http.ResponseError;
import com.eltetra.archerfish.manager.HttpManager;
import com.eltetra.archerfish.ui.base.BaseActivity;
import com.eltetra.archerfish.ui.components.ViewInject;
import com.eltetra.archerfish.ui.components.dialog.LoadingDialog;
import com.eltetra.archerfish.ui.components.views.ErrorTipView;

import java.util.regex.Pattern;

public class ChangePwdActivity extends BaseActivity {
    @ViewInject(R.id.old_pwd_et)
    private EditText mOldPwdET;
    @ViewInject(R.id.new_password_edit_text)
    private EditText mNewPwdEt;
    @ViewInject(R.id.confirm_password_edit_text)
    private EditText mConfirmPwdEt;
    @ViewInject(R.id.error_tip)
    private ErrorTipView mErrorView;
    @ViewInject(R.id.done_btn)
    private Button mDoneBtn;
    private LoadingDialog mDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_chang_pwd;
    }

    @Override
    public void initView() {
        // Created once here and reused for every submit; its text is replaced in done() before it
        // is shown.
        mDialog = new LoadingDialog(getContext());
        mDialog.setText(R.string.sending_verify_code);
        mDialog.setCanceledOnTouchOutside(true);
        mOldPwdET.addTextChangedListener(mPwdWatcher);
        mNewPwdEt.addTextChangedListener(mPwdWatcher);
        mConfirmPwdEt.addTextChangedListener(mPwdWatcher);
    }

    @Override
    public void doOnClick(View id) {
        switch (id.getId()) {
            case R.id.done_btn:
                done();
                break;
        }
    }

    private int time = 60;
    /**
     * Runs the checks in a fixed order and shows only the first failure: any empty field, then new
     * and confirm differing, then new equal to old, then the letter-and-digit rule; the request is
     * sent only when all of them pass.
     */
    private void done() {
        String oldPwd = mOldPwdET.getText().toString();
        String pwd = mNewPwdEt.getText().toString();
        String pwd2 = mConfirmPwdEt.getText().toString();
        if (TextUtils.isEmpty(oldPwd) || TextUtils.isEmpty(pwd) || TextUtils.isEmpty(pwd2)) {
            mErrorView.setText(R.string.fill_passowrd);
            mErrorView.setVisibility(View.VISIBLE);
        } else if (!pwd.equals(pwd2)) {
            mErrorView.setText(R.string.new_pwd_confirm_pwd_not_equals);
            mErrorView.setVisibility(View.VISIBLE);
        } else if (pwd.equals(oldPwd)) {
            mErrorView.setText(R.string.new_pwd_old_pwd_equals);
            mErrorView.setVisibility(View.VISIBLE);
        } else if (!Pattern.compile("(\\d+.*[A-Za-z]+)|([A-Za-z]+.*\\d+)").matcher(pwd).find()) {
            mErrorView.setText(R.string.pwd_num_letter);
            mErrorView.setVisibility(View.VISIBLE);
        } else {
            mDialog.setText(R.string.loading);
            mDialog.show();
            HttpManager.getInstance().resetPwd(oldPwd, pwd, new IResponse<String>() {
                @Override
                public void onSuccess(String data) {
                    mDialog.dismiss();
                    toastS(R.string.pwd_modify_success);
                    finish();
                }

                @Override
                public void onError(ResponseError error) {
                    mDialog.dismiss();
                    if (error != null) {
                        // A server message that mentions oldpassword is treated as a wrong current
                        // password and mapped to a localized text; any other message is shown as
                        // received.
                        if (error.shortDetail.contains("oldpassword")) {
                            mErrorView.setText(R.string.old_pwd_error);
                            mErrorView.setVisibility(View.VISIBLE);
                        } else {
                            mErrorView.setText(error.shortDetail);
                            mErrorView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // With no error object there is no detail to show, so a generic text is
                        // used.
                        mErrorView.setText(R.string.something_wrong);
                        mErrorView.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    private TextWatcher mPwdWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Since every edit hides the tip, each failing branch in done() has to make it visible
            // again, which each one does.
            mErrorView.setVisibility(View.GONE);
        }
    };
}
