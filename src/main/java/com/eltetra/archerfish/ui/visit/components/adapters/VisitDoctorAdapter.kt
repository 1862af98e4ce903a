/*
 * Lists doctor profiles as RecyclerView rows and opens a doctor's detail screen on tap. Binding
 * loads a circular avatar with Glide under a gender-based placeholder, picks the display name or a
 * first-and-last-name fallback, and marks the profile matching lastDoctor. The tap handler passes
 * the whole profile in the intent and runs a shared-element transition on the avatar and name
 * views.
 */
package com.eltetra.archerfish.ui.visit.components.adapters

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityOptionsCompat
import androidx.core.util.Pair
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.signature.ObjectKey
import com.eltetra.archerfish.R
import com.eltetra.archerfish.entity.SimpleDoctorProfile
import com.eltetra.archerfish.ui.ChronicApplication
import com.eltetra.archerfish.ui.visit.create.VisitDoctorDetailActivity
import com.eltetra.archerfish.utils.CommonUtils
import com.eltetra.archerfish.utils.ImageUtils
import com.eltetra.archerfish.databinding.ItemVisitDoctorBinding

class VisitDoctorAdapter(val activity: Activity, private val doctorProfiles: List<SimpleDoctorProfile>, val lastDoctor: String? = null) : RecyclerView.Adapter<VisitDoctorAdapter.VisitHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VisitHolder {
        return VisitHolder(ItemVisitDoctorBinding.inflate(LayoutInflater.from(activity),parent,false))
    }

    override fun getItemCount(): Int = doctorProfiles.size

    override fun onBindViewHolder(holder: VisitHolder, position: Int) {
        val doctorProfile = doctorProfiles.get(position)

        // The placeholder check is case-sensitive: a gender of "Female" gets the female icon,
        // while "female" or any other value gets the male icon. The signature value from
        // ImageUtils becomes part of Glide's cache key, so cached avatars are reused only while
        // that value stays the same.
        Glide.with(holder.binding.avatarImage).load(doctorProfile.avatar).apply(RequestOptions()
                .placeholder(when{doctorProfile.gender.startsWith("F")->R.mipmap.icon_default_female_avatar else -> R.mipmap.icon_default_male_avatar})
                .transforms(CenterCrop(),CircleCrop())
                .signature(ObjectKey(ImageUtils.getGlideSignature(ChronicApplication.getInstance())))
        ).into(holder.binding.avatarImage)
        // An empty or null displayName falls back to the first and last name combined by
        // CommonUtils.
        if(TextUtils.isEmpty(doctorProfile.displayName))
            holder.binding.nameTV.text = CommonUtils.getNameByFirstLastName(doctorProfile.firstname, doctorProfile.lastname)
        else holder.binding.nameTV.text = doctorProfile.displayName
        holder.binding.lastTV.text = activity.baseContext.getString(R.string.last_visited)
        // The marker shows only on the row whose user_id equals lastDoctor; INVISIBLE rather than
        // GONE keeps its space so rows line up.
        holder.binding.lastTV.visibility  = when (doctorProfile.user_id == lastDoctor){
            true -> View.VISIBLE
            else -> View.INVISIBLE
        }
        holder.binding.descriptionTV.text = doctorProfile.biography
        holder.binding.responseTV.text = "Response in 24 hours"

        holder.itemView.setOnClickListener {
            // The profile goes under the key "info", and the avatar and name views are paired with
            // their own transition names so the target activity can animate views that carry the
            // same names.
            var intent = Intent(activity,VisitDoctorDetailActivity::class.java)
            intent.putExtra("info",doctorProfile)
            var p1 = Pair(holder.binding.avatarImage as View, ViewCompat.getTransitionName(holder.binding.avatarImage))
            var p2 = Pair(holder.binding.nameTV as View, ViewCompat.getTransitionName(holder.binding.nameTV))
            val options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, p1, p2)
            ActivityCompat.startActivity(activity,intent,options.toBundle())
        }
    }


    class VisitHolder(val binding: ItemVisitDoctorBinding): RecyclerView.ViewHolder(binding.root)
}
