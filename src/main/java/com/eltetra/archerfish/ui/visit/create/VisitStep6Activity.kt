/*
 * Runs the last stage of creating a visit as a chain of steps. It resizes the chosen pictures off
 * the main thread, uploads them one by one, and makes sure every vital record has a server id,
 * queuing a background sync job when one does not. It then builds the Visit and submits it. The
 * counter and wave view split progress so that pictures fill 0–50, vitals take it to 70 and a
 * successful submit finishes at 100. Data is shared through the view model and the fields
 * fileContentList, isVitalSynced and jobId. Otto events tagged with jobId resume or fail the chain
 * after a sync, and a failure at any step offers retry (restarting at upload, not at resizing) or
 * cancel.
 */
package com.eltetra.archerfish.ui.visit.create

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.transition.Fade
import android.view.View
import android.view.Window
import android.widget.Button
import androidx.lifecycle.ViewModelProviders
import com.eltetra.archerfish.R
import com.eltetra.archerfish.common.ProfileHelper
import com.eltetra.archerfish.data.source.DataModelSource
import com.eltetra.archerfish.entity.SimpleDoctorProfile
import com.eltetra.archerfish.entity.Visit
import com.eltetra.archerfish.entity.VisitDerived
import com.eltetra.archerfish.entity.VisitFileContent
import com.eltetra.archerfish.entity.VisitRequest
import com.eltetra.archerfish.entity.VisitRequestFile
import com.eltetra.archerfish.entity.VisitSourceData
import com.eltetra.archerfish.entity.VitalModel.VitalModel
import com.eltetra.archerfish.job.SyncJobNew
import com.eltetra.archerfish.manager.ApiManager
import com.eltetra.archerfish.otto.OttoConfig
import com.eltetra.archerfish.otto.event.AddReturnEvent
import com.eltetra.archerfish.otto.event.SyncStopEvent
import com.eltetra.archerfish.ui.ChronicApplication
import com.eltetra.archerfish.ui.components.views.UpTextView
import com.eltetra.archerfish.ui.home.HomeActivity
import com.eltetra.archerfish.ui.visit.KtBaseActivity
import com.eltetra.archerfish.ui.visit.viewmodel.VisitCreateViewModel
import com.eltetra.archerfish.ui.visit.viewmodel.VisitCreateViewModelFactory
import com.eltetra.archerfish.utils.ImageUtils
import com.eltetra.archerfish.utils.MD5Utils
import com.squareup.otto.Subscribe
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers
import me.itangqi.waveloadingview.WaveLoadingView
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Response

/**
 * Final step of visit creation:
 * compresses the photos, uploads the files, syncs the vital data and submits the visit.
 */

class VisitStep6Activity : KtBaseActivity(),Consumer<Int> {

    /**
     * Every Rx subscription started here is added to this container, so that onDestroy can dispose
     * of them together and a sync error can cancel them all at once.
     */
    private val compositeDisposable = CompositeDisposable()
    private lateinit var viewModel: VisitCreateViewModel

    private lateinit var  waveLoadingView:WaveLoadingView
    private lateinit var progressTV : UpTextView


    private lateinit var continue_btn: Button
    private lateinit var cancel_btn: Button
    private lateinit var retry_btn: Button

    /**
     * Holds one entry per picture whose upload succeeded, in arrival order. startSubmitVisit later
     * pairs entry i with picList[i] to attach its note.
     */
    private val fileContentList = mutableListOf<VisitFileContent>()
    /**
     * The creation timestamp tags the SyncJobNew queued by this screen, and both event handlers
     * ignore events carrying any other id.
     */
    private val jobId = System.currentTimeMillis()
    /**
     * Becomes true when every vital record already had a server id, or once an AddReturnEvent has
     * triggered the submit; both handlers stop reacting after that.
     */
    private var isVitalSynced = false
    /**
     * This is the progress share for pictures; vitalPercent is the share after it, so the counter
     * runs 0→50 for uploads, 50→70 at submit start and 70→100 on success.
     */
    private val picPercent = 50
    private val vitalPercent = 20

    /**
     * Sent as current_vitals in the request. It is filled from AddReturnEvent or, when no sync was
     * needed, built from vitalList.
     */
    var mVitalModelList: List<VitalModel<*>>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // It is necessary to request this feature before setting the content ui
        this.window.requestFeature(Window.FEATURE_CONTENT_TRANSITIONS)
        this.window.enterTransition = Fade()
        setContentView(R.layout.activity_visit_step6)

