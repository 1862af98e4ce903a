/*
 * Shows one care plan from the signed-in profile, chosen by the group_id intent extra. initView
 * takes the first plan with that group id from the profile's care_plan list and closes the
 * activity if none matches. Otherwise it fills in the time, author, goal and plan. While resumed,
 * the activity is registered on the Otto bus, and each CarePlanUpdateEvent reruns initView on the
 * UI thread.
 */
package com.eltetra.archerfish.ui.care_group;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.eltetra.archerfish.R;
import com.eltetra.archerfish.common.ContactHelper;
import com.eltetra.archerfish.common.Logger;
import com.eltetra.archerfish.common.ProfileHelper;
import com.eltetra.archerfish.databinding.ActivityCarePlanInfoBinding;
import com.eltetra.archerfish.entity.CarePlan;
import com.eltetra.archerfish.entity.PatientProfile;
import com.eltetra.archerfish.otto.OttoConfig;
import com.eltetra.archerfish.otto.event.CarePlanUpdateEvent;
import com.eltetra.archerfish.ui.components.ToolbarHelper;
import com.eltetra.archerfish.utils.CommonUtils;
import com.squareup.otto.Subscribe;

import java.util.Iterator;

public class CarePlanInfoActivity extends AppCompatActivity {

    private ActivityCarePlanInfoBinding binding;

    private final Logger logger = new Logger(this.getClass().getSimpleName(), false);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityCarePlanInfoBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        initView();
    }


    public void initView() {
        Intent intent = getIntent();
        // A missing extra gives -1, which matches no plan unless some plan has group id -1, and
        // the activity then closes.
        int groupId = intent.getIntExtra("group_id", -1);

        PatientProfile profile = ProfileHelper.getProfile();
        CarePlan carePlan = null;
        if (profile != null && profile.care_plan != null) {
            Iterator<CarePlan> iterator = profile.care_plan.iterator();

            // first care plan of the requested group
            while (iterator.hasNext()) {
                CarePlan cp = iterator.next();
                // The first match wins, so later plans for the same group are ignored.
                if (cp.group_id.intValue() == groupId) {
                    carePlan = cp;
                    break;
                }
            }
        }

        // A missing profile, a missing plan list or no matching plan all end here, including
        // during a refresh after the plan has gone.
        if (carePlan == null) {
            finish();
            return;
        }


        // create_time is multiplied by 1000 before the cast, so a fractional part survives as
        // milliseconds; for example, 1.5 becomes 1500.
        binding.timeTextView.setText(CommonUtils.calculateAddDataTime((long) (carePlan.create_time * 1000)));
        binding.authorTextView.setText(getString(R.string.care_plan_author, ContactHelper.getDisplayNameByUserId(carePlan.submitter_id)));
        // When data is null, the goal and plan views keep their earlier text, which matters when a
        // refresh reruns this method.
        if (carePlan.data != null) {
            if (carePlan.data.goal != null) {
                binding.goalTextView.setText(carePlan.data.goal);
            } else {
                binding.goalTextView.setText(R.string.nothing);
            }

            if (carePlan.data.plan != null) {
                binding.planTextView.setText(carePlan.data.plan);
            } else {
                binding.planTextView.setText(R.string.no_schema);
            }
        }

        // The toolbar setup and the portrait lock also run again on every refresh through
        // initView.
        ToolbarHelper.setup(this, binding.includedToolbar.toolbar);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Paired with unregister in onPause, so events posted while the activity is paused are not
        // delivered.
        OttoConfig.getInstance().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        OttoConfig.getInstance().unregister(this);
    }

    @Subscribe
    public void onCarePlanUpdate(CarePlanUpdateEvent event) {
        // Otto delivers on the posting thread, so the view refresh is moved to the main thread.
        runOnUiThread(() -> {
            initView();
        });
    }

}
