/*
 * Fills a list with exactly five copies of the skeleton row layout. The rows carry no data, so
 * onBindViewHolder has nothing to set and the count never depends on any input.
 */
package com.eltetra.archerfish.ui.visit.components.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.eltetra.archerfish.R

class VisitSkeletonAdapter(private val context: Context): RecyclerView.Adapter<VisitSkeletonAdapter.SkeletonViewHolder>() {

    class SkeletonViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onBindViewHolder(holder: SkeletonViewHolder, position: Int) {
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SkeletonViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_visit_skeleton, parent, false)
        return SkeletonViewHolder(view)
    }

    override fun getItemCount(): Int {
        return 5
    }

}
