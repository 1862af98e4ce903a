/*
 * Shows a read-only form for a stored exam and lets the user delete it. A caller builds the launch
 * Intent through createIntent, which packs checked exam fields into one Parcelable extra; onCreate
 * reads it back, finishes if it is missing, and otherwise hands the exam id and report data to the
 * view model. Three collectors tied to the STARTED lifecycle then follow the view model: UI state
 * toggles the progress bar, one-off events show errors, close the screen or open the delete
 * dialog, and row lists rebuild the table. Each row's value flow runs in its own job, kept in
 * rowJobs so that a rebuild cancels the collectors of the previous rows.
 */
package com.eltetra.archerfish.feature.exam.presentation.ui

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.TypedValue
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.doOnAttach
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.eltetra.archerfish.R
import com.eltetra.archerfish.common.Logger
import com.eltetra.archerfish.databinding.ActivityExamDetailFormBinding
import com.eltetra.archerfish.databinding.ItemExamDataBinding
import com.eltetra.archerfish.feature.exam.domain.models.Exam
import com.eltetra.archerfish.feature.exam.domain.models.ReportData
import com.eltetra.archerfish.feature.exam.domain.models.ReportType
import com.eltetra.archerfish.feature.exam.domain.models.getDisplayName
import com.eltetra.archerfish.feature.exam.domain.models.getIconRes
import com.eltetra.archerfish.feature.exam.presentation.models.ReportDataRow
import com.eltetra.archerfish.feature.exam.presentation.models.ReportDataRows
import com.eltetra.archerfish.feature.exam.presentation.viewmodel.ExamViewFormViewModel
import com.eltetra.archerfish.ui.ChronicApplication
import com.eltetra.archerfish.ui.components.ToolbarHelper
import java.time.Instant
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.parcelize.Parcelize

class ExamViewFormActivity : AppCompatActivity() {

    companion object {
        private const val EXTRA_PARAMS = "extra_params"

        /**
         * Creates an Intent to navigate to this activity with properly structured parameters.
         * Returns null when the exam cannot be shown in this form.
         */
        fun createIntent(context: Context, exam: Exam): Intent? {
            // A null result from the mapper passes straight through, so callers get null instead
            // of an Intent for exams this form cannot show.
            val params = exam.toExamViewFormParams()

            return params?.let {
                Intent(context, ExamViewFormActivity::class.java).apply {
                    putExtra(EXTRA_PARAMS, it)
                }
            }
        }

        /**
         * Returns params only when the exam has both an id and an examTime and its data is one of
         * the five listed ReportData subtypes; any other subtype yields null.
         */
        private fun Exam.toExamViewFormParams(): ExamViewFormParams? {
            // First check examId and examTime
            if (this.id == null || this.examTime == null) return null

            // Additional data validation
            val dataValid = when (this.data) {
                is ReportData.ChairStand,
                is ReportData.Cholesterol,
                is ReportData.Creatinine,
                is ReportData.HbA1c,
                is ReportData.UricAcid-> true
                else -> false
            }

            return if (dataValid) {
                // A missing patient age is passed as 0, so the view model always receives an Int.
                ExamViewFormParams(
                    examId = this.id,
                    examTime = this.examTime,
                    reportType = this.type,
                    reportData = this.data,
                    age = this.patient.age ?: 0,
                    isMale = this.patient.isMale
                )
            } else {
                null
            }
        }
    }

    // Helper class for type-safe parameter passing
    @Parcelize
    data class ExamViewFormParams(
        val examId: Long,
        val examTime: Instant,
        val reportType: ReportType,
        val reportData: ReportData,
        val age: Int,
        val isMale: Boolean
    ) : Parcelable

    /**
     * Assigned first thing in onCreate; every later view access depends on it.
     */
    private lateinit var binding: ActivityExamDetailFormBinding
    /**
     * Kept so onDestroy can dismiss a dialog that is still showing; null when no dialog is open.
     */
    private var deleteConfirmationDialog: AlertDialog? = null
    /**
     * Holds one collector job per displayed row, so that the rows of a previous list can be
     * stopped before new ones are drawn.
     */
    private val rowJobs = mutableListOf<Job>()

