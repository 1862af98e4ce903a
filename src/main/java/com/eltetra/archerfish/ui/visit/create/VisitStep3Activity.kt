/*
 * Collects a title and description for the visit and shows the location and symptom picks gathered
 * earlier in the VisitCreateViewModel. onCreate binds the views and then calls initView, which
 * pre-fills the fields from the view model. initView also registers this activity as a TextWatcher
 * on both fields, so each edit decides again whether the next button is enabled. doOnClick copies
 * the field text back into the view model and then starts VisitStep4Activity.
 */
package com.eltetra.archerfish.ui.visit.create

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import com.eltetra.archerfish.R
import com.eltetra.archerfish.ui.visit.KtBaseActivity
import com.eltetra.archerfish.ui.visit.viewmodel.VisitCreateViewModel
import com.eltetra.archerfish.ui.visit.viewmodel.VisitCreateViewModelFactory

class VisitStep3Activity : KtBaseActivity(), TextWatcher {

    private lateinit var symptomTV: TextView

    private lateinit var locationET: TextView

    private lateinit var descriptionTV: TextView

    private lateinit var tipTV: TextView

    private lateinit var nextBtn: Button

    private lateinit var viewModel: VisitCreateViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_visit_step3)

        symptomTV=findViewById(R.id.symptomTV)
        locationET=findViewById(R.id.locationET)
        descriptionTV=findViewById(R.id.descriptionTV)
        tipTV=findViewById(R.id.tipTV)

        nextBtn=findViewById(R.id.nextBtn)
        initView()
    }

    /**
     * This must run after the findViewById calls in onCreate, because it writes to those views.
     */
    fun initView(){
        viewModel=ViewModelProviders.of(this, VisitCreateViewModelFactory.instance)
            .get(VisitCreateViewModel::class.java)
        viewModel.title?.let {
            symptomTV.text = it
        }

        viewModel.description?.let {
            descriptionTV.text = it
        }

        if (viewModel.location.isNotEmpty()) {
            locationET.visibility = View.VISIBLE
            // For example, location ["A", "B"] is joined as "A, B". If locationSymptoms is ["C"],
            // a second line with "C" follows.
            locationET.text = getString(R.string.location_visit,viewModel.location.joinToString())
            if (viewModel.locationSymptoms.isNotEmpty()) {
                locationET.append("\n" + getString(R.string.symptoms_visit,viewModel.locationSymptoms.joinToString()))
            }
        } else {
            // With no location picks, only the symptoms line is shown. With neither list filled,
            // the view keeps its layout visibility and text.
            if (viewModel.locationSymptoms.isNotEmpty()) {
                locationET.visibility = View.VISIBLE
                locationET.append(getString(R.string.symptoms_visit,viewModel.locationSymptoms.joinToString()))
            }
        }

        // Listeners are added after the pre-fill, so setting that text fires no callback. The
        // explicit checkButtonEnable call covers the starting state instead.
        symptomTV.addTextChangedListener(this)
        descriptionTV.addTextChangedListener(this)
        checkButtonEnable()

        // Tapping the tip hides the soft keyboard
        tipTV.setOnClickListener(View.OnClickListener {
            val mInputMethodManager =
                getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            if (mInputMethodManager.isAcceptingText) {
                mInputMethodManager.hideSoftInputFromWindow(currentFocus?.windowToken, 0)
            }
        })
    }

    fun doOnClick(view: View) {
        // Saving to the view model lets initView pre-fill these fields from it.
        viewModel.title = symptomTV.text.toString()
        viewModel.description = descriptionTV.text.toString()
        if (viewModel.title != null && viewModel.description != null) {
            startActivity(Intent(this, VisitStep4Activity::class.java))
        } else {
            checkButtonEnable()
        }
    }

    fun checkButtonEnable() {
        // Both fields must hold at least one character, and whitespace counts. For example, " " in
        // each field enables the button.
        val enable = symptomTV.text.toString().isNotEmpty() && descriptionTV.text.toString().isNotEmpty()
        nextBtn.isEnabled=enable
    }

    /**
     * Runs after every edit of either field, so the button follows the current text.
     */
    override fun afterTextChanged(s: Editable?) {
        checkButtonEnable()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }
}
