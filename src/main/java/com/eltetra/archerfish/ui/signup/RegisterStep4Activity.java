/*
 * Optional invitation-code step shown after signup. An empty field turns the button into "skip"
 * and goes to HomeActivity. A non-empty code is looked up with getInvitationDetail, and a returned
 * invitation opens CareGroupDetailActivity for a result. That result either shows an error here,
 * clears the field, or finishes signup. Every route to HomeActivity passes isFromRegister, sets
 * RESULT_OK and finishes this activity.
 */
package com.eltetra.archerfish.ui.signup;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.eltetra.archerfish.R;
import com.eltetra.archerfish.common.Logger;
import com.eltetra.archerfish.databinding.ActivityRegisterStep4Binding;
import com.eltetra.archerfish.entity.Invitation;
import com.eltetra.archerfish.http.IResponse;
import com.eltetra.archerfish.http.ResponseError;
import com.eltetra.archerfish.manager.HttpManager;
import com.eltetra.archerfish.ui.ChronicApplication;
import com.eltetra.archerfish.ui.care_group.CareGroupDetailActivity;
import com.eltetra.archerfish.ui.components.dialog.LoadingDialog;
import com.eltetra.archerfish.ui.home.HomeActivity;

public class RegisterStep4Activity extends AppCompatActivity {

    private static final Logger logger = new Logger("RegisterStep4Activity", false);

    /**
     * Request code for the care group screen. onActivityResult does not compare it, so every
     * returned result goes through the same handling.
     */
    private static final int REQUEST_CARE_GROUP = 101;
    /**
     * Created on the first lookup and reused for later ones.
     */
    private LoadingDialog mBaseLoadingDialog;

    private ActivityRegisterStep4Binding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityRegisterStep4Binding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        initView();
    }

    public void initView(){
        binding.invitationCodeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text is trimmed, so whitespace alone counts as empty and keeps the "skip" label.
                binding.errorTip.setVisibility(View.GONE);
                String code = binding.invitationCodeEditText.getText().toString().trim();
                if(TextUtils.isEmpty(code)) {
                    binding.nextButton.setText(R.string.skip);
                }else{
                    binding.nextButton.setText(R.string.next);
                }
            }
        });

        binding.nextButton.setOnClickListener(v->{
            String code = binding.invitationCodeEditText.getText().toString().trim();
            // Skipping goes home the same way as back does, with no lookup and no XMPP start.
            if(TextUtils.isEmpty(code)){
                Intent intent = new Intent(this, HomeActivity.class);
                intent.putExtra("isFromRegister", true);
                startActivity(intent);
                setResult(RESULT_OK);
                finish();
                return;
            }
            getGroupInfo();
        });
    }

    // Get group info from an invitation code
    private void getGroupInfo() {
        if(mBaseLoadingDialog == null){
            mBaseLoadingDialog = new LoadingDialog(this);
            mBaseLoadingDialog.setText(R.string.loading);
        }
        mBaseLoadingDialog.show();
        // The same trimmed code is passed to the detail screen under "code".
        String invitationCode = binding.invitationCodeEditText.getText().toString().trim();
        HttpManager.getInstance().getInvitationDetail(invitationCode, new IResponse<Invitation>() {
            @Override
            public void onSuccess(Invitation invitation) {
                mBaseLoadingDialog.dismiss();
                // A null invitation only closes the dialog; the screen stays as it was.
                if (invitation != null) {
                    Intent intent = new Intent(RegisterStep4Activity.this, CareGroupDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("invitation", invitation);
                    bundle.putString("code", invitationCode);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, REQUEST_CARE_GROUP);
                }
            }
            @Override
            public void onError(ResponseError errInfo) {
                mBaseLoadingDialog.dismiss();
                Intent intent = new Intent();
                // A null error shows the literal text; any non-null error shows the
                // invitation-code message whatever its code.
                String tip = "Server Error";
                if (errInfo != null) {
                    tip = getString(R.string.invitation_code_error);
                }
                binding.errorTip.setVisibility(View.VISIBLE);
                binding.errorTip.setText(tip);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back leaves the step the same way as skip: go home and report RESULT_OK.
        Intent intent = new Intent(this, HomeActivity.class);
        intent.putExtra("isFromRegister", true);
        startActivity(intent);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With RESULT_OK and a non-empty "error" extra, the message is shown and the user stays
        // here. With RESULT_OK and no error, signup completes. Any other result clears the field,
        // which also resets the button to "skip" through the watcher.
        if(resultCode == RESULT_OK){
            if (data != null && !TextUtils.isEmpty(data.getStringExtra("error"))) {
                String error = data.getStringExtra("error");
                binding.errorTip.setVisibility(View.VISIBLE);
                binding.errorTip.setText(error);
            } else {
                Intent intent = new Intent(RegisterStep4Activity.this, HomeActivity.class);
                intent.putExtra("isFromRegister", true);
                startActivity(intent);
                setResult(RESULT_OK);
                // The XMPP service is started only on this route, not on skip or back.
                ChronicApplication.getInstance().startXmppService();
                finish();
            }
        } else {
            binding.invitationCodeEditText.setText("");
        }
    }
}
