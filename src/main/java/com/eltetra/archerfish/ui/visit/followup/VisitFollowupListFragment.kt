/*
 * Shows the user's finished visits as a paged list and lets them start a follow-up visit from one
 * entry. loadData asks ApiManager.queryHistory for one page at a time, using page as a row offset
 * that grows by pageSize. It runs on onStart (when visible), on pull-to-refresh after the offset
 * is reset, and when the list is scrolled to its last row. Tapping a row fetches that visit's
 * detail into the shared VisitCreateViewModel. A group and contact check then picks an error
 * dialog, a confirm dialog, or a create-visit screen. Both kinds of request store their handle in
 * the same disposable field.
 */
package com.eltetra.archerfish.ui.visit.followup

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.eltetra.archerfish.R
import com.eltetra.archerfish.common.Logger
import com.eltetra.archerfish.data.dbentity.VisitStatusModel
import com.eltetra.archerfish.data.source.GroupContactSource
import com.eltetra.archerfish.data.source.GroupSource
import com.eltetra.archerfish.databinding.ItemRecyclerViewBinding
import com.eltetra.archerfish.entity.Visit
import com.eltetra.archerfish.manager.ApiManager
import com.eltetra.archerfish.ui.components.IntentHorizonRecyclerDivider
import com.eltetra.archerfish.ui.visit.components.adapters.VisitListAdapter
import com.eltetra.archerfish.ui.visit.components.adapters.VisitSkeletonAdapter
import com.eltetra.archerfish.ui.visit.create.VisitChooseDoctorActivity
import com.eltetra.archerfish.ui.visit.create.VisitStep3Activity
import com.eltetra.archerfish.ui.visit.viewmodel.VisitCreateViewModel
import com.eltetra.archerfish.ui.visit.viewmodel.VisitCreateViewModelFactory
import io.reactivex.disposables.Disposable
import io.reactivex.observers.DisposableObserver

class VisitFollowupListFragment : Fragment() {
    val logger = Logger(javaClass.simpleName, false)

    private var _binding: ItemRecyclerViewBinding? = null
    /**
     * Holds whichever request started last, either a history page or a visit detail; stopRequest
     * and onDestroy dispose it.
     */
    private var disposable: Disposable? = null

    /**
     * Uses !!, so it may only be read between onCreateView and the view's teardown.
     */
    private val binding get() = _binding!!

    private lateinit var visitAdapter: VisitListAdapter
    /**
     * Sets the number of rows per request and the step by which page advances.
     */
    private val pageSize = 12
    /**
     * An offset in rows, not a page index: it goes 0, 12, 24 as full pages arrive.
     */
    private var page = 0
    private var hasMore = true
    /**
     * True from the start of a history request until its onComplete or onError; it stops
     * overlapping loads from refresh, scroll and onStart.
     */
    private var isLoading = false
    private var lastVisibleItem = 0
    /**
     * Shared by reference with visitAdapter; loadData changes it in place and then notifies the
     * adapter.
     */
    private val visitList = ArrayList<VisitStatusModel>()

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        _binding = ItemRecyclerViewBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.recyclerView.isFocusableInTouchMode = false
        binding.recyclerView.isFocusable = false

        binding.swipeRefresh.setOnRefreshListener {
            println("=====setOnRefreshListener")
            // A refresh during a load is dropped and its spinner is stopped at once, so no second
            // request starts.
            if (isLoading) {
                binding.swipeRefresh.isRefreshing = false
                return@setOnRefreshListener
            }
            // Resetting the offset to 0 and hasMore to true lets loadData's guard pass, and makes
            // onNext clear the old rows.
            resetHistoryLoad()
            loadData()
        }


