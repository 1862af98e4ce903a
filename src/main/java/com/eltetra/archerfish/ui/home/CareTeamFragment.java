/*
 * Shows one of three care-team screens as a child fragment in content_layout. initView picks it
 * from the monitoring groups and the profile. If there are groups, it shows group info (tag 0). If
 * there are none and the profile has a member_id, it shows the no-service screen (tag 2).
 * Otherwise it shows the invitation screen (tag 1). initView runs again from onStart, but only
 * while the invitation screen is shown and the application's group list is not empty, and after
 * any activity result of RESULT_OK.
 */
package com.eltetra.archerfish.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

public class CareTeamFragment extends BaseFragment {

    /**
     * Records which child was last shown: 0 for group info, 1 for invitation, 2 for no service. It
     * starts at 0.
     */
    private int currentTag;
    private View mRootView;
    private Fragment currentFragment;
    private FragmentManager fragmentManager;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        logger.i("==onstart1111onCreateView");
        // The cached root view means initView runs here only on the first creation.
        if (mRootView == null) {
            logger.i("==onstart1111onCreateView222");
            mRootView = inflater.inflate(R.layout.fragment_care_team, container, false);
            this.fragmentManager = getChildFragmentManager();

            initView();
        }

        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }

        return mRootView;
    }

    @Override
    public void onStart() {
        logger.i("==onstart1111==" + currentTag);

        super.onStart();

        // Only the invitation screen is rebuilt on start, once the application's group list has
        // entries.
        List<Group4DbModel> list = ChronicApplication.getInstance().getGroupList();
        if (list != null && !list.isEmpty()) {
            if (currentTag == 1) {
                initView();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        logger.i("==onstart1111onResume");
        // Asks the activity to rebuild its options menu each time this tab resumes.
        getActivity().invalidateOptionsMenu();
    }

    private void initView() {
        List<Group4DbModel> result;

        if (currentFragment != null) {
            // commitAllowingStateLoss lets the swap run even after the state has been saved, such
            // as when initView is called from onActivityResult.
            fragmentManager.beginTransaction().remove(currentFragment).commitAllowingStateLoss();
        }

        result = GroupSource.getInstance().getMonitoringGroups();
        logger.d("result=" + result);
        // isEmpty is called on the result directly, so getMonitoringGroups is expected to return a
        // list, not null.
        if (result.isEmpty()) {
            PatientProfile profile = ProfileHelper.getProfile();
            if (profile != null && profile.member_id != null) {
                currentFragment = new CareTeamNoServiceFragment();
                currentTag = 2;
            } else {
                currentFragment = new CareTeamInvitationFragment();
                currentTag = 1;
            }
        } else {
            currentFragment = new CareTeamGroupInfoFragment();
            currentTag = 0;
        }
        fragmentManager.beginTransaction().replace(R.id.content_layout, currentFragment).commitAllowingStateLoss();
    }


    /**
     * Left empty because the content is built directly in onCreateView and onStart, not on
     * visibility.
     */
    @Override
    protected void lazyLoad() {

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        logger.i("==onActivityResult care team fragment===" + requestCode + "==" + resultCode);

        // Any successful result, whatever the request code, rebuilds the child screen from the
        // current groups and profile.
        if (resultCode == Activity.RESULT_OK) {
            initView();
        }
    }
}