    internal val logger = Logger(ExamViewFormActivity::class.simpleName, false)

    /**
     * The factory comes from the application-wide container, so the view model is created with
     * that container's dependencies.
     */
    internal val viewModel: ExamViewFormViewModel by viewModels {
        ChronicApplication.getInstance().applicationContainer.
        examFeatureContainer.examFeatureViewModelFactory
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityExamDetailFormBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Without valid params the activity finishes and returns before any observer or view model
        // call, so nothing is set up for an unusable launch.
        val params = extractAndValidateIntentParams()
        if (params == null) {
            finish()
            return
        }

        setupToolbar(params.reportType.getDisplayName(this))
        // The collectors launched here start work only once the activity reaches STARTED, which
        // happens after the view model calls below have run.
        observeViewModel()

        binding.ivType.setImageResource(params.reportType.getIconRes())

        // Set initial state
        viewModel.setExamId(params.examId)
        // The rows built here reach the screen later, through reportDataRows and
        // rebuildReportDataRows.
        viewModel.prepareReportDataRows(
            reportData = params.reportData,
            examTime = params.examTime,
            age = params.age,
            isMale = params.isMale
        )
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_delete, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressedDispatcher.onBackPressed()
                true
            }
            // The follow-up is left to the view model; the confirmation dialog appears only when
            // it emits ShowDeleteConfirmation.
            R.id.action_delete -> {
                viewModel.deleteExam()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressedDispatcher.onBackPressed()
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismissing the dialog here keeps it from outliving the window it belongs to.
        dismissDeleteDialog()
        viewModel.clearState()
    }

    private fun extractAndValidateIntentParams(): ExamViewFormParams? {
        // API 33 and later use the type-checked overload; older versions fall back to the
        // deprecated generic one.
        val params = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra(EXTRA_PARAMS, ExamViewFormParams::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra<ExamViewFormParams>(EXTRA_PARAMS)
        }
        // Logs and toasts the problem; onCreate then finishes the activity on the null result.
        if (params == null) {
            logger.e("Missing required parameters")
            showToast("Missing required parameters")
            return null
        }
        return params
    }

    private fun setupToolbar(title: String) {
        ToolbarHelper.setup(this, binding.toolbarLayout.toolbar)
        binding.toolbarLayout.toolbarTitle.text = title
    }

