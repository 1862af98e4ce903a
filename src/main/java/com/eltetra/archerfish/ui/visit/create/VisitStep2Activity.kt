/*
 * Lets the user pick entries from a list of symptom items and stores the picks in a
 * VisitCreateViewModel, one nesting level per screen. onCreate reads a Symptoms parcelable and a
 * level from the intent, shows its tip and builds the adapter over its items. doOnClick either
 * opens this same activity again with the nested Symptoms and the level raised by one, or opens
 * VisitStep3Activity, which reads these lists back. onBackPressed uses the level to clear the list
 * that screen filled.
 */
package com.eltetra.archerfish.ui.visit.create

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.eltetra.archerfish.R
import com.eltetra.archerfish.ui.visit.KtBaseActivity
import com.eltetra.archerfish.ui.visit.components.adapters.VisitSymptomStep2Adapter
import com.eltetra.archerfish.ui.visit.viewmodel.VisitCreateViewModel
import com.eltetra.archerfish.ui.visit.viewmodel.VisitCreateViewModelFactory

class VisitStep2Activity : KtBaseActivity() {

    /**
     * Starts at 1 on the first screen, and each nested launch passes level + 1.
     */
    private var level: Int =1

    private lateinit var symptoms:VisitStep1Activity.Symptoms

    private lateinit var viewModel: VisitCreateViewModel

    private lateinit var recyclerView: RecyclerView

    private lateinit var tipTV: TextView

    private lateinit var adapter: VisitSymptomStep2Adapter



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_visit_step2)
        tipTV=findViewById(R.id.tipTV)
        recyclerView=findViewById(R.id.recycler_view)

        viewModel= ViewModelProviders.of(this, VisitCreateViewModelFactory.instance)
            .get(VisitCreateViewModel::class.java)

        // The "symptoms" extra is required, because the cast throws if it is missing.
        symptoms=intent.getParcelableExtra<VisitStep1Activity.Symptoms>("symptoms") as VisitStep1Activity.Symptoms

        level=intent.getIntExtra("level",1)

        // tip is a string resource id, and when it is null the text is set to null and the tip
        // stays blank.
        tipTV.text = symptoms.tip?.let { getString(it) }

        recyclerView.layoutManager = LinearLayoutManager(
            this, LinearLayoutManager.VERTICAL, false)
        // items are string resource ids, and doOnClick maps the adapter's selected positions back
        // into this list.
        symptoms.items?.let {
            adapter = VisitSymptomStep2Adapter(this, it)
            recyclerView.adapter = adapter
        }
    }

    fun doOnClick(view: View) {

        // A non-null nested Symptoms means another level follows, so the picks go into location.
        // Otherwise they go into locationSymptoms and step 3 opens.
        if (symptoms.symptoms !=null){
            // Clearing first makes a repeat tap replace the earlier picks instead of appending
            // duplicates.
            viewModel.location.clear()
            for (position in adapter.getSelectedItems()) {

                viewModel.location.add(getString(symptoms.items!![position]))
            }

            startActivity(Intent(this, VisitStep2Activity::class.java).putExtra("symptoms", symptoms.symptoms).putExtra("level",level+1))
        }else{
            viewModel.locationSymptoms.clear()
            for (position in adapter.getSelectedItems()) {
                viewModel.locationSymptoms.add(getString(symptoms.items!![position]))
            }

            startActivity(Intent(this, VisitStep3Activity::class.java))
        }
    }

    override fun onBackPressed() {
        // Level 1 clears location and level 2 clears locationSymptoms, while deeper levels clear
        // nothing.
        when(level){
            1-> viewModel.location.clear()
            2->viewModel.locationSymptoms.clear()
        }
        super.onBackPressed()
    }
}
