/*
 * Shows a single-choice list of symptoms, each row with a localized name and a radio button, and
 * the last item uses a separate layout. selectedPosition is the one source of truth. A tap on the
 * row or on its radio button moves the selection and rebinds the old and new rows, and each bind
 * sets the button's checked state from selectedPosition. Binding also writes the selection into
 * selectedIndex, so observers learn of a choice once the affected rows redraw.
 */
package com.eltetra.archerfish.ui.visit.components.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.eltetra.archerfish.R
import com.eltetra.archerfish.ui.ChronicApplication
import com.eltetra.archerfish.ui.visit.create.VisitStep1Activity

class VisitSymptomAdapter(
        val context: Context,
        val items: List<VisitStep1Activity.Symptoms>,
        val selectedIndex: MutableLiveData<Int>)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * -1 means nothing is chosen yet, and while it stays -1 selectedIndex is left untouched.
     */
    var selectedPosition = -1

    class SymptomViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    class SymptomOtherViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        /**
         * View type 1 comes from getItemViewType, and only for the last position.
         */
        if (viewType == 0) {
            val view = LayoutInflater.from(context).inflate(R.layout.item_symptom, parent, false)
            return SymptomViewHolder(view)
        } else {
            val view = LayoutInflater.from(context).inflate(R.layout.item_symptom_others, parent, false)
            return SymptomOtherViewHolder(view)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is SymptomViewHolder) {
            // Each item's name is a string resource id, resolved through the application context.
            holder.itemView.findViewById<TextView>(R.id.titleTV).text = ChronicApplication.getInstance().getString(items[position].name)
            holder.itemView.findViewById<RadioButton>(R.id.radioBtn).isChecked = selectedPosition == position
            holder.itemView.setOnClickListener {
                // The click handler uses the position captured at bind time. Rebinding both rows
                // unchecks the old button and checks the new one. For example, moving from 2 to 4
                // redraws rows 2 and 4, and both binds then push 4 into selectedIndex.
                val previousSelectedPosition = selectedPosition
                selectedPosition = position
                notifyItemChanged(previousSelectedPosition)
                notifyItemChanged(position)
            }

            // Only react to user presses, not to programmatic setChecked calls
            holder.itemView.findViewById<RadioButton>(R.id.radioBtn).setOnCheckedChangeListener { buttonView, isChecked ->
                if (buttonView.isPressed) {
                    val previousSelectedPosition = selectedPosition
                    selectedPosition = position
                    notifyItemChanged(previousSelectedPosition)
                    notifyItemChanged(position)
                }
            }
        }
        // The last row gets the same selection handling as above, using its own view ids.
        if (holder is SymptomOtherViewHolder) {
            holder.itemView.findViewById<TextView>(R.id.titleTV2).text = ChronicApplication.getInstance().getString(items[position].name)
            holder.itemView.findViewById<RadioButton>(R.id.radioBtn2).isChecked = selectedPosition == position
            holder.itemView.setOnClickListener {
                val previousSelectedPosition = selectedPosition
                selectedPosition = position
                notifyItemChanged(previousSelectedPosition)
                notifyItemChanged(position)
            }
            holder.itemView.findViewById<RadioButton>(R.id.radioBtn2).setOnCheckedChangeListener { buttonView, isChecked ->
                if (buttonView.isPressed) {
                    val previousSelectedPosition = selectedPosition
                    selectedPosition = position
                    notifyItemChanged(previousSelectedPosition)
                    notifyItemChanged(position)
                }
            }
        }
        // This runs on every bind while a selection exists, so observers may receive the same
        // value several times.
        if (selectedPosition != -1) {
            selectedIndex.value = selectedPosition
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The last item uses the "others" layout
        return if (position == items.size - 1) {
            1
        } else {
            0
        }
    }

}
