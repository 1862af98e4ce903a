/*
 * Shows an emergency-number tip before a visit is created and then decides which screen comes
 * next. onCreate picks the number from the device locale, clears the VisitCreateViewModel and
 * retitles the screen for follow-ups. doOnClick sends follow-ups to the follow-up list. Otherwise
 * it routes by the visit groups under the first management group: step 1, doctor choice or group
 * choice.
 */
package com.eltetra.archerfish.ui.visit.create

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import com.eltetra.archerfish.R
import com.eltetra.archerfish.data.source.GroupSource
import com.eltetra.archerfish.ui.visit.KtBaseActivity
import com.eltetra.archerfish.ui.visit.followup.VisitFollowupListActivity
import com.eltetra.archerfish.ui.visit.viewmodel.VisitCreateViewModel
import com.eltetra.archerfish.ui.visit.viewmodel.VisitCreateViewModelFactory
import java.util.Locale

class VisitNewTipActivity : KtBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_visit_new_tip)
        // The same "extra_visit_followup" flag is read again in doOnClick to choose the follow-up
        // path.
        if (intent.getBooleanExtra("extra_visit_followup", false)) {
            findViewById<TextView>(R.id.toolbar_title).setText(R.string.follow_up_visit)
        }
        // The number comes from the default locale's country. For example, a device set to Taiwan
        // gets "119", and any unlisted or empty country gets "911".
        var code = when (Locale.getDefault().country) {
            "CN" -> "120" // mainland China
            "HK" -> "999" // Hong Kong
            "TW" -> "119" // Taiwan
            "PH" -> "117" // Philippines
            else -> "911"
        }
        // The same number fills the formatted tip text and the separate number view.
        findViewById<TextView>(R.id.tip_text_view).text = getString(R.string.visit_911_tip, code)
        findViewById<TextView>(R.id.number_tv).text = code

        // clear() runs each time this screen is created, before any later step writes to the view
        // model.
        ViewModelProviders.of(this, VisitCreateViewModelFactory.instance)[VisitCreateViewModel::class.java].clear()
    }

    fun doOnClick(view: View) {
        if (view.id == R.id.continue_btn) {
            if (intent.getBooleanExtra("extra_visit_followup", false))
                startActivity(Intent(this@VisitNewTipActivity, VisitFollowupListActivity::class.java))
            else {
                // Only the first management group is used. If there are none, the click does
                // nothing.
                val managementGroups = GroupSource.getInstance().managementGroup
                if (managementGroups.isNotEmpty()) {
                    val visitCreateGroups = GroupSource.getInstance().getVisitGroupsByParentId(managementGroups.first().group_id)
                    // With exactly one visit group, its id is stored and its handling mode picks
                    // the next screen. Several groups lead to the group chooser. Zero groups do
                    // nothing.
                    if (visitCreateGroups.size == 1) {
                        ViewModelProviders.of(this@VisitNewTipActivity, VisitCreateViewModelFactory.instance)[VisitCreateViewModel::class.java].group_id = visitCreateGroups.first().group_id
                        if ("PREEMPT" == visitCreateGroups.first().config_visit_handling_mode) {
                            // In "PREEMPT" mode no doctor is chosen, so the profile is nulled and
                            // step 1 gets no earlier selection.
                            ViewModelProviders.of(this@VisitNewTipActivity, VisitCreateViewModelFactory.instance)[VisitCreateViewModel::class.java].doctorProfile = null
                            startActivity(Intent(this@VisitNewTipActivity, VisitStep1Activity::class.java))
                        } else
                            startActivity(Intent(this@VisitNewTipActivity, VisitChooseDoctorActivity::class.java))
                    } else if (visitCreateGroups.size > 0)
                        startActivity(Intent(this@VisitNewTipActivity, com.eltetra.archerfish.ui.visit.create.VisitChooseGroupActivity::class.java))
                }
            }
        }
    }
}
