/*
 * Hosts one of three child screens in a single content container, picked from whether visit groups
 * exist and whether the stored profile has a member id. onCreateView inflates the root once and
 * reuses it on later calls. initView removes the previous child and commits its replacement.
 * initView runs on first creation, again in onStart while the invitation screen is shown and the
 * app's group list is non-empty, and after any activity result of RESULT_OK.
 */
package com.eltetra.archerfish.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.eltetra.archerfish.R;
import com.eltetra.archerfish.common.ProfileHelper;
import com.eltetra.archerfish.data.dbentity.Group4DbModel;
import com.eltetra.archerfish.data.source.GroupSource;
import com.eltetra.archerfish.entity.PatientProfile;
import com.eltetra.archerfish.ui.ChronicApplication;
import com.eltetra.archerfish.ui.base.BaseFragment;

import java.util.List;

public class VisitFragment extends BaseFragment {

    private View mRootView;
    private FragmentManager fragmentManager;
    private Fragment currentFragment;
    /**
     * Records which child initView chose: 0 for VisitCurrentFragment, 1 for
     * CareTeamInvitationFragment, 2 for CareTeamNoServiceFragment. onStart checks for 1.
     */
    private int currentTag;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_care_team, container, false);
            fragmentManager = getChildFragmentManager();
            initView();
        }
        // The cached root may still be attached to the container from an earlier onCreateView.
        // Detaching it prevents the "child already has a parent" error when it is returned again.
        ViewGroup viewGroup = (ViewGroup) mRootView.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(mRootView);
        }
        return mRootView;
    }

    @Override
    public void onStart() {
        logger.i("==onstart1111==" + currentTag);
        super.onStart();
        ChronicApplication app = ChronicApplication.getInstance();
        List<Group4DbModel> groupList = app.getGroupList();
        // Rebuilds only when the invitation screen is showing and groups have since appeared, so
        // the child can move on to VisitCurrentFragment.
        if (groupList != null && !groupList.isEmpty() && currentTag == 1) {
            logger.d("WTF is this called again?");
            initView();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        logger.i("==onstart1111onResume");
        getActivity().invalidateOptionsMenu();
    }

    @Override
    protected void lazyLoad() {

    }

    private void initView() {
        logger.i("==onstart1111===" + currentFragment);
        List<?> result;
        if (currentFragment != null) {
            // commitAllowingStateLoss lets the swap run even after state has been saved, as can
            // happen when initView is reached from onActivityResult.
            fragmentManager.beginTransaction().remove(currentFragment).commitAllowingStateLoss();
        }
        result = GroupSource.getInstance().getVisitGroups();
        logger.d("result=" + result);
        // With no visit groups, the choice depends on the profile. A missing profile or member id
        // leads to the invitation screen; otherwise the no-service screen is shown.
        if (result.isEmpty()) {
            PatientProfile profile = ProfileHelper.getProfile();
            if (null == profile || null == profile.member_id) {
                currentFragment = new CareTeamInvitationFragment();
                currentTag = 1;
            } else {
                // profile has a member id
                currentFragment = new CareTeamNoServiceFragment();
                currentTag = 2;
            }
        } else {
            currentFragment = new VisitCurrentFragment();
            currentTag = 0;
        }
        fragmentManager.beginTransaction().replace(R.id.content_layout, currentFragment).commitAllowingStateLoss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        logger.i("==onActivityResult visit fragment===" + requestCode + "==" + resultCode);
        // Only an OK result rebuilds the child, so a cancelled activity leaves the current screen
        // in place.
        if (resultCode == Activity.RESULT_OK) {
            initView();
        }
    }
}
