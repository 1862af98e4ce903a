/*
 * Shows the stored member id, email and phone number in read-only fields, hiding the row for any
 * value that is missing.
 */
package com.eltetra.archerfish.ui.settings;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.eltetra.archerfish.common.Logger;
import com.eltetra.archerfish.common.ProfileHelper;
import com.eltetra.archerfish.databinding.ActivityUsernameBinding;
import com.eltetra.archerfish.entity.PatientProfile;
import com.eltetra.archerfish.ui.components.ToolbarHelper;

public class UsernameActivity extends AppCompatActivity {

    private final Logger logger = new Logger(getClass().getSimpleName(), false);
    private ActivityUsernameBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityUsernameBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        initView();
    }

    public void initView() {
        // The profile must exist here, since every field below is read from it directly.
        PatientProfile patientProfile = ProfileHelper.getProfile();
        // An empty or null member id or email hides the whole row.
        if(!TextUtils.isEmpty(patientProfile.member_id)) {
            binding.memberEditText.setText(patientProfile.member_id);
        } else {
            binding.memberLayout.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(patientProfile.email)) {
            binding.emailEditText.setText(patientProfile.email);
        } else {
            binding.emailLayout.setVisibility(View.GONE);
        }
        if(patientProfile.mobile != null) {
            // The row appears whenever the mobile object exists; for example, dial code 44 and
            // number 12345 show as "44 12345".
            binding.phoneEditText.setText(patientProfile.mobile.dial_code + " " + patientProfile.mobile.number);
        } else {
            binding.phoneLayout.setVisibility(View.GONE);
        }

        ToolbarHelper.setup(this, binding.includedToolbar.toolbar);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

}
