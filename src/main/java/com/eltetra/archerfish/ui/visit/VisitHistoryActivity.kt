package com.eltetra.archerfish.ui.visit

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.eltetra.archerfish.R
import com.eltetra.archerfish.data.dbentity.VisitStatusModel
import com.eltetra.archerfish.databinding.FragmentVisitHistoryBinding
import com.eltetra.archerfish.manager.ApiManager
import com.eltetra.archerfish.ui.components.IntentHorizonRecyclerDivider
import com.eltetra.archerfish.ui.visit.components.adapters.VisitListAdapter
import io.reactivex.disposables.Disposable
import io.reactivex.observers.DisposableObserver

/**
 * Terminated visits, newest first, a page at a time as the list is scrolled to its end; a row
 * opens VisitDetailActivity.
 */
class VisitHistoryActivity : KtBaseActivity() {
    private val pageSize = 12
    private var offset = 0
    private var hasMore = true
    private var disposable: Disposable? = null
    private val visitList = ArrayList<VisitStatusModel>()
    private lateinit var visitAdapter: VisitListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_visit_history)
        val binding = FragmentVisitHistoryBinding.inflate(layoutInflater, findViewById(R.id.containerLayout), true)
        val layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        visitAdapter = VisitListAdapter(this, visitList)
        visitAdapter.showTime = true
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.adapter = visitAdapter
        binding.recyclerView.addItemDecoration(IntentHorizonRecyclerDivider(this, RecyclerView.VERTICAL))
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && layoutManager.findLastVisibleItemPosition() + 1 == visitAdapter.itemCount) {
                    loadData()
                }
            }
        })
        loadData()
    }

    private fun loadData() {
        if (!hasMore || disposable?.isDisposed == false) return
        disposable = ApiManager.instance.queryHistory(offset, pageSize, object : DisposableObserver<List<VisitStatusModel>>() {
            override fun onNext(t: List<VisitStatusModel>) {
                hasMore = t.size >= pageSize
                offset += t.size
                visitList.addAll(t)
                visitAdapter.hasMore = hasMore
                visitAdapter.showMore = visitList.size >= pageSize
                visitAdapter.notifyDataSetChanged()
            }

            override fun onError(e: Throwable) {
                logger.e("queryHistory: ${e.localizedMessage}")
                dispose()
            }

            override fun onComplete() {
                dispose()
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        disposable?.dispose()
    }
}
