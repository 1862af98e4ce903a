/*
 * Lets the user pick a doctor, or "any" doctor, for a visit in the group whose id is held by the
 * visit view model. The group's visit handling mode decides which of the two choices appear. When
 * the doctor list is shown, it first holds five skeleton placeholder rows while doctors are
 * fetched on an IO thread, filtered to this group's visit-handling staff and collected into
 * doctorProfiles. When the stream ends, with or without an error, the real adapter replaces the
 * placeholders. The request is disposed in onDestroy.
 */
package com.eltetra.archerfish.ui.visit.create

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.eltetra.archerfish.R
import com.eltetra.archerfish.data.source.GroupSource
import com.eltetra.archerfish.entity.SimpleDoctorProfile
import com.eltetra.archerfish.manager.ApiManager
import com.eltetra.archerfish.ui.components.IntentHorizonRecyclerDivider
import com.eltetra.archerfish.ui.visit.KtBaseActivity
import com.eltetra.archerfish.ui.visit.components.adapters.VisitDoctorAdapter
import com.eltetra.archerfish.ui.visit.viewmodel.VisitCreateViewModel
import com.eltetra.archerfish.ui.visit.viewmodel.VisitCreateViewModelFactory
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers

class VisitChooseDoctorActivity : KtBaseActivity() {
    private var disposable: Disposable? = null

    private lateinit var anyConstraintLayout: ConstraintLayout

    /**
     * Filled by onNext and shared with doctorAdapter, which is built on this same list. Rows
     * appear only after the adapter swap and notifyDataSetChanged.
     */
    val doctorProfiles: MutableList<SimpleDoctorProfile> = ArrayList();
    lateinit var doctorAdapter: VisitDoctorAdapter
    /**
     * Placeholder adapter: it always reports five rows and binds nothing, so only the skeleton
     * layout shows while doctors load.
     */
    class VisitDoctorSkeletonAdapter(private val context: Context) :
        RecyclerView.Adapter<VisitDoctorSkeletonAdapter.SkeletonViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SkeletonViewHolder {
            val view = LayoutInflater.from(context)
                .inflate(R.layout.item_visit_doctor_skeleton, parent, false)
            return SkeletonViewHolder(view)
        }

        override fun getItemCount(): Int {
            return 5
        }

        override fun onBindViewHolder(holder: SkeletonViewHolder, position: Int) {

        }

        class SkeletonViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_visit_choose_doctors)
        val viewModel = ViewModelProviders.of(this@VisitChooseDoctorActivity, VisitCreateViewModelFactory.instance).get(VisitCreateViewModel::class.java)

        // group_id must be set before this screen starts. The !! throws if it is null, and the
        // group must be known to GroupSource.
        var handlingMode = GroupSource.getInstance().getById(viewModel.group_id!!).config_visit_handling_mode
        logger.d("handlingMode=" + handlingMode)

        var showAny:Boolean = false
        var showRecycler:Boolean = false
        // PREEMPT shows only the "any" option, SPECIFY only the list, and SPECIFY_PREEMPT both.
        // Any other mode hides both and only logs.
        if ("PREEMPT".equals(handlingMode)) {
            showAny = true
            logger.e(handlingMode + " mode should have skipped VisitChooseDoctorActivity")
        } else if ("SPECIFY".equals(handlingMode)) {
            showRecycler = true
        } else if ("SPECIFY_PREEMPT".equals(handlingMode)) {
            showRecycler = true
            showAny = true
        } else {
            logger.e("Unsupported handling mode: " + handlingMode)
        }

        anyConstraintLayout = findViewById(R.id.any_constraintLayout)
        if (showAny) {
            anyConstraintLayout.setOnClickListener{
                // Clearing doctorProfile leaves the visit without a chosen doctor. A visit with a
                // followup skips ahead to step 3; otherwise it starts at step 1.
                viewModel.doctorProfile = null
                if(viewModel.followup == null) {
                    startActivity(Intent(this@VisitChooseDoctorActivity,VisitStep1Activity::class.java))
                }else{
                    startActivity(Intent(this@VisitChooseDoctorActivity,VisitStep3Activity::class.java))
                }
            }
        } else {
            anyConstraintLayout.visibility = View.GONE
        }

        var recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        if(!showRecycler){
            recyclerView.visibility = View.GONE
            // Returning here leaves doctorAdapter uninitialized and starts no request, so nothing
            // later in this activity may read doctorAdapter in this mode.
            return
        }

        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recyclerView.addItemDecoration(IntentHorizonRecyclerDivider(this, 1))

        // For a followup, the followup's handler is passed to the adapter, and that handler must
        // not be null.
        doctorAdapter = VisitDoctorAdapter(this, doctorProfiles,if(viewModel.followup == null) null else viewModel.followup!!.handler!!)
        
        recyclerView.adapter = VisitDoctorSkeletonAdapter(this)
        disposable = ApiManager.instance.getDoctors()
            .map { list ->
                val profileResponses : MutableList<SimpleDoctorProfile> = ArrayList()
                // Keeps a doctor only if it belongs to the chosen group, is staff and handles
                // visits. For example, staff from another group, or a staff member with
                // handle_visit false, is dropped.
                if (!list.isEmpty()) {
                    for (doctor in list) {
                        if (doctor.group_id == viewModel.group_id
                            && doctor.is_staff
                            && doctor.handle_visit
                        ) {
                            val CREATOR = SimpleDoctorProfile.CREATOR
                            profileResponses.add(
                                SimpleDoctorProfile(
                                    doctor.user_id,
                                    doctor.display_name,
                                    doctor.firstname,
                                    doctor.lastname,
                                    doctor.gender,
                                    doctor.dob,
                                    doctor.avatar,
                                    null,
                                    null,
                                    doctor.language,
                                    doctor.group_id,
                                    doctor.biography
                                )
                            )
                        }
                    }
                }
                profileResponses
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableObserver<List<SimpleDoctorProfile>>() {
                override fun onNext(profiles: List<SimpleDoctorProfile>) {
                    System.out.println("===profile===" + profiles.size)
                    doctorProfiles.addAll(profiles)
                }

                // A failed request still swaps in the real adapter. It shows whatever profiles
                // were added before the error, possibly none, instead of leaving the placeholders
                // on screen.
                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    recyclerView.adapter = doctorAdapter
                    doctorAdapter.notifyDataSetChanged()
                }

                override fun onComplete() {
                    recyclerView.adapter = doctorAdapter
                    doctorAdapter.notifyDataSetChanged()
                }
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        if (disposable != null && !disposable!!.isDisposed) {
            disposable!!.dispose()
        }
    }
}
