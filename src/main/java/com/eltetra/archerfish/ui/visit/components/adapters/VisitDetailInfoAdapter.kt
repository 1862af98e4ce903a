package com.eltetra.archerfish.ui.visit.components.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.eltetra.archerfish.R
import kotlinx.android.synthetic.main.item_visit_detail_list.view.*

class VisitDetailInfoAdapter(val context: Context, val key: List<String>, val value: List<String>) : RecyclerView.Adapter<VisitDetailInfoAdapter.InfoViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InfoViewHolder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.item_visit_detail_list, parent, false)
        return InfoViewHolder(itemView)
    }

    // The row count follows key alone, so values beyond key's size are never shown.
    override fun getItemCount(): Int = key.size


    override fun onBindViewHolder(holder: InfoViewHolder, position: Int) {
        // The lists may differ in length; a missing entry on either side shows as empty text.
        holder.itemView.leftTV.setText(if(this.key.size > position) this.key[position] else "")
        holder.itemView.rightTV.setText(if(this.value.size > position) this.value[position] else "")
    }


    class InfoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
