/*
 * Shows child groups as rows, each with a round logo, the parent group's name and the child's
 * name. A tap hands the tapped child group to an optional callback. onCreateViewHolder inflates a
 * row, and onBindViewHolder picks the logo, loads it through Glide and wires the click.
 * parentGroup is shared by every row and is a var, so replacing it changes what later binds show.
 */
package com.eltetra.archerfish.ui.visit.components.adapters

import android.app.Activity
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.signature.ObjectKey
import com.eltetra.archerfish.R
import com.eltetra.archerfish.data.dbentity.Group4DbModel
import com.eltetra.archerfish.ui.ChronicApplication
import com.eltetra.archerfish.utils.ImageUtils

/**
 * childGroups sets both the row count and the row order; activity is only used for inflating rows.
 */
class VisitGroupAdapter(
        val activity: Activity,
        private val childGroups: List<Group4DbModel>,
        var parentGroup: Group4DbModel?,
        val callback: ((Group4DbModel) -> Unit)? = null)
    : RecyclerView.Adapter<VisitGroupAdapter.VisitHolder>() {

    class VisitHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VisitHolder {
        val view = LayoutInflater.from(activity).inflate(R.layout.item_visit_group, parent, false)
        return VisitHolder(view)
    }

    override fun getItemCount(): Int {
        return childGroups.size
    }

    override fun onBindViewHolder(holder: VisitHolder, position: Int) {
        val childGroup = childGroups[position]
        // The child's own logo takes precedence over the parent's
        var logo: String? = ""
        if (parentGroup != null && !TextUtils.isEmpty(parentGroup?.logo)) {
            logo = parentGroup?.logo
        }

        if (!TextUtils.isEmpty(childGroup.logo)) {
            logo = childGroup.logo
        }
        if (!TextUtils.isEmpty(logo)) {
            // Loads go through the application context. The ImageUtils signature becomes part of
            // Glide's cache key, so a new signature makes Glide fetch the logo again instead of
            // reusing a cached copy.
            Glide.with(ChronicApplication.getInstance())
                    .load(logo)
                    .apply(RequestOptions()
                            .placeholder(R.mipmap.icon_care_team_love)
                            .transforms(CenterCrop(), CircleCrop())
                            .signature(ObjectKey(ImageUtils.getGlideSignature(ChronicApplication.getInstance())))
                    )
                    .into(holder.itemView.findViewById<ImageView>(R.id.logo))
        } else {
            val logoView = holder.itemView.findViewById<ImageView>(R.id.logo)
            // Clearing cancels any load still pending from this view's earlier binding, so an old
            // logo cannot land on a recycled row after the placeholder is set.
            Glide.with(ChronicApplication.getInstance()).clear(logoView)
            logoView.setImageResource(R.mipmap.icon_care_team_love)
        }
        if (parentGroup != null) {
            holder.itemView.findViewById<TextView>(R.id.parent_tv).text = parentGroup?.name
        }
        holder.itemView.findViewById<TextView>(R.id.message_group_name_text_view).text = childGroup.name
        holder.itemView.setOnClickListener {
            // With no callback the tap does nothing.
            callback?.let { it(childGroup) }
        }
    }

}