    private fun observeViewModel() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // collectLatest drops work on a stale state when a newer one arrives; since
                // handling is synchronous, each state is simply applied in turn.
                viewModel.uiState.collectLatest { state ->
                    logger.d("state = $state")
                    handleUiState(state)
                }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Plain collect handles events one at a time in the order they are emitted.
                viewModel.uiEvent.collect { event ->
                    logger.d("event = $event")
                    when (event) {
                        is ExamViewFormViewModel.UiEvent.ShowError -> handleShowErrorEvent(event.messageRes)
                        ExamViewFormViewModel.UiEvent.Deleted -> handleDeletedEvent()
                        ExamViewFormViewModel.UiEvent.ShowDeleteConfirmation -> handleDeleteConfirmationEvent()
                    }
                }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Each emission replaces the whole table, not just the rows that changed.
                viewModel.reportDataRows.collect { rows ->
                    rebuildReportDataRows(rows)
                }
            }
        }
    }

    internal fun handleUiState(state: ExamViewFormViewModel.UiState) {
        when (state) {
            is ExamViewFormViewModel.UiState.Idle -> handleIdleState()
            is ExamViewFormViewModel.UiState.Loading -> handleLoadingState()
        }
    }

    private fun handleIdleState() {
        showLoading(false)
    }

    private fun handleLoadingState() {
        showLoading(true)
    }

    internal fun handleShowErrorEvent(messageRes: Int) {
        showToast(getString(messageRes))
    }

    internal fun handleDeletedEvent() {
        finish()
    }

    internal fun handleDeleteConfirmationEvent() {
        showDeleteConfirmationDialog()
    }

    internal fun rebuildReportDataRows(displayData: ReportDataRows?) {
        // Old jobs are cancelled before the views are removed, so collectors of the previous rows
        // stop writing into views that are gone.
        rowJobs.forEach { it.cancel() }
        rowJobs.clear()
        binding.llExam.removeAllViews()
        // A null list leaves the table empty. Each row is followed by a divider, the last row
        // included, so three rows add six child views.
        displayData?.rows?.forEach { dataRow ->
            addDataRow(dataRow)
            addDivider()
        }
    }

    private fun showLoading(show: Boolean) {
        binding.progressBar.visibility = if (show) View.VISIBLE else View.GONE
    }

    private fun addDataRow(reportDataRow: ReportDataRow) {
        val rowBinding = createRowBinding(reportDataRow)
        binding.llExam.addView(rowBinding.root)

        // Value observation waits for the row to be attached; if the row is already attached when
        // added, doOnAttach runs at once.
        rowBinding.root.doOnAttach {
            observeRowValue(rowBinding, reportDataRow)
        }
    }

    private fun createRowBinding(reportDataRow: ReportDataRow): ItemExamDataBinding {
        // Passing llExam as parent gives the row the right layout params, while attachToParent
        // false leaves the adding to addDataRow.
        val rowBinding = ItemExamDataBinding.inflate(layoutInflater, binding.llExam, false)

        rowBinding.typeTV.text = getString(reportDataRow.type.titleResId)

        // Update detail visibility based on its resource ID
        reportDataRow.type.detailResId?.let { detailResId ->
            rowBinding.detailTV.text = getString(detailResId)
            rowBinding.detailTV.visibility = View.VISIBLE
        } ?: run {
            rowBinding.detailTV.visibility = View.GONE
        }

        rowBinding.valET.setTextColor(ContextCompat.getColor(this, reportDataRow.type.valueColorId))
        // These three flags make the value field display-only, so its text changes only through
        // observeRowValue.
        rowBinding.valET.isEnabled = false
        rowBinding.valET.isFocusable = false
        rowBinding.valET.isClickable = false

        // The unit string follows the row's inMetric flag, so the displayed unit matches the
        // system the value was prepared in.
        rowBinding.unitTV.text = getString(
            if (reportDataRow.inMetric) {
                reportDataRow.type.unitMetricResId
            } else {
                reportDataRow.type.unitImperialResId
            }
        )

        return rowBinding
    }

    internal fun observeRowValue(rowBinding: ItemExamDataBinding, reportDataRow: ReportDataRow) {
        // The job joins rowJobs so that the next rebuild can cancel it; repeatOnLifecycle pauses
        // collection below STARTED and restarts it on return.
        rowJobs += lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                reportDataRow.value.collect { value ->
                    if (rowBinding.valET.text.toString() != value) {
                        rowBinding.valET.setText(value)
                    }
                }
            }
        }
    }

    private fun addDivider() {
        binding.llExam.addView(createDivider())
    }

    private fun createDivider(): View {
        return View(this).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                1 // 1 pixel height
            ).apply {
                // Converts 18 dp to pixels for the side margins; on a density of 2.0 this gives 36
                // px on each side.
                val margin = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    18f,
                    resources.displayMetrics
                ).toInt()
                leftMargin = margin
                rightMargin = margin
            }
            setBackgroundColor(ContextCompat.getColor(this@ExamViewFormActivity, R.color.light_gray))
        }
    }

    private fun showDeleteConfirmationDialog() {
        // The dialog is stored so dismissDeleteDialog can close it later.
        deleteConfirmationDialog = AlertDialog.Builder(this)
            .setTitle(getString(R.string.delete_test))
            .setMessage(getString(R.string.delete_test_confirm))
            .setPositiveButton(getString(R.string.delete)) { _, _ ->
                viewModel.confirmDelete()
            }
            .setNegativeButton(getString(R.string.cancel)) { _, _ ->
                viewModel.cancelDelete()
            }
            .setOnCancelListener {
                // Back press or a tap outside the dialog reaches the view model the same way as
                // the Cancel button.
                viewModel.cancelDelete()
            }
            .show()
    }

    private fun dismissDeleteDialog() {
        deleteConfirmationDialog?.dismiss()
        // Clearing the reference stops a later call from dismissing a dialog that is already gone.
        deleteConfirmationDialog = null
    }

    private fun showToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }
}
