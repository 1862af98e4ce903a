/*
 * Shows an entry form for one exam report type and saves it through the ViewModel. The report type
 * arrives in the intent as an enum name, and the activity asks the ViewModel to prepare the
 * matching rows. Three collectors run while the activity is STARTED: UI state drives the progress
 * bar, one-off events show errors or close the screen, and each row list rebuilds the form. Every
 * row view gets its own collector that mirrors the row's value into its EditText, and those jobs
 * are tracked so a rebuild can cancel them. Edits go back to the ViewModel only when a field loses
 * focus, so the save action clears focus first.
 */
package com.eltetra.archerfish.feature.exam.presentation.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.eltetra.archerfish.R
import com.eltetra.archerfish.common.Logger
import com.eltetra.archerfish.databinding.ActivityExamDetailFormBinding
import com.eltetra.archerfish.databinding.ItemExamDataBinding
import com.eltetra.archerfish.feature.exam.domain.models.ReportType
import com.eltetra.archerfish.feature.exam.domain.models.getDisplayName
import com.eltetra.archerfish.feature.exam.domain.models.getIconRes
import com.eltetra.archerfish.feature.exam.presentation.models.ReportDataRow
import com.eltetra.archerfish.feature.exam.presentation.models.ReportDataRows
import com.eltetra.archerfish.feature.exam.presentation.viewmodel.ExamAddFormViewModel
import com.eltetra.archerfish.ui.ChronicApplication
import com.eltetra.archerfish.ui.components.ToolbarHelper
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest

class ExamAddFormActivity : AppCompatActivity() {

    // ---- companion ----------------------------------------------------------

    companion object {
        /**
         * Key under which createIntent stores the enum name; extractAndValidateIntentParams reads
         * it back with ReportType.valueOf.
         */
        private const val EXTRA_REPORT_TYPE = "extra_report_type"

        /**
         * Passes the enum's name string, not the enum itself, so renaming a ReportType constant
         * makes intents built with the old name fail validation.
         */
        fun createIntent(context: Context, reportType: ReportType): Intent =
            Intent(context, ExamAddFormActivity::class.java).apply {
                putExtra(EXTRA_REPORT_TYPE, reportType.name)
            }
    }

    // ---- properties ---------------------------------------------------------

    private lateinit var binding: ActivityExamDetailFormBinding
    val logger: Logger = Logger(ExamAddFormActivity::class.simpleName, false)
    /**
     * Collectors that mirror each row's value into its EditText; rebuildReportDataRows cancels and
     * clears them so collectors for removed rows stop writing to detached views.
     */
    private val rowValueJobs = mutableListOf<Job>()

    /**
     * Holds intent values that passed validation, so reportType is non-null from here on.
     */
    private data class ValidatedParams(
        val reportType: ReportType
    )

    /**
     * Built by the factory from the application container; viewModels scopes it to this activity,
     * so it survives configuration changes.
     */
    private val viewModel: ExamAddFormViewModel by viewModels {
        ChronicApplication.getInstance().applicationContainer.examFeatureContainer.examFeatureViewModelFactory
    }

    // ---- lifecycle ----------------------------------------------------------

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityExamDetailFormBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupKeyboardDismissal()

        // On an invalid intent the activity finishes, and the return skips the toolbar, observers
        // and row preparation; the error toast was already shown.
        val params = extractAndValidateIntentParams() ?: run {
            finish()
            return
        }

        setupToolbar(params.reportType.getDisplayName(this))
        // Collectors only run once the activity reaches STARTED, so rows prepared below are still
        // picked up.
        observeViewModel()

        // Set the icon for the report type
        binding.ivType.setImageResource(params.reportType.getIconRes())

