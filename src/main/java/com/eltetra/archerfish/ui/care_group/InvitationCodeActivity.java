/*
 * Lets the user enter an invitation code, fetches its details and opens CareGroupDetailActivity
 * with the invitation and the code as extras. Clicks arrive through doOnClick, and an empty code
 * shows the error tip instead of sending a request. When the detail screen returns RESULT_OK
 * without an error extra, this activity also finishes with RESULT_OK. Any edit to the code field
 * hides the error tip.
 */
package com.eltetra.archerfish.ui.care_group;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.eltetra.archerfish.R;
import com.eltetra.archerfish.entity.Invitation;
import com.eltetra.archerfish.http.IResponse;
import com.eltetra.archerfish.http.ResponseError;
import com.eltetra.archerfish.manager.HttpManager;
import com.eltetra.archerfish.ui.base.BaseActivity;
import com.eltetra.archerfish.ui.components.ViewInject;
import com.eltetra.archerfish.ui.components.views.ErrorTipView;

public class InvitationCodeActivity extends BaseActivity {

	/**
	 * The request code for the detail screen; onActivityResult checks only the result code, not
	 * this value.
	 */
	private static final int REQUEST_CARE_GROUP = 101;

	@ViewInject(R.id.code_et)
	private EditText mCodeET;
	@ViewInject(R.id.error_tip)
	private ErrorTipView mErrorView;

	@Override
	public int getLayoutId() {
		return R.layout.activity_invitation_code;
	}

	@Override
	public void doOnClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.next_button:
			// Input made only of whitespace counts as empty.
			if( TextUtils.isEmpty(mCodeET.getText().toString().trim()) ) {
				mErrorView.setVisibility(View.VISIBLE);
				mErrorView.setText(R.string.invitation_code_empty);
				return;
			}

			getGroupInfo();
			break;
		}
	}

	private void getGroupInfo() {
		initLoadingDialog(getString(R.string.loading));
		mBaseLoadingDialog.show();
		// The code is sent trimmed, as in the empty check.
		String code = mCodeET.getText().toString().trim();
		HttpManager.getInstance().getInvitationDetail(code, new IResponse<Invitation>() {
			@Override
			public void onSuccess(Invitation data) {
				mBaseLoadingDialog.dismiss();
				// A null body only closes the dialog and leaves the user on this screen.
				if (data != null) {
					Intent intent = new Intent(getContext(), CareGroupDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putParcelable("invitation", data);
					bundle.putString("code", code);
					intent.putExtras(bundle);
					startActivityForResult(intent, REQUEST_CARE_GROUP);
				}
			}

			@Override
			public void onError(ResponseError error) {
				mBaseLoadingDialog.dismiss();
				Intent data = new Intent();
				// A null error shows the fixed "Server Error" text, while any non-null error shows
				// the invitation-code message whatever its code.
				String errorMsg = "Server Error";
				if (error != null) {
					errorMsg = getString(R.string.invitation_code_error);
				}

				mErrorView.setVisibility(View.VISIBLE);
				mErrorView.setText(errorMsg);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK) {
			// RESULT_OK without an error extra means the join finished. A non-empty error extra is
			// shown in the tip and the user stays. Other result codes are ignored; for example,
			// pressing back before accepting finishes the detail screen without setting a result.
			if (data == null || TextUtils.isEmpty(data.getStringExtra("error"))) {
				setResult(RESULT_OK);
				finish();
			} else {
				String errorMsg = data.getStringExtra("error");
				mErrorView.setVisibility(View.VISIBLE);
				mErrorView.setText(errorMsg);
			}
		}
	}

	@Override
	public void initView() {
		mCodeET.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}
			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}
			@Override
			public void afterTextChanged(Editable editable) {
				// Any edit hides the error tip, so the tip only reflects the latest attempt.
				mErrorView.setVisibility(View.GONE);
			}

		});
	}

}
