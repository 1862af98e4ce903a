/*
 * Shows paired key and value strings as RecyclerView rows, each row putting the key on the left
 * and the value at the same index on the right.
 */
package com.eltetra.archerfish.ui.visit.components.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.eltetra.archerfish.R
import com.eltetra.archerfish.databinding.ItemVisitDetailListBinding

class VisitDetailInfoAdapter(val context: Context, val key: List<String>, val value: List<String>) : RecyclerView.Adapter<VisitDetailInfoAdapter.InfoViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InfoViewHolder {
        return InfoViewHolder(ItemVisitDetailListBinding.inflate(LayoutInflater.from(context), parent, false))
    }

    /**
     * The row count follows key only, so values past key's size are never shown.
     */
    override fun getItemCount(): Int = key.size


    override fun onBindViewHolder(holder: InfoViewHolder, position: Int) {
        // A missing value shows as empty text; with 3 keys and 2 values, the third row has its key
        // and a blank right side.
        holder.binding.leftTV.setText(if(this.key.size > position) this.key[position] else "")
        holder.binding.rightTV.setText(if(this.value.size > position) this.value[position] else "")
    }


    class InfoViewHolder(val binding: ItemVisitDetailListBinding) : RecyclerView.ViewHolder(binding.root)
}
