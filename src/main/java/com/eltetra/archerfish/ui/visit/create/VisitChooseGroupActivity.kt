/*
 * Lists the child care teams under the first management group. When a team is tapped, its group id
 * is stored in the visit view model and the next screen opens. A PREEMPT group skips the doctor
 * choice: the doctor is cleared and step 1 opens directly. Any other mode goes to
 * VisitChooseDoctorActivity, which reads the same group id and its handling mode.
 */
package com.eltetra.archerfish.ui.visit.create

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.eltetra.archerfish.R
import com.eltetra.archerfish.data.dbentity.Group4DbModel
import com.eltetra.archerfish.data.source.GroupSource
import com.eltetra.archerfish.ui.components.IntentHorizonRecyclerDivider
import com.eltetra.archerfish.ui.visit.KtBaseActivity
import com.eltetra.archerfish.ui.visit.components.adapters.VisitGroupAdapter
import com.eltetra.archerfish.ui.visit.viewmodel.VisitCreateViewModel
import com.eltetra.archerfish.ui.visit.viewmodel.VisitCreateViewModelFactory
import io.reactivex.disposables.Disposable

class VisitChooseGroupActivity : KtBaseActivity() {
    private var disposable: Disposable? = null

    private var parentGroup: Group4DbModel? = null
    private val childGroups: MutableList<Group4DbModel> = ArrayList()
    private lateinit var groupAdapter: VisitGroupAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_visit_choose_care_team)
        var recyclerView = findViewById<RecyclerView>(R.id.recycler_view)

        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recyclerView.addItemDecoration(IntentHorizonRecyclerDivider(this, 1))

        // parentGroup is still null at this point; updateGroups sets it on the adapter afterwards.
        groupAdapter = VisitGroupAdapter(this, childGroups, parentGroup) { group ->
            var viewModel = ViewModelProviders.of(this, VisitCreateViewModelFactory.instance)
                .get(VisitCreateViewModel::class.java)
            viewModel.group_id = group.group_id
            if ("PREEMPT".equals(group.config_visit_handling_mode)) {
                viewModel.doctorProfile = null
                startActivity(
                    Intent(this@VisitChooseGroupActivity, VisitStep1Activity::class.java)
                )
            } else {
                startActivity(
                    Intent(this@VisitChooseGroupActivity,
                        VisitChooseDoctorActivity::class.java
                    )
                )
            }
        }
        recyclerView.adapter = groupAdapter

        // Fills childGroups, the list the adapter already holds, without calling notify. It runs
        // inside onCreate, before the list is first laid out.
        updateGroups()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (disposable != null && !disposable!!.isDisposed) {
            disposable!!.dispose()
        }
    }

    private fun updateGroups() {
        val managementGroup = GroupSource.getInstance().getManagementGroup()
        // With no management group, nothing is loaded, the list stays empty and parentGroup stays
        // null.
        if (managementGroup.isNotEmpty()) {
            parentGroup = managementGroup[0]

            // Clearing first stops repeat calls from adding the same child groups twice.
            childGroups.clear()
            childGroups.addAll(
                GroupSource.getInstance()
                    .getVisitGroupsByParentId(parentGroup!!.group_id)
            )
            groupAdapter.parentGroup = parentGroup
        }
    }
}
