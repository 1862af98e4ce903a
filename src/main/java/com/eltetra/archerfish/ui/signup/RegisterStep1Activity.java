/*
 * Hosts the first sign-up step as two tabs, email and phone, in a ViewPager. Setup calls
 * VideoUtils.clearAccount, then attaches the pager adapter, links the TabLayout to the pager,
 * colours the tabs and locks portrait. The adapter creates each tab's fragment the first time it
 * is asked and returns the same instance afterwards.
 */
package com.eltetra.archerfish.ui.signup;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.eltetra.apprtc.VideoUtils;
import com.eltetra.archerfish.R;
import com.eltetra.archerfish.common.Logger;
import com.eltetra.archerfish.databinding.ActivityRegisterStep1Binding;
import com.eltetra.archerfish.ui.components.ToolbarHelper;

public class RegisterStep1Activity extends AppCompatActivity {
    private static final Logger logger = new Logger("RegisterStep1Activity", false);

    private RegisterPagerAdapter mPageAdapter;
    private ActivityRegisterStep1Binding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityRegisterStep1Binding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        initView();
    }


    public void initView() {
        VideoUtils.clearAccount(this);
        mPageAdapter = new RegisterPagerAdapter(getSupportFragmentManager());
        binding.viewPager.setAdapter(mPageAdapter);
        // setupWithViewPager builds the tabs from the adapter, taking their labels from
        // getPageTitle.
        binding.tabLayout.setupWithViewPager(binding.viewPager);

        binding.tabLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        // 0xFFFFFFFF is opaque white, used for the indicator and the selected tab text; unselected
        // text uses R.color.f1.
        binding.tabLayout.setSelectedTabIndicatorColor(0xFFFFFFFF);
        binding.tabLayout.setTabTextColors(getResources().getColor(R.color.f1), 0xFFFFFFFF);
        binding.tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        ToolbarHelper.setup(this, binding.includedToolbar.toolbar);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    private class RegisterPagerAdapter extends FragmentStatePagerAdapter {
        private EmailRegisterFragment emailRegisterFragment;
        private SmsRegisterFragment smsRegisterFragment;

        /**
         * Array order fixes tab order: position 0 is email and position 1 is phone, and getItem
         * must follow the same order.
         */
        private final String[] titles = new String[]{RegisterStep1Activity.this.getString(R.string.email),
                RegisterStep1Activity.this.getString(R.string.phone)};

        public RegisterPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 gives the email fragment; any other position gives the SMS fragment.
            if (position == 0) {
                // Created once and cached, so later calls for the same position return the same
                // instance.
                if (emailRegisterFragment == null) {
                    emailRegisterFragment = new EmailRegisterFragment();
                }
                return emailRegisterFragment;

            }
            if (smsRegisterFragment == null) {
                smsRegisterFragment = new SmsRegisterFragment();
            }
            return smsRegisterFragment;
        }

        @Override
        public int getCount() {
            // The count follows the titles array, so adding a tab needs both a new title and a
            // matching getItem branch.
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
