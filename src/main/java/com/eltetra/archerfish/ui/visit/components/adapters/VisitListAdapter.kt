/*
 * Lists visit summaries, each with an unread dot, a status icon, a title and the first line of its
 * description, plus an optional trailing footer row. getItemCount and getItemViewType both read
 * showMore, so the footer exists only while that flag is true. hasMore decides whether the footer
 * says there is no more, and showTime adds time and status text to each row. These flags are plain
 * fields, so the owner must notify the adapter after changing them. A tap either passes the visit
 * id to the callback or opens VisitDetailActivity.
 */
package com.eltetra.archerfish.ui.visit.components.adapters

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.eltetra.archerfish.R
import com.eltetra.archerfish.data.dbentity.VisitStatusModel
import com.eltetra.archerfish.ui.visit.viewing.VisitDetailActivity
import com.eltetra.archerfish.utils.ChatDateUtils
import com.eltetra.archerfish.utils.VisitUtils
import java.util.Date

class VisitListAdapter(val context: Context?, val visitModels: List<VisitStatusModel>,
                       val callback: ((Long) -> Unit)? = null)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View type codes that getItemViewType returns and onCreateViewHolder compares against.
     */
    private var TYPE_CONTENT = 0
    private val TYPE_FOOT = 1
    var showMore = false
    var showTime = false
    var hasMore = true

    class VisitHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    class FootHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == TYPE_CONTENT) {
            val view = LayoutInflater.from(context).inflate(R.layout.item_visit_list, parent, false)
            return VisitHolder(view)
        } else {
            val view = LayoutInflater.from(context).inflate(R.layout.item_footer, parent, false)
            return FootHolder(view)
        }
    }

    override fun getItemCount(): Int {
        // One extra row for the footer when showMore is set
        return if (showMore)
            visitModels.size + 1
        else
            visitModels.size
    }

    override fun getItemViewType(position: Int): Int {
        // With showMore set, the footer takes the position equal to visitModels.size. For example,
        // three visits use positions 0 to 2 for content and 3 for the footer, and an empty list
        // shows only the footer at 0.
        return if (showMore) {
            if (visitModels.isEmpty())
                TYPE_FOOT
            else {
                if (position == visitModels.size) {
                    TYPE_FOOT
                } else {
                    TYPE_CONTENT
                }
            }
        } else
            TYPE_CONTENT
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is VisitHolder) {
            val visitModel = visitModels[position]
            // Unread rows show the dot. Other rows use INVISIBLE rather than GONE, so the dot's
            // space stays reserved and the row layout does not shift.
            if (visitModel.status == VisitStatusModel.STATUS_UNREAD) {
                holder.itemView.findViewById<AppCompatImageView>(R.id.dotImage).visibility = View.VISIBLE
            } else {
                holder.itemView.findViewById<AppCompatImageView>(R.id.dotImage).visibility = View.INVISIBLE
            }
            holder.itemView.findViewById<ImageView>(R.id.avatarImage).setImageResource(R.mipmap.icon_visit_status_normal)
            holder.itemView.findViewById<TextView>(R.id.symptomTV).text = visitModel.simpleTitle
            var simpleDescription = visitModel.simpleDescription
            // Only the first line of the description is shown
            val firstEnterIndex = simpleDescription.indexOf('\n')
            // For example, "Fever\nsince Monday" gives index 5 and the row shows "Fever". Text
            // with no newline gives -1 and is kept whole.
            simpleDescription = if (firstEnterIndex == -1) {
                simpleDescription
            } else {
                simpleDescription.substring(0, firstEnterIndex)
            }
            holder.itemView.findViewById<TextView>(R.id.descriptionTV).text = simpleDescription

            // A supplied callback replaces the default navigation. The default puts the visit id
            // in the "id" extra and starts nothing when context is null.
            if (callback != null) {
                holder.itemView.setOnClickListener {
                    callback.invoke(visitModel.id)
                }
            } else {
                holder.itemView.setOnClickListener {
                    val intent = Intent(context, VisitDetailActivity::class.java)
                    intent.putExtra("id", visitModel.id)
                    context?.startActivity(intent)
                }
            }


            // The status icon is derived from the deadline, terminated and expire times together
            // with the terminated reason, and it replaces the plain icon set earlier in this bind.
            holder.itemView.findViewById<ImageView>(R.id.avatarImage).setImageResource(VisitUtils.getVisitStatusImage(
                    visitModel.deadlineTime, visitModel.terminatedTime,
                    visitModel.expireTime, visitModel.terminatedReason))

            if (showTime) {
                // Date takes milliseconds, so multiplying terminatedTime by 1000 treats it as
                // seconds.
                holder.itemView.findViewById<TextView>(R.id.timeTV).text =
                        ChatDateUtils.getTimestampStringForVisit(Date((visitModel.terminatedTime * 1000).toLong()))
                holder.itemView.findViewById<TextView>(R.id.statusTV).setText(VisitUtils.getVisitStatusString(
                        visitModel.deadlineTime, visitModel.terminatedTime,
                        visitModel.expireTime, visitModel.terminatedReason))
                // The status colour needs resources, so it is skipped when context is null while
                // the text above is still set.
                context?.let { ctx ->
                    holder.itemView.findViewById<TextView>(R.id.statusTV).setTextColor(ctx.resources.getColor(VisitUtils.getVisitStatusColor(
                            visitModel.deadlineTime, visitModel.terminatedTime,
                            visitModel.expireTime, visitModel.terminatedReason)))
                }
            }
        } else if (holder is FootHolder) {
            // The footer text is only replaced once hasMore is false; until then the layout's own
            // text shows.
            if (!hasMore) {
                holder.itemView.findViewById<TextView>(R.id.footTipTV).text = context?.getString(R.string.no_more)
            }
        }
    }

}
