/*
 * Shows a checkbox list of string-resource titles and records the ticked rows as positions in
 * selectedItems. Each bound row gets two listeners: one on the checkbox that acts only on a direct
 * press, and one on the whole row. Both flip the position in the list and rebind all rows, and
 * binding sets each checkbox from the list.
 */
package com.eltetra.archerfish.ui.visit.components.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.recyclerview.widget.RecyclerView
import com.eltetra.archerfish.ui.ChronicApplication

class VisitSymptomStep2Adapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {
    constructor(context: Context, items: List<Int>) : super() {
        this.context = context
        this.items = items
    }
    val context: Context
    val items: List<Int>
    /**
     * Holds positions, not resource ids. The getter returns this same list, so edits made by a
     * caller show at the next bind.
     */
    private var selectedItems = ArrayList<Int>()

    fun getSelectedItems(): ArrayList<Int> {
        return selectedItems
    }

    fun setSelectedItems(selectedItems: ArrayList<Int>) {
        this.selectedItems = selectedItems
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(
            com.eltetra.archerfish.R.layout.item_symptom,
            parent, false
        )
        return SymptomViewHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    class SymptomViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            // Hides the radio button and shows the checkbox, so the shared item layout works as a
            // multi-select row.
            itemView.findViewById<AppCompatRadioButton>(com.eltetra.archerfish.R.id.radioBtn).setVisibility(View.GONE)
            itemView.findViewById<AppCompatCheckBox>(com.eltetra.archerfish.R.id.checkBtn).setVisibility(View.VISIBLE)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder.itemView.findViewById<TextView>(com.eltetra.archerfish.R.id.titleTV).setText(
            ChronicApplication.getInstance().getString(items[position])
        )
        val checkBtn = holder.itemView.findViewById<AppCompatCheckBox>(com.eltetra.archerfish.R.id.checkBtn)
        // On a recycled holder the previous listener is still attached and fires here, but its
        // isPressed check stops this programmatic change from toggling the selection.
        checkBtn.isChecked = selectedItems.contains(position)
        checkBtn.setOnCheckedChangeListener { buttonView, isChecked ->
            if (buttonView.isPressed) {
                if (selectedItems.contains(position)) {
                    // Boxing selects remove(Object): with [0, 2] and position 2 this removes the
                    // value 2, not the element at index 2.
                    selectedItems.remove(Integer.valueOf(position))
                } else {
                    selectedItems.add(position)
                }
                this@VisitSymptomStep2Adapter.notifyDataSetChanged()
            }
        }

        holder.itemView.setOnClickListener(View.OnClickListener {
            if (selectedItems.contains(position)) {
                selectedItems.remove(Integer.valueOf(position))
                // This also fires the checkbox listener, but the box is not pressed, so the
                // position is not toggled a second time.
                checkBtn.setChecked(false)
            } else {
                selectedItems.add(position)
                checkBtn.setChecked(true)
            }
            this@VisitSymptomStep2Adapter.notifyDataSetChanged()
        })
    }

    /**
     * onCreateViewHolder ignores the view type, so the last row inflates the same layout as every
     * other row.
     */
    override fun getItemViewType(position: Int): Int {
        if (position == items.size - 1)
            return 1
        else
            return 0
    }
}
