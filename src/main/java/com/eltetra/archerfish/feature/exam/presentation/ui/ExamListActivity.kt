/*
 * Shows the exams for one report type, which is passed as a string extra in the launch intent.
 * onCreate reads that type, then sets up the toolbar, the list and swipe-to-refresh. It starts
 * collecting the view model's UiState and only then asks the view model to load. Each state it
 * receives sets which of the progress bar, list, empty view and error view is visible. Tapping an
 * exam opens a detail screen chosen by the kind of its report data.
 */
package com.eltetra.archerfish.feature.exam.presentation.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.eltetra.archerfish.common.Logger
import com.eltetra.archerfish.databinding.ActivityExamListBinding
import com.eltetra.archerfish.feature.exam.domain.models.Exam
import com.eltetra.archerfish.feature.exam.domain.models.ReportData
import com.eltetra.archerfish.feature.exam.domain.models.ReportType
import com.eltetra.archerfish.feature.exam.domain.models.getDisplayName
import com.eltetra.archerfish.feature.exam.presentation.viewmodel.ExamListViewModel
import com.eltetra.archerfish.feature.exam.presentation.viewmodel.ExamListViewModel.UiState
import com.eltetra.archerfish.ui.ChronicApplication
import com.eltetra.archerfish.ui.components.ToolbarHelper
import kotlinx.coroutines.launch

class ExamListActivity : AppCompatActivity() {

    private val logger = Logger(ExamListActivity::class.simpleName, false)

    /**
     * The view model comes from a factory held by the application's container, and the viewModels
     * delegate keeps the same instance across configuration changes.
     */
    private val viewModel: ExamListViewModel by viewModels {
        ChronicApplication.getInstance().applicationContainer.examFeatureContainer.examFeatureViewModelFactory
    }

    private lateinit var binding: ActivityExamListBinding
    private lateinit var examAdapter: ExamAdapter

    companion object {
        private const val EXTRA_REPORT_TYPE = "extra_report_type"

        /**
         * This stores the enum constant's name rather than the enum itself, and
         * getReportTypeFromIntent turns it back into a ReportType with valueOf.
         */
        fun createIntent(context: Context, reportType: ReportType): Intent {
            return Intent(context, ExamListActivity::class.java).apply {
                putExtra(EXTRA_REPORT_TYPE, reportType.name)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityExamListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val reportType = getReportTypeFromIntent()
        setupToolbar(reportType.getDisplayName(this))
        setupRecyclerView()
        setupSwipeRefresh()
        observeViewModel()
        viewModel.loadExams(reportType)
    }

    /**
     * A missing extra gives UNKNOWN. A name that matches no constant makes valueOf throw
     * IllegalArgumentException, which also maps to UNKNOWN, so a bad extra does not end the
     * activity.
     */
    private fun getReportTypeFromIntent(): ReportType {
        val reportTypeString = intent.getStringExtra(EXTRA_REPORT_TYPE)
        return try {
            if (reportTypeString != null) ReportType.valueOf(reportTypeString) else ReportType.UNKNOWN
        } catch (_: IllegalArgumentException) {
            ReportType.UNKNOWN
        }
    }

    private fun setupToolbar(title: String) {
        val toolbar = binding.includedToolbar.toolbar
        ToolbarHelper.setup(this, toolbar)
        binding.includedToolbar.toolbarTitle.text = title
    }

    private fun setupRecyclerView() {
        examAdapter = ExamAdapter { exam ->
            navigateToExamDetail(exam)
        }
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(this@ExamListActivity)
            adapter = examAdapter
            // This tells RecyclerView that changes to the adapter's contents do not change the
            // RecyclerView's own size.
            setHasFixedSize(true)
        }
    }

    private fun setupSwipeRefresh() {
        binding.swipeRefreshLayout.setOnRefreshListener {
            viewModel.refresh()
        }
    }

    private fun observeViewModel() {
        lifecycleScope.launch {
            // Collection runs in lifecycleScope, so it is cancelled when the activity is
            // destroyed. Every state turns off the refresh spinner, whatever that state contains.
            viewModel.uiState.collect { state ->
                updateUi(state)
                binding.swipeRefreshLayout.isRefreshing = false
            }
        }
    }

    private fun updateUi(state: UiState) {
        // The full-screen spinner shows only while loading with nothing to display. For example, a
        // state that is loading but already holds 3 exams falls through and keeps the list
        // visible.
        if (state.isLoading && state.exams.isNullOrEmpty()) {
            showLoading()
            return
        }

        hideLoading()

        // A null exam list is treated as empty, so it shows the empty state.
        showExams(state.exams.orEmpty())

        // The error is applied after showExams, so it hides the list or empty view that showExams
        // just made visible; a list and an error are never shown together.
        state.errorRes?.let { error ->
            showError(error)
        }
    }

    private fun showLoading() {
        binding.progressBar.visibility = View.VISIBLE
        binding.recyclerView.visibility = View.GONE
        binding.emptyState.root.visibility = View.GONE
        binding.errorState.root.visibility = View.GONE
    }

    private fun hideLoading() {
        binding.progressBar.visibility = View.GONE
    }

    private fun showExams(exams: List<Exam>) {
        // On an empty list the adapter is not updated, so its previous items stay loaded but
        // hidden.
        if (exams.isEmpty()) {
            binding.recyclerView.visibility = View.GONE
            binding.emptyState.root.visibility = View.VISIBLE
            binding.errorState.root.visibility = View.GONE
        } else {
            examAdapter.submitList(exams)
            binding.recyclerView.visibility = View.VISIBLE
            binding.emptyState.root.visibility = View.GONE
            binding.errorState.root.visibility = View.GONE
        }
    }

    private fun showError(@StringRes messageResId: Int) {
        binding.recyclerView.visibility = View.GONE
        binding.emptyState.root.visibility = View.GONE
        binding.errorState.root.visibility = View.VISIBLE
        binding.errorState.message.text = getString(messageResId)
    }

    private fun navigateToExamDetail(exam: Exam) {
        // Because this when is an expression with no else branch, it compiles only while it covers
        // every ReportData subtype, so a new subtype needs a branch here. Abpm, FallRisk and
        // SleepApnea open ExamViewPdfActivity, and the four form kinds open ExamViewFormActivity.
        val intent = when (val data = exam.data) {
            is ReportData.Abpm -> ExamViewPdfActivity.createIntent(this, exam)
            is ReportData.Cholesterol -> ExamViewFormActivity.createIntent(this, exam)
            is ReportData.Creatinine -> ExamViewFormActivity.createIntent(this, exam)
            is ReportData.FallRisk -> ExamViewPdfActivity.createIntent(this, exam)
            is ReportData.SleepApnea -> ExamViewPdfActivity.createIntent(this, exam)
            is ReportData.UricAcid -> ExamViewFormActivity.createIntent(this, exam)
            is ReportData.ChairStand -> ExamViewFormActivity.createIntent(this, exam)
            is ReportData.HbA1c -> ExamViewFormActivity.createIntent(this, exam)
            is ReportData.Handgrip -> TODO()
            is ReportData.Circumference -> TODO()
            is ReportData.Urinalysis -> TODO()
            is ReportData.Unknown -> null
        }

        // A null intent, which comes from Unknown data, means the tap opens nothing.
        intent?.let { startActivity(it) }
    }

    /**
     * The toolbar's up arrow is sent through the back dispatcher, so up behaves the same as back.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressedDispatcher.onBackPressed()
        return true
    }
}
