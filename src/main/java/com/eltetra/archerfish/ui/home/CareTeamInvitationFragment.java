/*
 * Shows an enter-code button for patients who have not joined a care team. The button opens the
 * invitation-code screen with request code 106. Every activity result received here is passed on
 * to the parent fragment. The root view is inflated once and reused for each later onCreateView.
 */
package com.eltetra.archerfish.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltetra.archerfish.R;
import com.eltetra.archerfish.common.ProfileHelper;
import com.eltetra.archerfish.ui.base.BaseFragment;
import com.eltetra.archerfish.ui.care_group.InvitationCodeActivity;
import com.eltetra.archerfish.ui.components.ViewInject;

public class CareTeamInvitationFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Filled by autoInjectAllField from the ViewInject ids once the root view is inflated.
     */
    @ViewInject(R.id.code_layout)
    private LinearLayout mEnterCodeLayout;

    @ViewInject(R.id.enter_code_btn)
    private TextView mEnterCodeBtn;

    private View mRootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_care_team_invitation, container, false);
            autoInjectAllField(mRootView);
            mEnterCodeBtn.setOnClickListener(this);
        }

        // A reused root view may still be attached to its previous container. Android throws if a
        // view with a parent is added again, so it is detached first.
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }
        return mRootView;
    }

    @Override
    protected void lazyLoad() {

    }


    @Override
    public void onStart() {
        super.onStart();
        logger.i("==onstart222222");
        initView();
    }

    private void initView() {
        ProfileHelper.getProfile();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.enter_code_btn: {
                startActivityForResult(new Intent(getActivity(), InvitationCodeActivity.class), 106);
                break;
            }

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        logger.i("==onActivityResult care team invitation===" + requestCode + "==" + resultCode);
        // The parent fragment must exist here, since getParentFragment is dereferenced without a
        // check.
        getParentFragment().onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onStop() {
        super.onStop();
    }
}