        // The rows do not come back from this call; they arrive through the reportDataRows
        // collector, which builds the views.
        viewModel.prepareReportDataRows(params.reportType)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_save, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // Routes the toolbar home arrow through the back dispatcher so it behaves exactly
                // like system back.
                onBackPressedDispatcher.onBackPressed()
                true
            }
            R.id.done -> {
                // Clearing focus pushes the value still being edited before the exam is built
                hideKeyboard()
                // The outcome returns asynchronously as a Saved event, which finishes the
                // activity, or a ShowError event.
                viewModel.postExam()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressedDispatcher.onBackPressed()
        return true
    }

    /**
     * The ViewModel outlives rotations, so form values are cleared only when the activity is
     * really going away, not on a configuration change.
     */
    override fun onDestroy() {
        super.onDestroy()
        // Clear the form state held by the ViewModel
        if (!isChangingConfigurations) {
            viewModel.clearState()
        }
    }

    // ---- keyboard handling --------------------------------------------------

    private fun setupKeyboardDismissal() {
        // Set up root view click listener to dismiss keyboard when tapping anywhere
        binding.root.setOnClickListener {
            hideKeyboard()
        }
        
        // Make root view clickable and focusable so it can receive touch events
        binding.root.isClickable = true
        // Because the root can take focus, a tap on empty space pulls focus away from a row's
        // EditText.
        binding.root.isFocusable = true
        
        // Also dismiss keyboard when tapping on the rows container
        binding.llExam.setOnClickListener {
            hideKeyboard()
        }
        
        // Make the rows container clickable so it can receive touch events
        binding.llExam.isClickable = true
        binding.llExam.isFocusable = true
    }

    /**
     * Clearing focus fires the focused row's focus listener, which commits its pending text to the
     * ViewModel. Nothing happens when no view has focus.
     */
    private fun hideKeyboard() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        currentFocus?.let { view ->
            imm.hideSoftInputFromWindow(view.windowToken, 0)
            view.clearFocus()
        }
    }

    // ---- intent handling ----------------------------------------------------

    private fun extractAndValidateIntentParams(): ValidatedParams? {
        // Extract intent parameters
        val reportTypeString = intent.getStringExtra(EXTRA_REPORT_TYPE)
        // A missing extra and an unknown enum name both give null; only the unknown name is
        // logged.
        val reportType = reportTypeString?.let {
            try {
                ReportType.valueOf(it)
            } catch (e: IllegalArgumentException) {
                logger.e("Invalid report type: $it")
                null
            }
        }

        // Validate parameters using simple checks
        val missingParams = mutableListOf<String>()

        if (reportType == null) {
            missingParams.add("Report Type")
        }

        // Report missing parameters and exit if any
        return if (missingParams.isEmpty()) {
            // The non-null assertion holds because missingParams is empty only when reportType was
            // resolved.
            ValidatedParams(
                reportType = reportType!!
            )
        } else {
            // With no usable type this reads "Missing required parameters: Report Type".
            val errorMessage = "Missing required parameters: ${missingParams.joinToString(", ")}"
            logger.e(errorMessage)
            showToast(errorMessage)
            null
        }
    }

    // ---- UI setup -----------------------------------------------------------

    private fun setupToolbar(title: String) {
        ToolbarHelper.setup(this, binding.toolbarLayout.toolbar)
        binding.toolbarLayout.toolbarTitle.apply {
            text = title
        }
    }

    // ---- flow collection ----------------------------------------------------

    private fun observeViewModel() {
        // Each collector is suspended by repeatOnLifecycle below STARTED and restarted when the
        // activity starts again, so no view updates happen while stopped.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // collectLatest would cancel handling of a superseded state; since handleUiState
                // does not suspend, each state is simply applied in turn.
                viewModel.uiState.collectLatest { state ->
                    logger.d("state = $state")
                    handleUiState(state)
                }
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Events are handled one by one with collect, so each ShowError toast and Saved
                // finish is processed.
                viewModel.uiEvent.collect { event ->
                    logger.d("event = $event")
                    when (event) {
                        is ExamAddFormViewModel.UiEvent.ShowError -> handleShowErrorEvent(event.messageRes)
                        ExamAddFormViewModel.UiEvent.Saved -> handleSavedEvent()
                    }
                }
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Every emission discards all current row views and builds them again from the new
                // list.
                viewModel.reportDataRows.collect { displayData ->
                    rebuildReportDataRows(displayData as ReportDataRows?)
                }
            }
        }
    }

    fun handleUiState(state: ExamAddFormViewModel.UiState) {
        // Idle hides the progress bar and Loading shows it.
        when (state) {
            is ExamAddFormViewModel.UiState.Idle -> handleIdleState()
            is ExamAddFormViewModel.UiState.Loading -> handleLoadingState()
        }
    }

    private fun handleIdleState() {
        showLoading(false)
    }

    private fun handleLoadingState() {
        showLoading(true)
    }

    fun handleShowErrorEvent(messageRes: Int) {
        showToast(getString(messageRes))
    }

    fun handleSavedEvent() {
        finish()
    }

    /**
     * Cancels the old per-row collectors before removing their views. A null list leaves the form
     * empty.
     */
    fun rebuildReportDataRows(displayData: ReportDataRows?) {
        // Rebuild UI when displayData changes
        rowValueJobs.forEach { it.cancel() }
        rowValueJobs.clear()
        binding.llExam.removeAllViews()
        displayData?.rows?.forEach { reportDataRow ->
            addDataRow(reportDataRow)
        }
    }

    // ---- UI helpers ---------------------------------------------------------

    private fun showLoading(show: Boolean) {
        binding.progressBar.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * Each row is followed by a divider, including the last one.
     */
    private fun addDataRow(reportDataRow: ReportDataRow) {
        val rowBinding = createRowBinding(reportDataRow)
        setupRowInteractivity(rowBinding, reportDataRow)

        // Add to layout immediately
        binding.llExam.addView(rowBinding.root)
        binding.llExam.addView(createDivider())

        // The value collector starts only once the row is attached. Otherwise a one-shot listener
        // removes itself on attach, so the row is observed exactly once.
        if (rowBinding.root.isAttachedToWindow) {
            // If already attached, observe the row value immediately
            observeRowValue(rowBinding, reportDataRow)
        } else {
            // Wait for attach, then observe value
            rowBinding.root.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    rowBinding.root.removeOnAttachStateChangeListener(this)
                    observeRowValue(rowBinding, reportDataRow)
                }
                override fun onViewDetachedFromWindow(v: View) {}
            })
        }
    }

    private fun createRowBinding(reportDataRow: ReportDataRow): ItemExamDataBinding {
        // Inflating against llExam gives the row LinearLayout params, but attachToParent is false
        // because addDataRow adds it explicitly.
        val rowBinding = ItemExamDataBinding.inflate(layoutInflater, binding.llExam, false)

        // Set up type and detail labels
        rowBinding.typeTV.text = getString(reportDataRow.type.titleResId)

        // Types without a detail string hide the label, so it takes no space.
        if (reportDataRow.type.detailResId != null) {
            rowBinding.detailTV.text = getString(reportDataRow.type.detailResId!!)
            rowBinding.detailTV.visibility = View.VISIBLE
        } else {
            rowBinding.detailTV.visibility = View.GONE
        }

        // Set up value color and unit label
        rowBinding.valET.setTextColor(ContextCompat.getColor(this, reportDataRow.type.valueColorId))
        // The unit label follows the row's inMetric flag, choosing between the metric and imperial
        // unit resources.
        rowBinding.unitTV.text = getString(
            if (reportDataRow.inMetric) {
                reportDataRow.type.unitMetricResId
            } else {
                reportDataRow.type.unitImperialResId
            }
        )

        return rowBinding
    }

    fun observeRowValue(rowBinding: ItemExamDataBinding, reportDataRow: ReportDataRow) {
        // The job is recorded so a later rebuild can cancel it.
        rowValueJobs += lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                reportDataRow.value.collect { newValue ->
                    if (rowBinding.valET.text.toString() != newValue) {
                        rowBinding.valET.setText(newValue)
                    }
                }
            }
        }
    }

    private fun setupRowInteractivity(rowBinding: ItemExamDataBinding, reportDataRow: ReportDataRow) {
        // Derived rows cannot be edited; their text changes only through the value collector.
        if (reportDataRow.type.isDerived) {
            // Field is derived: disable user input
            rowBinding.valET.isEnabled = false
            rowBinding.valET.isFocusable = false
            rowBinding.valET.isClickable = false
        } else {
            // Field is editable: enable input and set up listeners
            rowBinding.valET.isEnabled = true
            rowBinding.valET.isFocusable = true
            rowBinding.valET.isClickable = true

            // Push the edited value to the ViewModel on focus loss
            rowBinding.valET.setOnFocusChangeListener { _, hasFocus ->
                if (!hasFocus) {
                    // Compared with the row's current value so an untouched field sends no update.
                    val newValue = rowBinding.valET.text.toString()
                    // Only update ViewModel if the value actually changed
                    if (newValue != reportDataRow.value.value) {
                        viewModel.updateField(reportDataRow.type, newValue)
                    }
                }
            }

            // Done clears focus, which triggers the focus listener above and commits the value;
            // returning true consumes the action.
            rowBinding.valET.setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    rowBinding.valET.clearFocus()
                    true
                } else {
                    false
                }
            }
        }
    }

    private fun createDivider(): View {
        return View(this).apply {
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                1
            ).apply {
                // 18dp becomes pixels for the display density; at density 2.0 that gives 36 px
                // margins on each side of a 1 px line.
                val px18 = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 18f, resources.displayMetrics
                ).toInt()
                rightMargin = px18
                leftMargin = px18
            }
            setBackgroundColor(ContextCompat.getColor(this@ExamAddFormActivity, R.color.light_gray))
        }
    }

    /**
     * Used both for intent validation errors and for ViewModel error messages.
     */
    private fun showToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

}
