/*
 * Builds one tappable row per supported vital type except "ecg", showing its name, unit, a
 * Bluetooth icon for Bluetooth-capable types and its current value from the shared
 * VisitCreateViewModel's vitalList. Rows are kept in mVitalViewMap keyed by vital type, so both
 * the value refresh and the Bluetooth-status refresh find views by key. A local broadcast receiver
 * is registered in onResume and unregistered in onPause, and while registered each
 * connections-updated broadcast redraws the Bluetooth icons. Values are refreshed in onCreate and
 * on every onResume, so changes made while another activity was in front show on return.
 */
package com.eltetra.archerfish.ui.visit.create

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.eltetra.archerfish.R
import com.eltetra.archerfish.ui.add_data.AddDataActivity
import com.eltetra.archerfish.ui.visit.KtBaseActivity
import com.eltetra.archerfish.ui.visit.viewmodel.VisitCreateViewModel
import com.eltetra.archerfish.ui.visit.viewmodel.VisitCreateViewModelFactory
import com.eltetra.archerfish.utils.VitalUtils

class VisitStep4Activity : KtBaseActivity() {

    private lateinit var mVitalViewMap: MutableMap<String, VitalItemView>
    private lateinit var viewModel: VisitCreateViewModel

    /**
     * Only the connections-updated action is handled; if the string array extra is absent it
     * arrives as null and every icon is switched off.
     */
    private val mBroadcastReceiver: BroadcastReceiver = object: BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "com.eltetra.bluetooth.le.BLE_CONNECTIONS_UPDATED" -> {
                    updateVitalViewsBtStatus(
                            intent.getStringArrayExtra("com.eltetra.archerfish.EXTRA_VITAL_TYPE_ARRAY")
                    )
                }
            }
        }
    }

    class VitalItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
        : LinearLayout(context, attrs, defStyleAttr) {
        /**
         * This init sits above the view properties because Kotlin runs initializers in declaration
         * order, so the layout must be inflated before the findViewById calls below can find
         * nameTV and the other children.
         */
        init {
            LayoutInflater.from(context).inflate(R.layout.item_visit_ble, this, true)
        }

        val nameTextView: TextView = findViewById(R.id.nameTV)
        val unitTextView: TextView = findViewById(R.id.unitTV)
        val bleStatusImageView: ImageView = findViewById(R.id.bleStatusImg)
        val valueTextView: TextView = findViewById(R.id.valueTV)
    }

    private fun makeGattUpdateIntentFilter(): IntentFilter {
        val intentFilter = IntentFilter()
        intentFilter.addAction("com.eltetra.bluetooth.le.BLE_CONNECTIONS_UPDATED")
        return intentFilter
    }

    /**
     * Must run after mVitalViewMap is created in onCreate, since it registers the row under
     * vitalType; a repeated type would overwrite the map entry while both rows stay in the layout.
     */
    fun createVitalView(vitalType: String): VitalItemView {
        val vitalItemView = VitalItemView(this)

        vitalItemView.nameTextView.text = VitalUtils.UI.getName(vitalType)
        vitalItemView.unitTextView.text = VitalUtils.UI.getUnit(vitalType)

        // For unsupported types the icon is GONE, so later icon updates from
        // updateVitalViewsBtStatus still set the image but it is never shown.
        if (VitalUtils.BT.isVitalTypeSupported(vitalType))
            vitalItemView.bleStatusImageView.visibility = View.VISIBLE
        else
            vitalItemView.bleStatusImageView.visibility = View.GONE

        // Each row opens AddDataActivity for its own vital type, flagged as data entry within a
        // visit.
        vitalItemView.setOnClickListener {
            val intent = Intent(this, AddDataActivity::class.java)
            intent.putExtra("com.eltetra.archerfish.EXTRA_VITAL_TYPE", vitalType)
            intent.putExtra("com.eltetra.archerfish.EXTRA_ADD_DATA_IN_VISIT", true)
            startActivity(intent)
        }

        mVitalViewMap[vitalType] = vitalItemView

        return vitalItemView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_visit_step4)

        mVitalViewMap = mutableMapOf()
        val contentLayout = findViewById<LinearLayout>(R.id.content_layout)

        val vitalTypes = VitalUtils.Constants.getSupportedVitals()
        // The same "ecg" removal is repeated in updateVitalViewsBtStatus so that both walk the
        // same set of rows.
        vitalTypes.remove("ecg")

        vitalTypes.forEach {
            contentLayout.addView(createVitalView(it))
        }

        viewModel = ViewModelProviders.of(this, VisitCreateViewModelFactory.instance).get(VisitCreateViewModel::class.java)
        // On first creation, clears the shared vital list so a new visit starts with no values.
        // updateVitalViews then has no keys, and rows stay empty until data is added.
        if (savedInstanceState == null) viewModel.vitalList.clear()
        updateVitalViews()
    }

    override fun onPause() {
        super.onPause()
        // Paired with the registration in onResume, so icon updates only happen while this
        // activity is in the foreground.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReceiver)
    }

    override fun onResume() {
        super.onResume()
        LocalBroadcastManager.getInstance(this).registerReceiver(mBroadcastReceiver, makeGattUpdateIntentFilter())
        updateVitalViews()
    }

    /**
     * Moves on to VisitStep5Activity without checking which vitals have values.
     */
    fun doOnClick(view: View) {
        startActivity(Intent(this, VisitStep5Activity::class.java))
    }

    /**
     * Walks the vitalList keys rather than the rows, so rows without an entry keep their current
     * text and keys without a row, such as "ecg", are skipped.
     */
    private fun updateVitalViews() {
        viewModel.vitalList.keys.forEach { vitalType ->
            val vitalItemView = mVitalViewMap[vitalType]
            if (vitalItemView != null) {
                val vitalModel = viewModel.vitalList[vitalType]
                if (vitalModel != null) {
                    vitalItemView.valueTextView.text = VitalUtils.UI.getRiskColoredVitalString(vitalModel, false, true)
                } else {
                    vitalItemView.valueTextView.text = null
                }
            }
        }
    }

    /**
     * A row gets the "on" icon when any type in the broadcast array matches it by
     * isCommonVitalType, otherwise "off"; for example a null or empty array turns every icon off.
     */
    private fun updateVitalViewsBtStatus(btVitalTypes: Array<String>?) {
        val vitalTypes = VitalUtils.Constants.getSupportedVitals().toMutableList()
        vitalTypes.remove("ecg")

        vitalTypes.forEach { vitalType ->
            val view = mVitalViewMap[vitalType]
            val iconRes = if (btVitalTypes != null && btVitalTypes.any { VitalUtils.BT.isCommonVitalType(vitalType, it) }) {
                R.mipmap.icon_bluetooth_on
            } else {
                R.mipmap.icon_bluetooth_off
            }
            view?.bleStatusImageView?.setImageResource(iconRes)
        }
    }
}
