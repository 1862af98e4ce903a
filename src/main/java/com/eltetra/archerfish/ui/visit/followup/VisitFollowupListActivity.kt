/*
 * Hosts the visit follow-up list by adding VisitFollowupListFragment to its container on first
 * creation only; after recreation the fragment manager restores it. A new intent delivered to an
 * existing instance is only logged and does not change the list.
 */
package com.eltetra.archerfish.ui.visit.followup

import android.content.Intent
import android.os.Bundle
import com.eltetra.archerfish.R
import com.eltetra.archerfish.ui.visit.KtBaseActivity

class VisitFollowupListActivity : KtBaseActivity() {

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        logger.i("onNewIntent====VisitFollowupListActivity==$intent")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_visit_followup)

        logger.i("onCreate====VisitFollowupListActivity==$intent")
        if (savedInstanceState == null) {
            val fragment = VisitFollowupListFragment()
            supportFragmentManager.beginTransaction()
                .add(R.id.containerLayout, fragment)
                .commit()
        }
    }
}
