/*
 * Shows one visit exam result (a cholesterol panel, an HbA1c result or a urinalysis) as a
 * read-only vertical list of rows built from intent extras. onCreate binds the three views, reads
 * the type, datetime and data extras, and calls initView only when the data map is present.
 * initView branches on the type and calls the row helpers in display order; every helper appends
 * to examLayout, so the on-screen order is exactly the call order. A missing number travels as the
 * -10000.0 sentinel, and getValueString turns it into null text.
 */
package com.eltetra.archerfish.ui.visit.viewing

import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.material.appbar.AppBarLayout
import com.google.gson.Gson
import com.eltetra.archerfish.R
import com.eltetra.archerfish.entity.VisitExamUrinalysis
import com.eltetra.archerfish.ui.visit.KtBaseActivity
import com.eltetra.archerfish.utils.ChatDateUtils
import com.eltetra.archerfish.utils.VitalUtils.UI
import java.util.Date

class VisitDetailExamActivity : KtBaseActivity() {

    /**
     * The three lateinit views are assigned in onCreate before initView runs, and every row helper
     * relies on examLayout already being bound.
     */
    private lateinit var toolbarLayout: AppBarLayout
    private lateinit var iconImg: ImageView
    private lateinit var examLayout: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_visit_detail_exam)

        toolbarLayout = findViewById(R.id.toolbarLayout)
        iconImg = findViewById(R.id.iconIV)
        examLayout = findViewById(R.id.examLL)

        // A missing type becomes an empty string, which falls into initView's else branch. A
        // missing datetime defaults to 0.0, which addDatetimeRow shows as the epoch.
        val type = intent.getStringExtra("type") ?: ""
        val datetime = intent.getDoubleExtra("datetime", 0.0)
        val data = intent.getSerializableExtra("data") as? HashMap<String, Any>

        // With a null or non-map data extra, no rows are added and the title and icon stay as the
        // layout defines them.
        data?.let {
            initView(type, datetime, it)
        }
    }

    // -10000.0 marks a missing value; for non-metric units the mmol/L values are converted to mg/dL
    private fun getValue(key: String, map: HashMap<String, Double>, needConvert: Boolean): Double {
        // Only non-negative values are converted, so the sentinel comes back exactly as -10000.0
        // and the equality checks in initView still match it. Keys other than the four listed,
        // such as ngsp and ifcc, are returned unchanged. For example, CHOL 5.0 with needConvert
        // becomes 5.0 * 38.67 = 193.35.
        var value = map[key] ?: -10000.0
        if(value >= 0) {
            if (needConvert) {
                when (key) {
                    "CHOL" -> value *= 38.67
                    "HDL" -> value *= 38.67
                    "TRIG" -> value *= 88.57
                    "GLU" -> value *= 18.0182
                }
            }
        }
        return value
    }

    private fun getValueString(value: Double, formatting: String): String? {
        // Zero is displayed, while any negative value is treated as missing, not only the
        // sentinel. For example, 193.35 with "%.1f" gives "193.4", and String.format uses the
        // default locale's decimal separator.
        return if(value >= 0) String.format(formatting, value) else null
    }

    private fun initView(type: String, datetime: Double, data: HashMap<String, Any>) {
        // The numeric results are read from the "result" entry of the extra map.
        val resultMap = data["result"] as HashMap<String, Double>
        // Each branch returns the icon resource as its last expression, after it has added its
        // rows and set the toolbar title.
        val iconResId = when (type) {
            "CHOLESTEROL" -> {
                // The unit label comes from the blood_sugar setting and is shared by all lipid and
                // glucose rows.
                val unit = UI.getUnit("blood_sugar")

                val isMetric = UI.isMetric("blood_sugar")
                val needConvert = !isMetric
                val chol = getValue("CHOL", resultMap, needConvert)
                addSimpleDataRow(getString(R.string.chol), null, getValueString(chol, "%.1f"), R.color.blue_bg, unit)
                addDivider()

                val hdl = getValue("HDL", resultMap, needConvert)
                addSimpleDataRow(getString(R.string.hdl), null, getValueString(hdl, "%.1f"), R.color.blue_bg, unit)
                addDivider()

                val trig = getValue("TRIG", resultMap, needConvert)
                addSimpleDataRow(getString(R.string.trig), null, getValueString(trig, "%.1f"), R.color.blue_bg, unit)
                addDivider()

                val glu = getValue("GLU", resultMap, needConvert)
                addSimpleDataRow(getString(R.string.glu), null, getValueString(glu, "%.1f"), R.color.blue_bg, unit)
                addDivider()

                // The derived values start at the sentinel, so their rows show no value unless the
                // calculation below runs.
                var ldl = -10000.0
                var vldl = -10000.0
                var cholHdl = -10000.0
                var ldlHdl = -10000.0
                // The calculation needs CHOL, HDL and TRIG to be present, and GLU plays no part in
                // it.
                if (!((chol == -10000.0) || (hdl == -10000.0) || (trig == -10000.0))) {
                    // VLDL estimated from triglycerides, LDL derived from it (Friedewald)
                    vldl = if(isMetric) {
                        trig / 2.2
                    } else {
                        0.2 * trig
                    }
                    // Metric example: chol 5.0, hdl 1.2 and trig 1.5 give vldl 1.5 / 2.2 ≈ 0.68
                    // and ldl ≈ 3.12. Imperial example: trig 150 gives vldl 30. A negative ldl is
                    // shown as empty because getValueString rejects negatives.
                    ldl = chol - hdl - vldl

                    // With an HDL of zero, both ratios stay at the sentinel instead of dividing by
                    // zero.
                    if(hdl > 0) {
                        ldlHdl = ldl / hdl
                        cholHdl = chol / hdl
                    }
                }
                addSimpleDataRow(getString(R.string.ldl), null, getValueString(ldl, "%.1f"), R.color.black, unit)
                addDivider()

                addSimpleDataRow(getString(R.string.vldl), null, getValueString(vldl, "%.1f"), R.color.black, unit)
                addDivider()

                // The ratios have no unit, so null clears the unit text.
                addSimpleDataRow(getString(R.string.chol_hdl), null, getValueString(cholHdl, "%.1f"), R.color.black, null)
                addDivider()

                addSimpleDataRow(getString(R.string.ldl_hdl), null, getValueString(ldlHdl, "%.1f"), R.color.black, null)
                addDivider()

                addDatetimeRow(datetime)

                toolbarLayout.findViewById<TextView>(R.id.toolbar_title).setText(R.string.cholesterol)
                R.mipmap.icon_visit_exam_cholesterol_big
            }
            "HBA1C" -> {
                val unit = UI.getUnit("blood_sugar")

                // needConvert is passed in, but getValue converts none of the HbA1c keys, so ngsp
                // and ifcc are always shown as stored.
                val needConvert = !UI.isMetric("blood_sugar")
                val ngsp = getValue("ngsp", resultMap, needConvert)
                addSimpleDataRow(getString(R.string.ngsp), null, getValueString(ngsp, "%.1f"), R.color.blue_bg, "%")
                addDivider()

                val ifcc = getValue("ifcc", resultMap, needConvert)
                addSimpleDataRow(getString(R.string.ifcc), null, getValueString(ifcc, "%.0f"), R.color.blue_bg, "mmol/mol")
                addDivider()

                // The estimated average glucose is computed from NGSP in mg/dL and divided by
                // 18.0182 for metric units. For example, ngsp 6.0 gives 6.0 * 28.7 - 46.7 = 125.5,
                // shown as "126" in imperial units or as 125.5 / 18.0182 ≈ "7.0" in metric units.
                // A unit that matches neither string leaves the row empty.
                val eag = if(ngsp < 0) {
                    null
                } else if(UI.getStringByType("blood_sugar", UI.StringType.UNIT_METRIC) == unit) {
                    String.format("%.1f", (ngsp * 28.7 - 46.7) / 18.0182)
                } else if(UI.getStringByType("blood_sugar", UI.StringType.UNIT_IMPERIAL) == unit) {
                    String.format("%.0f", ngsp * 28.7 - 46.7)
                } else {
                    null
                }

                addSimpleDataRow(getString(R.string.eag), getString(R.string.eag_detail), eag, R.color.black, unit)
                addDivider()

                addDatetimeRow(datetime)

                toolbarLayout.findViewById<TextView>(R.id.toolbar_title).setText(R.string.hba1c)
                R.mipmap.icon_visit_exam_hba1c_big
            }
            "URINALYSIS" -> {
                val gson = Gson()
                // The untyped map is serialized to JSON and parsed back with Gson, which maps its
                // entries onto the typed VisitExamUrinalysis fields.
                val result = gson.fromJson(gson.toJson(resultMap), VisitExamUrinalysis::class.java)

                // Each reference item holds the expected value for that analyte's columns. Whether
                // its international or traditional range is null decides whether
                // addUrinalysisDataRow fills those columns.
                val reference = VisitExamUrinalysis.VisitExamUrinalysisItem(getString(R.string.norm), "0-33", traditional = "0-2")
                addUrinalysisDataRow(getString(R.string.uro), result.URO, reference)
                addDivider()

                val reference2 = VisitExamUrinalysis.VisitExamUrinalysisItem(getString(R.string.neg), "0-10", traditional = "0-0.03")
                addUrinalysisDataRow(getString(R.string.bld), result.BLD, reference2)
                addDivider()

                val reference3 = VisitExamUrinalysis.VisitExamUrinalysisItem(getString(R.string.neg), "0-17", traditional = "0-1")
                addUrinalysisDataRow(getString(R.string.bil), result.BIL, reference3)
                addDivider()

                val reference4 = VisitExamUrinalysis.VisitExamUrinalysisItem(getString(R.string.neg), "0-1.5", traditional = "0-15")
                addUrinalysisDataRow(getString(R.string.ket), result.KET, reference4)
                addDivider()

                val reference5 = VisitExamUrinalysis.VisitExamUrinalysisItem(getString(R.string.neg), "0-2.8", traditional = "0-50")
                addUrinalysisDataRow(getString(R.string.glu_uri), result.GLU, reference5)
                addDivider()

                val reference6 = VisitExamUrinalysis.VisitExamUrinalysisItem(getString(R.string.neg), "0-0.15", traditional = "0-15")
                addUrinalysisDataRow(getString(R.string.pro), result.PRO, reference6)
                addDivider()

                // Only one argument is passed here and for specific gravity below, unlike the
                // other references.
                val reference7 = VisitExamUrinalysis.VisitExamUrinalysisItem("5-8")
                addUrinalysisDataRow(getString(R.string.ph), result.PH, reference7)
                addDivider()

                val reference8 = VisitExamUrinalysis.VisitExamUrinalysisItem(getString(R.string.neg), "0-19", traditional = "0-0.12")
                addUrinalysisDataRow(getString(R.string.nit), result.NIT, reference8)
                addDivider()

                val reference9 = VisitExamUrinalysis.VisitExamUrinalysisItem(getString(R.string.neg), "0-15", traditional = "0-15")
                addUrinalysisDataRow(getString(R.string.leu), result.LEU, reference9)
                addDivider()

                val reference10 = VisitExamUrinalysis.VisitExamUrinalysisItem("1.001-1.035")
                addUrinalysisDataRow(getString(R.string.sg), result.SG, reference10)
                addDivider()

                val reference11 = VisitExamUrinalysis.VisitExamUrinalysisItem(getString(R.string.neg), "0-0.6", traditional = "0-10")
                addUrinalysisDataRow(getString(R.string.vc), result.VC, reference11)
                addDivider()

                addDatetimeRow(datetime)

                toolbarLayout.findViewById<TextView>(R.id.toolbar_title).setText(R.string.urinalysis)
                R.mipmap.icon_visit_exam_urine_big
            }
            else -> {
                toolbarLayout.findViewById<TextView>(R.id.toolbar_title).setText(R.string.visit)
                R.mipmap.icon_no_unchecked
            }
        }

        iconImg.setImageResource(iconResId)
    }
    
    private fun addSimpleDataRow(typeText: String, detailText: String?, valText: String?, valColor: Int, unitText: String?) {
        // Inflating with a null parent ignores the root layout_ attributes in the XML, and addView
        // then gives the row default LinearLayout params.
        val rowView: LinearLayout = layoutInflater.inflate(R.layout.item_exam_data, null) as LinearLayout

        val typeTV: TextView = rowView.findViewById(R.id.typeTV)
        val detailTV: TextView = rowView.findViewById(R.id.detailTV)
        val valTV: TextView = rowView.findViewById(R.id.valTV)
        val unitTV: TextView = rowView.findViewById(R.id.unitTV)

        typeTV.text = typeText
        // The detail line is shown only when a detail text is given, which in this code happens
        // only for the eAG row.
        if(detailText != null) {
            detailTV.text = detailText
        } else {
            detailTV.visibility = View.GONE
        }
        // The valET view is hidden and valTV is shown, so the value appears as plain text. A null
        // valText leaves the value blank.
        rowView.findViewById<View>(R.id.valET).visibility = View.GONE
        valTV.visibility = View.VISIBLE
        valTV.text = valText
        // valColor is a color resource id, not a color value, so it is resolved through
        // ContextCompat.
        valTV.setTextColor(ContextCompat.getColor(this, valColor))
        unitTV.text = unitText

        examLayout.addView(rowView)
    }

    private fun addUrinalysisDataRow(typeText: String,
                                     value: VisitExamUrinalysis.VisitExamUrinalysisItem,
                                     reference: VisitExamUrinalysis.VisitExamUrinalysisItem) {
        val rowView: LinearLayout = layoutInflater.inflate(R.layout.item_exam_data_urine, null) as LinearLayout

        val typeTV: TextView = rowView.findViewById(R.id.typeTV)
        val val1TV: TextView = rowView.findViewById(R.id.val1TV)
        val ref1TV: TextView = rowView.findViewById(R.id.ref1TV)
        val val2TV: TextView = rowView.findViewById(R.id.val2TV)
        val ref2TV: TextView = rowView.findViewById(R.id.ref2TV)
        val val3TV: TextView = rowView.findViewById(R.id.val3TV)
        val ref3TV: TextView = rowView.findViewById(R.id.ref3TV)

        typeTV.text = typeText
        // The raw markers "Norm" and "-" are replaced by localized strings, and any other
        // dedicated value is shown as it is.
        val1TV.text = if(value.dedicated == "Norm") getString(R.string.norm) else if(value.dedicated == "-") getString(R.string.neg) else value.dedicated
        // This column is filled only when the reference has an international range. A "-" value is
        // shown without its unit, and any other value is followed by a space and its unit. The
        // traditional column below follows the same rule.
        val2TV.text = if(reference.international != null) {
            if(value.international == "-") value.international else value.international + " " + value.international_unit
        } else null
        val3TV.text = if(reference.traditional != null) {
            if(value.traditional == "-") value.traditional else value.traditional + " " + value.traditional_unit
        } else null

        ref1TV.text = reference.dedicated
        ref2TV.text = reference.international
        ref3TV.text = reference.traditional

        examLayout.addView(rowView)
    }

    private fun addDatetimeRow(datetime: Double) {
        val rowView: LinearLayout = layoutInflater.inflate(R.layout.item_exam_datetime, null) as LinearLayout
        val valTV: TextView = rowView.findViewById(R.id.valTV)

        // datetime is in seconds and is scaled to milliseconds before truncation, so 1.5e9 becomes
        // 1500000000000 ms and fractions of a second survive down to the millisecond.
        valTV.text = ChatDateUtils.getTimestampStringForVisitExam(Date((datetime * 1000).toLong()))

        examLayout.addView(rowView)
    }

    private fun addDivider() {
        val v = View(this)
        // The line is full width and one raw pixel tall, not one dp.
        val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1)
        // The 18 dp margin is converted to pixels for the screen density; at density 3.0 it
        // becomes 54 px, which is then truncated to an Int.
        val leftMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18.0f, resources.displayMetrics)
        params.leftMargin = leftMargin.toInt()
        v.layoutParams = params
        v.setBackgroundColor(Color.GRAY)
        examLayout.addView(v)
    }
}
