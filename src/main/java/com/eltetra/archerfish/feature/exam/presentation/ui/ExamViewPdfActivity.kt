/*
 * Shows an exam's PDF report and lets the user delete that exam. A caller builds the launch intent
 * with createIntent, which turns an Exam into parcelable params. onCreate reads those params back,
 * then sets up the toolbar, starts collecting the view model's uiState, and asks the view model to
 * fetch the PDF into the cache directory. Each emitted state is routed to a handler that switches
 * between the progress bar and the PDF view, shows toasts or the delete dialog, or finishes the
 * activity. The dialog and the PDF renderer are kept in fields so onDestroy can release them.
 */
package com.eltetra.archerfish.feature.exam.presentation.ui

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.eltetra.archerfish.R
import com.eltetra.archerfish.common.Logger
import com.eltetra.archerfish.databinding.ActivityExamDetailPdfBinding
import com.eltetra.archerfish.feature.exam.domain.models.Exam
import com.eltetra.archerfish.feature.exam.domain.models.ReportData
import com.eltetra.archerfish.feature.exam.presentation.viewmodel.ExamViewPdfViewModel
import com.eltetra.archerfish.ui.ChronicApplication
import com.eltetra.archerfish.ui.components.PdfRendererHelper
import com.eltetra.archerfish.ui.components.ToolbarHelper
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import java.io.File

class ExamViewPdfActivity : AppCompatActivity() {

    /**
     * Launch arguments carried in the intent as a Parcelable; writeToParcel and createFromParcel
     * must keep the same field order (examId, pdfUrl, fileName, title).
     */
    data class ExamViewPdfParams(
        val examId: Long,
        val pdfUrl: String,
        val fileName: String,
        val title: String
    ) : Parcelable {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<ExamViewPdfParams> =
                object : Parcelable.Creator<ExamViewPdfParams> {
                    // Reads one long and then three strings, in the order writeToParcel wrote
                    // them; the non-null assertions throw if a string comes back null.
                    override fun createFromParcel(parcel: Parcel): ExamViewPdfParams {
                        return ExamViewPdfParams(
                            parcel.readLong(),
                            parcel.readString()!!,
                            parcel.readString()!!,
                            parcel.readString()!!
                        )
                    }

                    override fun newArray(size: Int): Array<ExamViewPdfParams?> {
                        return arrayOfNulls(size)
                    }
                }
        }

