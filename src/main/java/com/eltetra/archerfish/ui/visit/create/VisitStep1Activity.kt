/*
 * Lets the user pick a primary reason for a visit from a fixed list and routes to the next step of
 * creating the visit. The activity hands the selectedPosition LiveData to VisitSymptomAdapter and
 * observes it to enable the next button. doOnClick reads that position, resets fields on
 * VisitCreateViewModel, and then starts either VisitStep2Activity with the chosen Symptoms or
 * VisitStep3Activity for the last entry. Symptoms holds string resource ids and an optional nested
 * Symptoms, and it writes itself to a Parcel by hand so it can travel as an intent extra.
 */
package com.eltetra.archerfish.ui.visit.create

import android.content.Intent
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.eltetra.archerfish.R
import com.eltetra.archerfish.ui.visit.KtBaseActivity
import com.eltetra.archerfish.ui.visit.components.adapters.VisitSymptomAdapter
import com.eltetra.archerfish.ui.visit.viewmodel.VisitCreateViewModel
import com.eltetra.archerfish.ui.visit.viewmodel.VisitCreateViewModelFactory

class VisitStep1Activity : KtBaseActivity() {
    private lateinit var tipTV: TextView
    private lateinit var recyclerView: RecyclerView
    private lateinit var next_btn: Button
    private lateinit var adapter: VisitSymptomAdapter
    /**
     * Index of the selected row, shared with the adapter. It stays null until a value is set, and
     * doOnClick treats null as -1.
     */
    private val selectedPosition: MutableLiveData<Int> = MutableLiveData<Int>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_visit_primary_reason)

        tipTV = findViewById(R.id.tipTV)
        recyclerView = findViewById(R.id.recycler_view)
        next_btn = findViewById(R.id.next_button)
        // PrimaryReason.name is a string resource id, so it is resolved before being shown as the
        // header tip.
        tipTV.setText(getString(PrimaryReason.name))
        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        adapter = VisitSymptomAdapter(this, PrimaryReason.list, selectedPosition)
        recyclerView.adapter = adapter
        // Every value posted enables the next button, including a repeat of the same index.
        // Nothing here disables it again, so it stays enabled once a row has been chosen.
        selectedPosition.observe(this, {
            println("===$it")
            next_btn.isEnabled = true
        })
    }

    fun doOnClick(view: View) {
        val model =
                ViewModelProviders.of(this, VisitCreateViewModelFactory.instance).get(VisitCreateViewModel::class.java)
        // No selection becomes -1, which matches neither branch, so the click does nothing. The
        // branches are tried in order: with the 11-entry list, index 10 takes the first branch,
        // and any index from 0 to 9 falls in 0..index, a range that holds every non-negative
        // index.
        when(val index = selectedPosition.value ?: -1) {
            (PrimaryReason.list.size - 1) -> { // last entry ("Others")
                // Clearing the title and both collections keeps values from an earlier pick from
                // carrying into the next step.
                model.title = null
                model.location.clear()
                model.locationSymptoms.clear()
                Intent(this, VisitStep3Activity::class.java).also {
                    startActivity(it)
                }
            }
            in 0..index -> {
                // For the chosen entry, its resolved name becomes the visit title.
                val symptom = PrimaryReason.list[index]

                model.title = getString(symptom.name)
                model.location.clear()
                model.locationSymptoms.clear()
                Intent(this, VisitStep2Activity::class.java).also {
                    // The Symptoms extra is serialized by writeToParcel below and rebuilt through
                    // CREATOR on the receiving side.
                    it.putExtra("level", 1)
                    it.putExtra("symptoms", symptom)
                    startActivity(it)
                }
            }
        }
    }

    /**
     * The order matters: doOnClick sends the last position to VisitStep3Activity, so the entry
     * with null tip and items must stay last. Only the Weakness_Fatigue entry carries a nested
     * Symptoms.
     */
    object PrimaryReason {
        var name = R.string.primary_reason
        var list: List<Symptoms> = arrayListOf(
                Symptoms(
                        name = R.string.visit_Congestion,
                        tip = R.string.symptoms_tip,
                        items = listOf(R.string.visit_fever, R.string.visit_cough, R.string.visit_sore_throat, R.string.visit_short_of_breath, R.string.visit_thick_yellow_mucus, R.string.visit_chest_pain, R.string.visit_headache)
                ),
                Symptoms(
                        name = R.string.visit_Constipation,
                        tip = R.string.symptoms_tip,
                        items = listOf(R.string.visit_abdominal_pain)
                ),
                Symptoms(
                        name = R.string.visit_Cough,
                        tip = R.string.symptoms_tip,
                        items = listOf(R.string.visit_fever, R.string.visit_stuffy_nose, R.string.visit_sore_throat, R.string.visit_short_of_breath, R.string.visit_thick_yellow_mucus, R.string.visit_chest_pain, R.string.visit_headache)
                ),
                Symptoms(
                        name = R.string.visit_Dizziness,
                        tip = R.string.symptoms_tip,
                        items = listOf(R.string.visit_faintness, R.string.visit_weakness, R.string.visit_confusion, R.string.visit_feeling_off_balance, R.string.visit_headache, R.string.visit_chest_pain, R.string.visit_nausea)
                ),
                Symptoms(
                        name = R.string.visit_Fever,
                        tip = R.string.symptoms_tip,
                        items = listOf(R.string.visit_cough, R.string.visit_stuffy_nose, R.string.visit_sore_throat, R.string.visit_short_of_breath, R.string.visit_thick_yellow_mucus, R.string.visit_chest_pain, R.string.visit_headache)
                ),
                Symptoms(
                        name = R.string.visit_Headache,
                        tip = R.string.symptoms_tip,
                        items = listOf(R.string.visit_pain, R.string.visit_dizziness, R.string.visit_fever, R.string.visit_double_vision, R.string.visit_watery_eyes, R.string.visit_congestion, R.string.visit_nausea)
                ),
                Symptoms(
                        name = R.string.visit_Pain,
                        tip = R.string.symptoms_tip,
                        items = listOf(R.string.visit_mild_pain, R.string.visit_moderate_pain, R.string.visit_severe_pain)
                ),
                Symptoms(
                        name = R.string.visit_Rash,
                        tip = R.string.symptoms_tip,
                        items = listOf(R.string.visit_itching, R.string.visit_pain, R.string.visit_fever)
                ),
                Symptoms(
                        name = R.string.visit_Swollen,
                        tip = R.string.symptoms_tip,
                        items = listOf(R.string.visit_fever, R.string.vital_pain)
                ),
                Symptoms(
                        name = R.string.visit_Weakness_Fatigue,
                        tip = R.string.symptoms_tip2,
                        items = listOf(R.string.visit_right_arm, R.string.visit_right_leg, R.string.visit_left_arm, R.string.visit_left_leg),
                        symptoms = Symptoms(
                                name = R.string.visit_Weakness_Fatigue,
                                tip = R.string.symptoms_tip,
                                items = listOf(R.string.visit_pain, R.string.visit_fever, R.string.visit_tiredness, R.string.visit_nausea)
                        )
                ),
                Symptoms(
                        name = R.string.visit_Others,
                        tip = null,
                        items = null
                )
        )
    }

    /**
     * name, tip and items hold string resource ids. symptoms optionally nests one more Symptoms of
     * the same shape.
     */
    data class Symptoms(val name: Int, val tip: Int?, val items: List<Int>?, var symptoms: Symptoms? = null) : Parcelable {
        /**
         * Reads the fields in exactly the order writeToParcel wrote them, and each nullable field
         * is preceded by a 0/1 flag int. For the Others entry that is four ints: name, 0, 0, 0.
         */
        constructor(parcel: Parcel) : this(
            parcel.readInt(), // name
                if (parcel.readInt() != 0) parcel.readInt() else null, // tip
                if (parcel.readInt() == 0) null else ArrayList<Int>().apply {
                    // until builds its range once, so the size int is read a single time before
                    // the items are read.
                    for (i in 0 until parcel.readInt()) {
                        add(parcel.readInt())
                    }
                },
                if (parcel.readInt() != 0) CREATOR.createFromParcel(parcel) else null
        )

        /**
         * The Weakness_Fatigue entry writes name, 1, tip, 1, 4 and its four item ids, then 1, then
         * its nested Symptoms in the same layout. That nested part ends with 0 because the child
         * has no child of its own.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(name)
            if (tip == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(tip)
            }
            if (items == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(items.size)
                items.forEach {
                    parcel.writeInt(it)
                }
            }
            if (symptoms == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                // symptoms is a var, so the safe call is needed even inside the null check. The
                // child writes itself inline, and the constructor reads it back by calling CREATOR
                // recursively.
                symptoms?.writeToParcel(parcel, flags)
            }
        }

        /**
         * 0 declares no special contents, such as file descriptors.
         */
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Naming the companion CREATOR gives the class the static CREATOR field that Android looks
         * up when unparceling.
         */
        companion object CREATOR : Parcelable.Creator<Symptoms> {
            override fun createFromParcel(parcel: Parcel): Symptoms {
                return Symptoms(parcel)
            }

            /**
             * arrayOfNulls matches the nullable element type that Parcelable.Creator requires.
             */
            override fun newArray(size: Int): Array<Symptoms?> {
                return arrayOfNulls(size)
            }
        }
    }
}