        continue_btn = findViewById(R.id.continue_btn)
        cancel_btn = findViewById(R.id.cancel_image_button)
        retry_btn = findViewById(R.id.retry_btn)
        progressTV = findViewById(R.id.progressTV)
        waveLoadingView = findViewById(R.id.waveLoadingView)


        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(false)
            actionBar.setDisplayHomeAsUpEnabled(false)
        }

        // Registers with the bus before the chain starts, so the sync handlers are in place by the
        // time a queued job posts its events.
        OttoConfig.getInstance().register(this)

        // The pictures, vitals and form fields read by every later step come from this view model.
        viewModel = ViewModelProviders.of(this,VisitCreateViewModelFactory.instance)
            .get(VisitCreateViewModel::class.java)

        // Starts the chain; each step calls the next from its completion callback.
        optimizePhotoFile()
    }

    /**
     * Continue and cancel both clear the view model and return to HomeActivity, with CLEAR_TOP
     * dropping the activities stacked above it. Retry re-runs uploadFiles on the already resized
     * picList.
     */
    fun doOnClick(view: View) {
        if (view.id == R.id.continue_btn) {
            // 清空
            viewModel.clear()
            // go view home page
            val intent = Intent(this, HomeActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
            finish()
        }
        if (view.id == R.id.cancel_image_button) {
            viewModel.clear()
            val intent = Intent(this, HomeActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
            finish()
        }
        if (view.id == R.id.retry_btn) {
            uploadFiles()
        }
    }

    /**
     *  优化文件
     */
    private fun optimizePhotoFile() {

        // Each picList pair is (uri string, note). Resizing runs on the io thread and keeps the
        // note, and picList is replaced only on completion, so a failed resize leaves the original
        // list intact. An empty list goes straight to upload.
        if (viewModel.picList.isNotEmpty()) {
            val newPicList = mutableListOf<Pair<String, String>>()
            var d = Observable.fromIterable(viewModel.picList)
                    .map {
                        val uri = Uri.parse(it.first)
                        val path = ImageUtils.reSizeOrNotImage(
                                baseContext,
                                uri
                        )
                        Pair(path.toString(), it.second)
                    }
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(object : DisposableObserver<Pair<String, String>>() {
                        override fun onNext(t: Pair<String, String>) {
                            newPicList.add(t)
                        }

                        override fun onError(e: Throwable) {
                            e.printStackTrace()
                            showFailOption()
                        }

                        override fun onComplete() {
                            // The list is replaced in place rather than reassigned, so the view
                            // model keeps the same list object with the same order of notes.
                            viewModel.picList.clear()
                            viewModel.picList.addAll(newPicList)
                            uploadFiles()
                        }

                    })
            compositeDisposable.add(d)
        } else {
            uploadFiles()
        }


    }

    private fun uploadFiles() {
        // Resets the counter to a large black 0, undoing the smaller fail text left by an earlier
        // attempt.
        progressTV.setTextColor(Color.BLACK)
        progressTV.setTextSize(80f)
        progressTV.setText("0")

        // Cleared on every attempt so that a retry does not append duplicates of files uploaded
        // before.
        fileContentList.clear()
        if(viewModel.picList.isNotEmpty()) {
            // Each emission pairs the local uri string with the server response for that file.
            var dispose = ApiManager.instance.uploadVisitFile(baseContext, viewModel.picList,
                    object : DisposableObserver<Pair<String, Response<ResponseBody>>>() {
                        override fun onNext(result: Pair<String, Response<ResponseBody>>) {
                            // The body can be read only once, so bodyText is kept and reused for the
                            // JSON parse below.
                            var bodyText = result.second.body()?.string()
                            var code = result.second.code()
                            var errorBody = result.second.errorBody()?.string()
                            println("===onNext==" + code + "==" + bodyText + "==" + errorBody)
                            if(result.second.isSuccessful){
                                var uri = Uri.parse(result.first)
                                // The MIME type and MD5 are read from the local file through the
                                // content resolver, while the url comes from the JSON body.
                                var type = contentResolver.getType(uri)
                                var fileContent = JSONObject(bodyText)
                                fileContentList.add(VisitFileContent(
                                        url = fileContent.getString("url"),
                                        md5 = MD5Utils.encodeFileByMD5(contentResolver,uri),
                                        format = type,
                                        submitter = ProfileHelper.getProfile()?.user_id
                                ))
                                // Integer share per picture: with 3 pictures piece = 50/3 = 16, so
                                // the second success animates 16→32. onComplete then sets 50,
                                // which covers the remainder lost to rounding.
                                var piece = picPercent/viewModel.picList.size
                                updateProgress((fileContentList.size-1)*piece,fileContentList.size*piece)
                            }else{
                                showFailOption()
                                // Disposing this observer drops any later results and keeps
                                // onComplete from running, so the chain stops at the fail screen.
                                dispose()
                            }
                        }

                        override fun onComplete() {
                            println("===onComplete")
                            updateProgress(picPercent)
                            uploadVitalData()
                        }

                        override fun onError(e: Throwable) {
                            e.printStackTrace()
                            println("===onError")
                            showFailOption()
                        }
                    });
            compositeDisposable.add(dispose)
        }else{
            uploadVitalData()
        }
    }

    /**
     * Decides whether the vital records must be synced before the visit can reference them, and
     * either submits at once or queues a sync job.
     */
    fun uploadVitalData(){
        if (viewModel.vitalList.isNullOrEmpty()) {
            startSubmitVisit()
        } else {
            // Runs on the io thread. A record whose id is null or 0 is new and ends the loop,
            // after which the whole list is stored with addList. Otherwise the stored copy's
            // serverId replaces the record's id when it is positive. Example: ids 5 and 7 with
            // serverIds 12 and 0 turn the first id into 12, set allSynced to false and queue a
            // job.
            val dispose = Completable.fromCallable {
                var newDataModel = false
                var allSynced = true
                for ((key, dataModel) in viewModel.vitalList) {
                    if (dataModel.id == null || dataModel.id == 0L) {
                        newDataModel = true
                        break
                    }else{
                        var oldDataModel = DataModelSource.getInstance().getById(dataModel.id!!)
                        if(oldDataModel.serverId>0){
                            dataModel.id = oldDataModel.serverId
                        } else {
                            allSynced = false
                        }

                    }
                }
                isVitalSynced = !newDataModel && allSynced
                if (newDataModel) {
                    var data = viewModel.vitalList.values.toList()
                    DataModelSource.getInstance().addList(data)
                }
            }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        if (isVitalSynced) {
                            // Set by AddReturnEvent on an earlier attempt; otherwise built here.
                            if (mVitalModelList == null) mVitalModelList = viewModel.vitalList.values.mapNotNull { SyncJobNew.toVitalModel(it) }
                            startSubmitVisit(mVitalModelList)
                        } else {
                            ChronicApplication.getInstance().jobManager.addJobInBackground(
                                    SyncJobNew(jobId)
                            )
                        }
                    }
            compositeDisposable.add(dispose)
        }
    }

    /**
     * Builds the Visit with the current user as both submitter and patient. The profile list holds
     * the chosen doctor first with role 1 (when present), then the user with role 0 and the
     * doctor's group_id.
     */
    private fun startSubmitVisit(vital: List<VitalModel<*>>? = null) {
        // Animates the counter from 50 to 70 while the submit is in flight.
        updateProgress(picPercent,picPercent+vitalPercent)

        var visit = Visit()
        var profile = ProfileHelper.getProfile()
        visit.source_data = VisitSourceData()
        visit.source_data!!.group_id = viewModel.group_id

        visit.submitter = profile.user_id
        visit.patient = profile.user_id
        visit.handler = viewModel.doctorProfile?.user_id
        var profiles = mutableListOf<SimpleDoctorProfile>()

        if(viewModel.doctorProfile!=null) {
            viewModel.doctorProfile?.role = 1
            profiles.add(viewModel.doctorProfile!!)
        }

        profiles.add(SimpleDoctorProfile(
                user_id = profile.user_id,
                displayName = profile.display_name,
                firstname = profile.firstname,
                lastname = profile.lastname,
                gender = profile.gender,
                dob = profile.dob,
                avatar = profile.avatar,
                role = 0,
                key = null,
                language = profile.language,
                group_id = viewModel.doctorProfile?.group_id
        ))

        visit.profiles = profiles


        var request = VisitRequest(
                title = viewModel.title!!,
                description = viewModel.description!!
        )
        request.data = VisitRequest.VisitRequestData(
                illness_location = viewModel.location,
                illness_symptoms = viewModel.locationSymptoms,
                current_vitals = vital?.toTypedArray()
        )

        // The files are matched to notes by index, so the order of fileContentList must follow the
        // order of picList.
        if(fileContentList.isNotEmpty()) {
            request.files = mutableListOf()
            fileContentList.forEachIndexed { index, content ->
                (request.files as MutableList).add(VisitRequestFile(
                    md5 = content.md5!!,
                    note = viewModel.picList[index].second
                ))
            }
        }
        visit.files_content = fileContentList

        request.expire_time = viewModel.expireTime

        if(viewModel.followup!=null) {
            // If the followup visit itself derives from another followup, that id is reused;
            // otherwise the followup's own id is converted to Int.
            var derivedId =viewModel.followup!!.derived?.followup?:viewModel.followup!!.id.toInt()
            visit.derived = VisitDerived(
                    followup = derivedId, reschedule = null, recreate = null
            )
        }


        visit.request = request

        // The submit call runs on the io thread and its result arrives on the main thread; success
        // leads to the success screen and any error to the fail screen.
        val submitTask = ApiManager.instance.submitVisit(visit).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        compositeDisposable.add(submitTask.subscribe({
            logger.d("submitVisit success = $it")
            showSuccessOption()
        },{
            logger.e(it.localizedMessage)
            showFailOption()
        }))
    }

    /**
     * Handles sync status only while a sync this screen queued is still pending. Otto calls
     * subscribers on the posting thread, hence runOnUiThread. A sync error cancels all pending
     * subscriptions and shows the fail screen; a sync end does nothing here.
     */
    @Subscribe
    fun updateSyncTimeTip(syncState: SyncStopEvent) {
        if (isVitalSynced || viewModel.vitalList.isNullOrEmpty()) {
            return
        }
        if(syncState.jobId!=jobId){
            logger.e("not our need sync job=="+syncState.jobId)
            return
        }
        runOnUiThread{
            if ("com.eltetra.archerfish.syncerror".equals(syncState.syncStatus)) {
                compositeDisposable.clear()
                showFailOption()
            } else if ("com.eltetra.archerfish.syncend".equals(syncState.syncStatus)) {
                // the visit is submitted once the AddReturnEvent arrives
            }
        }
    }

    /**
     * Submits with the models returned by this screen's own sync job, then sets isVitalSynced so
     * that a repeated event is ignored. A null vitalModelList leaves the screen waiting.
     */
    @Subscribe
    fun updateAddReturn(event: AddReturnEvent) {
        logger.d("updateAddReturn")
        if(!isVitalSynced) {
            if (event.jobId != jobId) return

            event.vitalModelList?.let {
                logger.d("mVitalModelList=" + mVitalModelList)
                mVitalModelList = it
                logger.d("mVitalModelList=" + mVitalModelList)
                startSubmitVisit(mVitalModelList)
                isVitalSynced = true
            }
        }
    }
    /**
     * Hides continue and shows cancel and retry, with the counter replaced by the fail text at a
     * smaller size.
     */
    fun showFailOption() {
        continue_btn.visibility = View.GONE
        cancel_btn.visibility = View.VISIBLE
        retry_btn.visibility = View.VISIBLE
        progressTV.setTextColor(Color.BLACK)
        progressTV.setTextSize(30f)
        progressTV.setText(getString(R.string.fail))
    }
    /**
     * Hides all buttons, animates 70→100 and deletes the compressed picture copies. After 2
     * seconds it shows the success text in white and reveals only continue.
     */
    fun showSuccessOption() {
            runOnUiThread {
            cancel_btn.visibility = View.GONE
            retry_btn.visibility = View.GONE
            continue_btn.visibility = View.GONE
                updateProgress(picPercent+vitalPercent,100)
                ImageUtils.clearCompressedDirectory(baseContext)
                progressTV.postDelayed({
                    progressTV.setTextColor(Color.WHITE)
                    progressTV.setTextSize(30f)
                    progressTV.setText(getString(R.string.success))
                    continue_btn.visibility = View.VISIBLE
                },2000L)

        }
    }

    /**
     * Animates the counter between two values and passes this activity as the Consumer<Int> whose
     * accept forwards values to the wave view.
     */
    fun updateProgress(start:Int,end:Int){
        runOnUiThread{
            progressTV.showNumberWithAnimation(start, end,this)
        }
    }
    /**
     * Moves the wave fill to whatever value it receives.
     */
    override fun accept(t: Int) {
        waveLoadingView.setProgressValue(t)
    }
    /**
     * Sets the counter text directly, with no animation and without moving the wave view.
     */
    fun updateProgress(result: Int) {
        runOnUiThread{
            progressTV.setTextColor(Color.BLACK)
            progressTV.setTextSize(80f)
            progressTV.setText("$result")
        }
    }
    /**
     * Unregistering from the bus and disposing of the subscriptions stop late events and callbacks
     * from touching views after the activity is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        OttoConfig.getInstance().unregister(this)
        compositeDisposable.dispose()
    }

    override fun onBackPressed() {
        // back navigation is disabled on this screen
    }

}