        /**
         * Zero means the parcel holds no file descriptors.
         */
        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeLong(examId)
            parcel.writeString(pdfUrl)
            parcel.writeString(fileName)
            parcel.writeString(title)
        }
    }

    private val logger = Logger(ExamViewPdfActivity::class.java.simpleName, false)

    private lateinit var binding: ActivityExamDetailPdfBinding

    /**
     * Stays null until a Success state displays a file; onDestroy closes it through
     * closePdfRenderer.
     */
    private var pdfRendererHelper: PdfRendererHelper? = null

    /**
     * Kept so the dialog can be dismissed when the state moves on or the activity is destroyed,
     * instead of leaking its window.
     */
    private var deleteConfirmationDialog: AlertDialog? = null

    /**
     * Activity-scoped, so it survives configuration changes; the factory comes from the
     * application's dependency container.
     */
    private val viewModel: ExamViewPdfViewModel by viewModels {
        ChronicApplication.getInstance().applicationContainer.examFeatureContainer.examFeatureViewModelFactory
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityExamDetailPdfBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Without valid params the activity finishes and returns before the toolbar, the observer
        // or the load are set up.
        val params = extractAndValidateIntentParams() ?: run {
            finish()
            return
        }

        setupToolbar(params.title)
        observeViewModel()
        loadPdf(params)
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
            // This only notifies the view model; the confirmation dialog appears only once uiState
            // becomes ShowDeleteConfirmation.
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
        dismissDeleteDialog()
        closePdfRenderer()
    }

    private fun extractAndValidateIntentParams(): ExamViewPdfParams? {
        // API 33 and later use the type-safe overload; older versions fall back to the deprecated
        // untyped call.
        val params: ExamViewPdfParams? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra(EXTRA_PARAMS, ExamViewPdfParams::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra(EXTRA_PARAMS)
        }

        if (params == null) {
            logger.e("Missing required parameters")
            showToast("Missing required parameters")
        }
        return params
    }

    private fun setupToolbar(title: String) {
        ToolbarHelper.setup(this, binding.includedToolbar.toolbar)
        binding.includedToolbar.toolbarTitle.text = title
    }

    private fun observeViewModel() {
        lifecycleScope.launch {
            // Collection runs only while the activity is at least STARTED, is cancelled on stop,
            // and restarts on the next start.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.uiState.collectLatest { state ->
                    logger.d("state = $state")
                    handleUiState(state)
                }
            }
        }
    }

    private fun loadPdf(params: ExamViewPdfParams) {
        // The exam id is handed to the view model separately from the load request, before the
        // load starts.
        viewModel.setExamId(params.examId)
        viewModel.loadPdf(
            pdfUrl = params.pdfUrl,
            fileName = params.fileName,
            cacheDir = cacheDir
        )
    }

    private fun handleUiState(state: ExamViewPdfViewModel.UiState) {
        when (state) {
            is ExamViewPdfViewModel.UiState.Idle -> handleIdleState()
            is ExamViewPdfViewModel.UiState.Loading -> handleLoadingState()
            is ExamViewPdfViewModel.UiState.Success -> handleSuccessState(state)
            is ExamViewPdfViewModel.UiState.Error -> handleErrorState(state)
            is ExamViewPdfViewModel.UiState.ShowDeleteConfirmation -> handleDeleteConfirmationState()
            is ExamViewPdfViewModel.UiState.Deleting -> handleDeletingState()
            is ExamViewPdfViewModel.UiState.Deleted -> handleDeletedState()
        }
    }

    private fun handleIdleState() {
        // Do nothing
    }

    /**
     * Entering Loading also closes any open delete dialog, so it does not stay over the spinner.
     */
    private fun handleLoadingState() {
        showLoading(true)
        dismissDeleteDialog()
    }

    private fun handleSuccessState(state: ExamViewPdfViewModel.UiState.Success) {
        showLoading(false)
        displayPdf(state.file)
    }

    /**
     * Error hides both the spinner and the PDF view (in showError), leaving only the toast.
     */
    private fun handleErrorState(state: ExamViewPdfViewModel.UiState.Error) {
        showLoading(false)
        showError(state.strId)
        dismissDeleteDialog()
    }

    private fun handleDeleteConfirmationState() {
        showLoading(false)
        showDeleteConfirmationDialog()
    }

    private fun handleDeletingState() {
        showLoading(true)
        dismissDeleteDialog()
        showToast("Deleting...")
    }

    /**
     * After a successful delete the activity closes, because the exam it was showing no longer
     * exists.
     */
    private fun handleDeletedState() {
        showLoading(false)
        showToast("PDF deleted successfully")
        finish()
    }

    /**
     * Delete, Cancel and dismissing the dialog by back press or outside tap each report to the
     * view model, which decides the next state.
     */
    private fun showDeleteConfirmationDialog() {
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
                viewModel.cancelDelete()
            }
            .show()
    }

    private fun dismissDeleteDialog() {
        deleteConfirmationDialog?.dismiss()
        deleteConfirmationDialog = null
    }

    /**
     * Any exception from building the renderer or drawing its pages is logged and shown as a
     * generic error, so the activity does not crash.
     */
    private fun displayPdf(file: File) {
        try {
            logger.d("Displaying PDF from file: $file")
            pdfRendererHelper = PdfRendererHelper(file, binding.pdfView)
            pdfRendererHelper?.displayAllPages()
        } catch (e: Exception) {
            logger.e("Error displaying PDF: ${e.localizedMessage}")
            showError(R.string.generic_error)
        }
    }

    /**
     * Errors while closing are ignored, since this runs only from onDestroy.
     */
    private fun closePdfRenderer() {
        try {
            pdfRendererHelper?.closeRenderer()
        } catch (_: Exception) {
            // Do nothing
        }
    }

    /**
     * The spinner and the PDF view are always shown one at a time, never together.
     */
    private fun showLoading(show: Boolean) {
        binding.progressBar.visibility = if (show) View.VISIBLE else View.GONE
        binding.pdfView.visibility = if (show) View.GONE else View.VISIBLE
    }

    private fun showError(strId: Int) {
        val message = getString(strId)
        showToast(message)
        binding.pdfView.visibility = View.GONE
        binding.progressBar.visibility = View.GONE
    }

    private fun showToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    companion object {
        private const val EXTRA_PARAMS = "extra_params"

        /**
         * Returns null when the exam cannot be shown as a PDF, so callers must handle a missing
         * intent.
         */
        fun createIntent(context: Context, exam: Exam): Intent? {
            val params = exam.toExamViewPdfParams() ?: return null

            return Intent(context, ExamViewPdfActivity::class.java).apply {
                putExtra(EXTRA_PARAMS, params)
            }
        }

        /**
         * Example: an exam with a null id gives null; id 7 with Abpm data gives params (7,
         * reportFile, reportFileName, exam title); any other data type gives null. The cast below
         * depends on those three types implementing ReportData.WithReportFile and throws
         * otherwise.
         */
        private fun Exam.toExamViewPdfParams(): ExamViewPdfParams? {
            val validId = id ?: return null
            return when (val reportData = data) {
                is ReportData.Abpm, is ReportData.FallRisk, is ReportData.SleepApnea -> {
                    with(reportData as ReportData.WithReportFile) {
                        ExamViewPdfParams(validId, reportFile, reportFileName, this@toExamViewPdfParams.title)
                    }
                }
                else -> null
            }
        }
    }
}