        val layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        binding.recyclerView.layoutManager = layoutManager
        // Placeholder rows are shown until the first history response swaps in visitAdapter.
        binding.recyclerView.adapter = VisitSkeletonAdapter(requireContext())
        val decoration = IntentHorizonRecyclerDivider(activity, RecyclerView.VERTICAL)
        binding.recyclerView.addItemDecoration(decoration)

        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Fires once scrolling stops on the final row. With 12 rows, lastVisibleItem 11
                // gives 11 + 1 == 12. visitAdapter is assigned further down in this method.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == visitAdapter.itemCount) {
                    // 滑到最后一个item
                    logger.i("onScrollStateChanged=====$isLoading")
                    if (!isLoading) {
                        loadData()
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                lastVisibleItem = layoutManager.findLastVisibleItemPosition()
            }
        })

        // The lambda receives the argument the adapter passes for a tapped row, and uses it as the
        // key for getVisitDetail.
        visitAdapter = VisitListAdapter(
            context,
            visitList
        ) {
            val visitViewModel =
                    ViewModelProviders.of(this, VisitCreateViewModelFactory.instance)
                            .get(VisitCreateViewModel::class.java)
            disposable =
                    ApiManager.instance.getVisitDetail(
                            it,
                            object : DisposableObserver<Visit>() {
                                override fun onNext(t: Visit) {
                                    // The detail is stored first so that onComplete can read it
                                    // back from the view model.
                                    visitViewModel.followup = t

                                    val request = t.request
                                    visitViewModel.title = request.title
                                    // A null data block or null list leaves the view model's
                                    // earlier value in place; lists are copied into new mutable
                                    // lists.
                                    request.data?.let { data ->
                                        data.illness_location?.let { locationList ->
                                            visitViewModel.location = locationList.toMutableList()
                                        }
                                        data.illness_symptoms?.let { locationSymptomsList ->
                                            visitViewModel.locationSymptoms = locationSymptomsList.toMutableList()
                                        }
                                    }
                                }

                                // A failed detail request shows nothing and opens no screen.
                                override fun onError(e: Throwable) {

                                }

                                override fun onComplete() {
                                    val followup = visitViewModel.followup
                                    if (followup != null) {
                                        val groupSource = GroupSource.getInstance()
                                        // The group comes from the visit's source group id; the
                                        // contact is the first record found for the handler's user
                                        // id, or null.
                                        val followup_group = groupSource.getById(followup.source_data.group_id)
                                        val group_contact = GroupContactSource.getInstance().getByUserId(followup.handler).firstOrNull()
                                        // With no local group, only an OK button is shown, and it
                                        // does nothing.
                                        if (followup_group == null) {
                                            val builder =
                                                    AlertDialog.Builder(context!!)
                                            builder.setMessage(R.string.visit_followup_group_error)
                                            builder.setNegativeButton(R.string.ok) { _, _ ->
                                            }
                                            val alertDialog: AlertDialog = builder.create()
                                            alertDialog.show()
                                        } else if (group_contact == null || !group_contact.handle_visit) {
                                            val builder =
                                                    AlertDialog.Builder(context!!)
                                            builder.setMessage(R.string.visit_followup_doctor_error)
                                            builder.setPositiveButton(R.string.ok) { _, _ ->
                                                visitViewModel.group_id = followup_group.group_id
                                                // Written with the literal first, so a null mode
                                                // compares false and goes to doctor choice.
                                                if ("PREEMPT".equals(followup_group.config_visit_handling_mode)) {
                                                    // In PREEMPT mode no doctor is picked: the profile
                                                    // is cleared and the flow jumps straight to step 3.
                                                    visitViewModel.doctorProfile = null
                                                    startActivity(
                                                        Intent(
                                                            activity,
                                                            VisitStep3Activity::class.java
                                                        )
                                                    )
                                                } else {
                                                    startActivity(
                                                        Intent(
                                                            activity,
                                                            VisitChooseDoctorActivity::class.java
                                                        )
                                                    )
                                                }

                                            }
                                            builder.setNegativeButton(R.string.cancel) { _, _ ->
                                            }
                                            val alertDialog: AlertDialog = builder.create()
                                            alertDialog.show()
                                        } else {
                                            // Normal path. The group id is copied into the view
                                            // model before either create screen starts.
                                            visitViewModel.group_id = followup_group.group_id
                                            if ("PREEMPT".equals(followup_group.config_visit_handling_mode)) {
                                                visitViewModel.doctorProfile = null
                                                startActivity(
                                                    Intent(
                                                        activity,
                                                        VisitStep3Activity::class.java
                                                    )
                                                )
                                            } else {
                                                startActivity(
                                                    Intent(
                                                        activity,
                                                        VisitChooseDoctorActivity::class.java
                                                    )
                                                )
                                            }

                                        }
                                    } else {
                                        logger.e("Unable to find follow up detail")
                                    }
                                }

                            }
                    )
        }
        visitAdapter.showTime = true
        // showMore starts on and is turned off in onNext once the whole list holds fewer than
        // pageSize rows.
        visitAdapter.showMore = true
    }

    override fun onStart() {
        super.onStart()
        println("===onStart==" + userVisibleHint)
        // Loads only while the fragment reports itself visible; otherwise onStart starts no
        // request.
        if (userVisibleHint) {
            loadData()
        }
    }

    private fun loadData() {
        // No request is made once a short page has set hasMore to false, until a refresh resets
        // it.
        if (hasMore && !isLoading) {
            // Disposes any earlier request still held in disposable, including a pending
            // visit-detail call.
            stopRequest()
            isLoading = true
            disposable = ApiManager.instance.queryHistory(page, pageSize, object :
                    DisposableObserver<List<VisitStatusModel>>() {
                override fun onComplete() {
                    logger.i("==onComplete")
                    // Clearing the flag here, not in onNext, keeps loads blocked until the stream
                    // has fully ended.
                    isLoading = false
                }

                override fun onNext(t: List<VisitStatusModel>) {
                    if (binding.swipeRefresh.isRefreshing) {
                        binding.swipeRefresh.isRefreshing = false
                    }
                    // Offset 0 means a first load or a refresh, so old rows are dropped before the
                    // new ones are added.
                    if (page == 0) {
                        visitList.clear()
                    }

                    // A full page means more may follow. 12 rows gives hasMore true and moves page
                    // from 0 to 12. 7 rows gives false and leaves page unchanged.
                    hasMore = t.size >= pageSize
                    visitList.addAll(t)
                    if (hasMore) {
                        page += pageSize
                    }
                    visitAdapter.hasMore = hasMore
                    // For example, a single response of 7 rows leaves the list below 12, so the
                    // adapter's "more" indicator is hidden.
                    if (visitList.size < pageSize) {
                        visitAdapter.showMore = false
                    }
                    // Replaces the skeleton adapter; on later pages the same adapter is set again
                    // before notifying.
                    binding.recyclerView.adapter = visitAdapter
                    visitAdapter.notifyDataSetChanged()
                    binding.noDataTextView.visibility =
                            if (visitList.isEmpty()) View.VISIBLE else View.GONE
                }

                // page and hasMore are kept, so the next trigger retries the same offset.
                override fun onError(e: Throwable) {
                    isLoading = false
                    binding.swipeRefresh.isRefreshing = false
                    e.printStackTrace()
                }

            }, 0.0, Double.MAX_VALUE, "finished")
        }
    }


    /**
     * Only resets the position; the list itself is cleared when the next page-0 response arrives.
     */
    private fun resetHistoryLoad() {
        page = 0
        hasMore = true
    }

    private fun stopRequest() {
        // Skips handles that are missing or already disposed.
        if (disposable != null && !disposable!!.isDisposed) {
            disposable!!.dispose()
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Disposing here stops callbacks from touching the binding or starting screens after the
        // fragment is destroyed.
        disposable?.dispose()
    }
}
