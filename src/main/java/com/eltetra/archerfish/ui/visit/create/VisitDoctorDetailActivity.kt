/*
 * Shows the profile of a doctor passed in under the "info" extra, then moves on to the next
 * visit-creation screen when the user confirms. onCreate fills the avatar, name and biography
 * views from that profile and keeps it in doctorDetail. doOnClick writes the profile into the
 * VisitCreateViewModel. It then opens step 1 for a new visit, or step 3 when the view model
 * already holds a follow-up.
 */
package com.eltetra.archerfish.ui.visit.create

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.signature.ObjectKey
import com.eltetra.archerfish.R
import com.eltetra.archerfish.entity.SimpleDoctorProfile
import com.eltetra.archerfish.ui.ChronicApplication
import com.eltetra.archerfish.ui.visit.KtBaseActivity
import com.eltetra.archerfish.ui.visit.viewmodel.VisitCreateViewModel
import com.eltetra.archerfish.ui.visit.viewmodel.VisitCreateViewModelFactory
import com.eltetra.archerfish.utils.CommonUtils
import com.eltetra.archerfish.utils.ImageUtils

class VisitDoctorDetailActivity : KtBaseActivity() {
    private lateinit var avatarImg: ImageView
    private lateinit var nameTV: TextView
    private lateinit var firstLastNameTV: TextView
    private lateinit var introduceTV: TextView

    private lateinit var doctorDetail: SimpleDoctorProfile

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_visit_doctor_detail)

        avatarImg = findViewById(R.id.avatarImg)
        nameTV = findViewById(R.id.nameTV)
        firstLastNameTV = findViewById(R.id.firstLastNameTV)
        introduceTV = findViewById(R.id.introduceTV)

        // The !! throws if the starting Intent has no profile under "info".
        doctorDetail = intent.getParcelableExtra("info")!!
        // The placeholder depends on gender: a value such as "Female" starts with "F" and gets the
        // female icon, while any other value gets the male icon. The ObjectKey signature is part
        // of Glide's cache key, so a cached avatar is reused only while ImageUtils returns the
        // same signature.
        Glide.with(avatarImg).load(doctorDetail.avatar)
            .apply(RequestOptions().placeholder(if (doctorDetail.gender.startsWith("F")) R.mipmap.icon_default_female_avatar else R.mipmap.icon_default_male_avatar)
                .transforms(CenterCrop(), CircleCrop()).signature(ObjectKey(ImageUtils.getGlideSignature(ChronicApplication.getInstance()))))
            .into(avatarImg)

        var firstLastName = CommonUtils.getNameByFirstLastName(doctorDetail.firstname, doctorDetail.lastname)

        // There are three cases. With no display name, only the composed name is shown. A display
        // name equal to the composed name is shown once. A different one, such as "Dr. Lee"
        // against a composed "Lee Ming", shows both on two lines.
        if (doctorDetail.displayName.isNullOrEmpty())
            nameTV.text = firstLastName
        else {
            if (doctorDetail.displayName == firstLastName)
                nameTV.text = doctorDetail.displayName
            else {
                nameTV.text = doctorDetail.displayName
                // The second name line is made visible only in this branch, so in the other cases
                // it keeps the visibility set by the layout.
                firstLastNameTV.visibility = View.VISIBLE
                firstLastNameTV.text = firstLastName
            }
        }
        // A null biography leaves introduceTV with its layout text.
        doctorDetail.biography?.let {
            introduceTV.text = it
        }
    }

    fun doOnClick(view: View) {
        val viewModel = ViewModelProviders.of(this, VisitCreateViewModelFactory.instance).get(VisitCreateViewModel::class.java)
        // The chosen doctor is stored before navigating so the next step can read it from the view
        // model.
        viewModel.doctorProfile = doctorDetail
        // With no follow-up, the flow starts at step 1. With one, the title, locations and
        // symptoms are copied from the earlier request and the flow skips to step 3.
        if (viewModel.followup == null)
            startActivity(Intent(this@VisitDoctorDetailActivity, VisitStep1Activity::class.java))
        else {
            val followup = viewModel.followup!!
            val request = followup.request
            viewModel.title = request.title
            // The null checks leave location unchanged when the request has no data. toMutableList
            // gives the view model its own list, so later edits do not touch the request's data.
            if (request.data != null && request.data!!.illness_location != null)
                viewModel.location = request.data!!.illness_location!!.toMutableList()
            if (request.data != null && request.data!!.illness_symptoms != null)
                viewModel.locationSymptoms = request.data!!.illness_symptoms!!.toMutableList()
            startActivity(Intent(this, VisitStep3Activity::class.java))
        }
    }
}
