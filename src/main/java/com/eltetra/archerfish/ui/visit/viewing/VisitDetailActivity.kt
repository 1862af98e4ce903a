/*
 * Shows one visit whose id comes from the launching Intent. When the detail request completes,
 * initData marks the local status record as read, hides the progress overlay, builds the pager
 * tabs and fills the bottom sheet with status, doctor and timeline rows. initData runs again when
 * a bus event carries a newer copy of the same visit, so tab creation checks the fragment fields
 * and only adds tabs that are missing. The public add...PagerFragment and showExam methods open
 * full-screen image, PDF or audio overlays placed directly on the window's decor view; the close
 * buttons and onBackPressed remove them, and the isShowing flags track which overlay is up. The
 * activity owns the single MediaPlayer field and releases it on close, on back and on destroy.
 */
package com.eltetra.archerfish.ui.visit.viewing

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Intent
import android.media.MediaPlayer
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.signature.ObjectKey
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.tabs.TabLayout
import com.eltetra.archerfish.R
import com.eltetra.archerfish.common.ProfileHelper
import com.eltetra.archerfish.data.dbentity.VisitStatusModel
import com.eltetra.archerfish.data.source.GroupSource
import com.eltetra.archerfish.data.source.VisitStatusSource
import com.eltetra.archerfish.entity.Exam
import com.eltetra.archerfish.entity.SimpleDoctorProfile
import com.eltetra.archerfish.entity.Visit
import com.eltetra.archerfish.manager.ApiManager
import com.eltetra.archerfish.otto.OttoConfig
import com.eltetra.archerfish.otto.event.UpdateVisitEvent
import com.eltetra.archerfish.ui.ChronicApplication
import com.eltetra.archerfish.ui.components.PdfRendererHelper
import com.eltetra.archerfish.ui.components.views.TouchImageView
import com.eltetra.archerfish.ui.visit.KtBaseActivity
import com.eltetra.archerfish.ui.visit.components.adapters.VisitDetailInfoAdapter
import com.eltetra.archerfish.ui.visit.components.adapters.VisitPagerAdapter
import com.eltetra.archerfish.utils.ChatDateUtils
import com.eltetra.archerfish.utils.CommonUtils
import com.eltetra.archerfish.utils.ImageUtils
import com.eltetra.archerfish.utils.VisitUtils
import com.squareup.otto.Subscribe

import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers

import java.io.IOException
import java.io.Serializable
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import java.util.concurrent.TimeUnit

import kotlin.math.min

/**
 * The activity is its own page-change listener, so the toolbar title can follow the selected tab
 * through onPageSelected.
 */
class VisitDetailActivity : KtBaseActivity(), ViewPager.OnPageChangeListener {

    /**
     * Assigned only in onNext of the detail request. Reading it earlier throws, which is why
     * updateCurrentVisit checks isInitialized first.
     */
    private lateinit var visit: Visit
    /**
     * Keyed by user_id and filled from visit.profiles in updateBottomSheet. It is never cleared,
     * so entries build up across refreshes, and a later profile with the same id replaces the
     * earlier one.
     */
    private val profileMap = HashMap<String, SimpleDoctorProfile>()
    /**
     * Holds either the detail request or the cancel request. cancelVisit overwrites it, so
     * onDestroy disposes only the most recent one.
     */
    private var disposable: Disposable? = null
    /**
     * Set at the end of updateBottomSheet. Both menu inflation and menu handling check it.
     */
    private var allowCancel: Boolean = false
    /**
     * listFragment and listFragmentTitle are passed by reference to the pager adapter as parallel
     * lists: index i in each describes the same tab.
     */
    private val listFragment = ArrayList<Fragment>()
    private val listFragmentTitle = ArrayList<String>()
    /**
     * Maps a tab title to its icon drawable. It builds up over every updateTabs call so icons can
     * be reapplied after the tabs are rebuilt.
     */
    private val tabIconMap = HashMap<String, Int>()
    /**
     * These three fields also mark whether that tab has already been added to the pager.
     */
    private var messageFragment: MessageFragment? = null
    private var symptomFragment: SymptomFragment? = null
    private var treatmentFragment: TreatmentFragment? = null
    /**
     * Set when the cancel request completes. The next UpdateVisitEvent for this visit then
     * finishes the screen instead of refreshing it.
     */
    private var cancelledVisit: Boolean = false
    /**
     * Both overlay views are inflated once and reused each time they are opened again.
     */
    private var audioView: View? = null
    private var imagePdfView: View? = null
    private var imageGlideOptions: RequestOptions? = null
    private var mediaPlayer: MediaPlayer? = null
    /**
     * Written on the UI thread by the seek bar callbacks and read by the playback polling thread.
     * While it is true, the thread skips its progress updates so they don't fight the user's drag.
     */
    private var isSeekBarTracking: Boolean = false
    private var currentTimeTextView: TextView? = null
    /**
     * Flipped on every tap on the image. It is not reset when the overlay opens again, so the note
     * and close bar keep their last state.
     */
    private var isHidingImagePdfUI = false
    private var isShowingImagePdfView = false
    private var isShowingAudioView = false

    private lateinit var toolbarLayout: AppBarLayout
    private lateinit var statusTV: TextView
    private lateinit var secondaryTV: TextView
    private lateinit var doctorNameTV: TextView
    private lateinit var avatarImg: ImageView
    private lateinit var viewPager: ViewPager
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<*>
    private lateinit var tabLayout: TabLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var line: View
    private lateinit var bottomSheet: ConstraintLayout
    private lateinit var contentLayout: LinearLayout
    private lateinit var progressBarLayout: FrameLayout

    /**
     * The views must be found before initView uses them, and loadVisit runs last because its
     * callbacks fill those views.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        logger.d("()")
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_visit_detail_new)
        // Registers with the bus from OttoConfig so updateCurrentVisit receives UpdateVisitEvent.
        // onDestroy unregisters it.
        OttoConfig.getInstance().register(this)

        toolbarLayout = findViewById(R.id.toolbarLayout)
        viewPager = findViewById(R.id.viewPager)
        tabLayout = findViewById(R.id.tabLayout)
        recyclerView = findViewById(R.id.recycler_view)
        line = findViewById(R.id.line)
        bottomSheet = findViewById(R.id.bottom_sheet)
        contentLayout = findViewById(R.id.content_layout)
        progressBarLayout = findViewById(R.id.progress_bar_layout)
        statusTV = findViewById(R.id.statusTV)
        secondaryTV = findViewById(R.id.secondaryTV)
        doctorNameTV = findViewById(R.id.doctorNameTV)
        avatarImg = findViewById(R.id.avatarImg)

        initView()
        loadVisit()
    }

    private fun initView() {
        toolbarLayout.findViewById<TextView>(R.id.toolbar_title).setText(R.string.symptom)
        // A limit of 10 keeps the pages on either side alive, so the fragments for at most three
        // tabs are not recreated when the user switches tabs.
        viewPager.offscreenPageLimit = 10
        // The adapter gets the same list instances that updateTabs later appends to. Each append
        // is announced with notifyDataSetChanged.
        viewPager.adapter = VisitPagerAdapter(listFragmentTitle, listFragment, this@VisitDetailActivity,
                supportFragmentManager)
        viewPager.addOnPageChangeListener(this)
        // The tabs are built from the adapter's titles. They are rebuilt on each data change,
        // which is why updateTabs sets the icons again.
        tabLayout.setupWithViewPager(viewPager)
        recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)

        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet)
        bottomSheetBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {

            override fun onStateChanged(bottomSheet: View, newState: Int) {}

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // Keep the content above the visible part of the sheet
                val numerator = (bottomSheet.height - bottomSheetBehavior.peekHeight) * slideOffset
                // Worked example: sheet height 600 and peek 200. An offset of 0 gives padding 200,
                // 0.5 gives 400 and 1 gives 600. min caps the result at the sheet height.
                val targetPadding = min((numerator + bottomSheetBehavior.peekHeight).toInt(), bottomSheet.height)
                contentLayout.setPadding(0, 0, 0, targetPadding)
            }
        })

        // The line's top, relative to its parent, becomes the collapsed height, and the same value
        // is the initial bottom padding. This needs a finished layout, hence doOnLayout.
        line.doOnLayout {
            bottomSheetBehavior.peekHeight = it.top
            contentLayout.setPadding(0, 0, 0, it.top)
        }
    }

    /**
     * This member extension is visible only inside this activity. It runs action at most once per
     * call, either immediately or on the first layout pass where the view is laid out.
     */
    fun View.doOnLayout(action: (view: View) -> Unit) {
        if (ViewCompat.isLaidOut(this)) {
            action(this) // Call action immediately if view is already laid out
        } else {
            // Otherwise, add a listener to call action when the view is laid out
            viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // A global layout pass can happen before this view is laid out, so the
                    // listener stays registered until the check passes and then removes itself.
                    if (ViewCompat.isLaidOut(this@doOnLayout)) {
                        viewTreeObserver.removeOnGlobalLayoutListener(this)
                        action(this@doOnLayout)
                    }
                }
            })
        }
    }

    override fun onDestroy() {
        logger.d("()")
        // Disposing the pending request stops its callbacks from touching a finished activity.
        disposable?.apply { if (!isDisposed) dispose() }
        OttoConfig.getInstance().unregister(this)
        viewPager.removeOnPageChangeListener(this)

        // Releasing the player also ends any polling thread: its next isPlaying call throws
        // IllegalStateException, which that thread catches.
        this.mediaPlayer?.release()
        this.mediaPlayer = null

        super.onDestroy()
    }

    override fun onBackPressed() {
        // Back first dismisses the image/PDF overlay, then the audio overlay. Only when neither is
        // showing does it leave the screen.
        if (isShowingImagePdfView) {
            val decorView = window.decorView as ViewGroup
            decorView.removeView(imagePdfView)
            isShowingImagePdfView = false
        } else if (isShowingAudioView) {
            val decorView = window.decorView as ViewGroup
            decorView.removeView(audioView)
            this.mediaPlayer?.stop()
            this.mediaPlayer?.release()
            this.mediaPlayer = null
            isShowingAudioView = false
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Returning false shows no menu. invalidateOptionsMenu in updateBottomSheet calls this
        // again once allowCancel is known.
        if (allowCancel) menuInflater.inflate(R.menu.menu_remove, menu)
        return allowCancel
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Any selected item starts the cancel, because the remove menu is the only menu inflated.
        if (allowCancel) cancelVisit()
        return allowCancel
    }

    /**
     * Throws UninitializedPropertyAccessException if called before the detail request has
     * delivered a visit.
     */
    fun getVisit(): Visit = visit

    private fun loadVisit() {
        // -1 is the default for a missing extra. An explicit id of -1 is rejected in the same way.
        val id = intent.getLongExtra("id", -1L)
        if (id == -1L) {
            logger.e("Invalid visit id = $id")
            finish()
            return
        }

        // onNext only stores the visit. The screen is filled in onComplete, after the last emitted
        // visit has been stored.
        disposable = ApiManager.instance.getVisitDetail(id, object : DisposableObserver<Visit>() {

            override fun onNext(visit: Visit) {
                this@VisitDetailActivity.visit = visit
            }

            // Any load error shows its message and closes the screen, since nothing can be shown
            // without a visit.
            override fun onError(e: Throwable) {
                logger.e("getVisitDetail failed ${e.message}")
                Toast.makeText(this@VisitDetailActivity, e.message ?: e.toString(), Toast.LENGTH_SHORT).show()
                finish()
            }

            override fun onComplete() {
                initData()
            }
        })
    }

    /**
     * init view's data
     */
    private fun initData() {
        // Called both from load completion and from updateCurrentVisit, so every step must
        // tolerate running again.
        updateVisitStatus()
        progressBarLayout.visibility = View.GONE
        updateTabs()
        updateBottomSheet()
    }

    /**
     * Update status of current visit to database
     */
    private fun updateVisitStatus() {
        // A visit with no local record is left alone. A record with a terminatedReason is deleted
        // instead of being saved as read.
        val visitStatusModel = VisitStatusSource.getInstance().getByID(visit.id) ?: return
        visitStatusModel.status = VisitStatusModel.STATUS_READ
        if (visitStatusModel.terminatedReason != null) {
            VisitStatusSource.getInstance().deleteByID(visit.id)
        } else {
            VisitStatusSource.getInstance().update(visitStatusModel)
        }
    }

    /**
     * update tab layout
     */
    private fun updateTabs() {
        // Holds only the tabs added in this call. If it stays empty, nothing changed structurally
        // and the adapter is not notified.
        val iconMap = HashMap<String, Int>()
        if (symptomFragment == null) {
            symptomFragment = SymptomFragment()
            listFragment.add(symptomFragment as SymptomFragment)
            listFragmentTitle.add(getString(R.string.symptom))
            iconMap[getString(R.string.symptom)] = R.drawable.selector_tab_visit_symptom
        }
        if (messageFragment == null) {
            messageFragment = MessageFragment()
            listFragment.add(messageFragment as MessageFragment)
            listFragmentTitle.add(getString(R.string.message))
            iconMap[getString(R.string.message)] = R.drawable.selector_tab_visit_msg
        } else {
            // On a refresh, the existing message fragment receives the new visit object.
            messageFragment!!.setVisit(visit)
        }
        // The treatment tab appears only once the visit has a terminated_reason and treatment
        // data. It may appear on a later refresh, and once added it is never removed.
        if (treatmentFragment == null && visit.terminated_reason != null && visit.data?.treatment != null) {
            treatmentFragment = TreatmentFragment()
            listFragment.add(treatmentFragment as TreatmentFragment)
            listFragmentTitle.add(getString(R.string.treatment))
            iconMap[getString(R.string.treatment)] = R.drawable.selector_tab_visit_treat
        }

        // Icons are set after notifyDataSetChanged because the tabs are rebuilt from the adapter
        // titles. The rebuild clears every icon, so the icons of all known tabs are set again.
        if (!iconMap.isEmpty()) {
            viewPager.adapter?.notifyDataSetChanged()
            tabIconMap.putAll(iconMap)

            // Example: the first call adds symptom and message, and a refresh adds treatment. The
            // loop then sets icons on tabs 0, 1 and 2 from the accumulated map.
            for ((key, value) in tabIconMap) {
                // Tabs are found by title, so this relies on the titles being distinct.
                val index = listFragmentTitle.indexOf(key)
                if (index != -1) {
                    tabLayout.getTabAt(index)?.setIcon(ContextCompat.getDrawable(this, value))
                }
            }
        }
    }

    /**
     * update bottom sheet detail
     */
    private fun updateBottomSheet() {
        // visit_deadline must be non-null here, or !! throws. Times are in seconds and are
        // multiplied by 1000 for Date; for example 1700000000.5 becomes 1700000000500 ms.
        val deadline = visit.visit_deadline!!.toDouble()
        val terminatedTime = visit.terminated_time
        val expiredTime = visit.request.expire_time
        statusTV.setText(VisitUtils.getVisitStatusString(deadline,
                terminatedTime, expiredTime, visit.terminated_reason))
        statusTV.setTextColor(resources.getColor(VisitUtils.getVisitStatusColor(deadline,
                terminatedTime, expiredTime, visit.terminated_reason)))

        // The secondary line shows the completion time once the visit has one, and the deadline
        // otherwise.
        if (visit.terminated_time != null)
            secondaryTV.text = ChatDateUtils.getTimestampString(Date((visit.terminated_time!!.toDouble() * 1000).toLong()))
        else
            secondaryTV.text = ChatDateUtils.getTimestampString(Date((visit.visit_deadline!!.toDouble() * 1000).toLong()))
        secondaryTV.setTextColor(resources.getColor(VisitUtils.getVisitStatusColor(deadline,
                terminatedTime, expiredTime, visit.terminated_reason)))

        // update doctor info
        for (profile in visit.profiles) {
            profileMap[profile.user_id] = profile
        }

        // If the handler has no profile, the name is cleared and the avatar hidden.
        val handlerProfile = profileMap[visit.handler]
        if (handlerProfile != null) {
            avatarImg.visibility = View.VISIBLE
            // displayName is preferred. The first and last name are used only when it is null.
            doctorNameTV.text = handlerProfile.displayName
                    ?: CommonUtils.getNameByFirstLastName(handlerProfile.firstname, handlerProfile.lastname)

            Glide.with(avatarImg)
                    .load(handlerProfile.avatar)
                    .apply(RequestOptions()
                            .placeholder(if (handlerProfile.gender.startsWith("F")) {
                                R.mipmap.icon_default_female_avatar
                            } else {
                                R.mipmap.icon_default_male_avatar
                            })
                            .transforms(CenterCrop(), CircleCrop())
                            .signature(ObjectKey(ImageUtils.getGlideSignature(ChronicApplication.getInstance())))
                    )
                    .into(avatarImg)
        } else {
            doctorNameTV.text = null
            avatarImg.visibility = View.GONE
        }


        // Parallel lists: row i pairs titles[i] with datum[i]. The created row is always present.
        // The assistant, completed and completed-by rows are optional, in that order.
        val titles = ArrayList<String>()
        val datum = ArrayList<String>()

        if (visit.assistant != null) {
            titles.add(getString(R.string.assistant) + ":")
            // This row requires a profile for the assistant id; otherwise !! throws.
            datum.add(CommonUtils.getNameByFirstLastName(profileMap[visit.assistant]!!.firstname,
                    profileMap[visit.assistant]!!.lastname))
        }

        titles.add(getString(R.string.visit_created) + ":")
        datum.add(ChatDateUtils.getTimestampString(Date((visit.created_time!!.toDouble() * 1000).toLong())))

        if (visit.terminated_time != null) {
            titles.add(getString(R.string.visit_completed) + ":")
            datum.add(ChatDateUtils.getTimestampString(Date((visit.terminated_time!!.toDouble() * 1000).toLong())))
        }
        // Unlike the assistant row, the completed-by row is skipped when the terminator has no
        // profile.
        if (visit.terminator != null && profileMap[visit.terminator] != null) {
            titles.add(getString(R.string.visit_completed_by) + ":")
            datum.add(CommonUtils.getNameByFirstLastName(profileMap[visit.terminator]!!.firstname,
                    profileMap[visit.terminator]!!.lastname))
        }

        recyclerView.adapter = VisitDetailInfoAdapter(this, titles, datum)

        // Cancel is offered only when the visit is not terminated and the current user submitted
        // it. A terminated_time of 0 or less counts as not terminated.
        allowCancel = (visit.terminated_time == null || visit.terminated_time!! <= 0) &&
                ProfileHelper.getProfile().user_id == visit.submitter
        invalidateOptionsMenu()
    }

    /**
     * Shared by the image and PDF viewers. It fills the note, wires the close button and
     * tap-to-hide, adds the overlay to the decor view, and returns the image view for the caller
     * to load into.
     */
    private fun setupImagePdfPagerFragment(note: String?): TouchImageView {
        if (imageGlideOptions == null) {
            // override(800, 800) limits the decoded size. dontTransform keeps the image uncropped
            // so TouchImageView can zoom the whole picture.
            imageGlideOptions = RequestOptions().dontTransform()
                    .override(800, 800)
                    .placeholder(R.mipmap.image_placeholder)
                    .error(R.mipmap.image_broken)
        }

        val decorView = window.decorView as ViewGroup

        if (imagePdfView == null) {
            imagePdfView = layoutInflater.inflate(R.layout.item_visit_show_image, null)
        }

        // The close listener is set again on each call and captures the current decor view.
        imagePdfView?.findViewById<AppCompatImageView>(R.id.close_button)?.setOnClickListener {
            decorView.removeView(imagePdfView)
            isShowingImagePdfView = false
        }

        val noteTV = imagePdfView!!.findViewById<TextView>(R.id.note_text_view)
        noteTV.text = note

        val pagerImageView = imagePdfView!!.findViewById<TouchImageView>(R.id.image_view)
        // Each tap toggles the note and close bar. Hiding slides the note down and the close bar
        // up by their own heights over 300 ms; showing reverses this.
        pagerImageView.setOnClickListener {
            val autoAnimatorSet = AnimatorSet()

            val closeLayout = imagePdfView!!.findViewById<FrameLayout>(R.id.close_layout)

            if (isHidingImagePdfUI) {
                isHidingImagePdfUI = false

                autoAnimatorSet.playTogether(
                        ObjectAnimator.ofFloat(noteTV, "translationY", noteTV.height * 1f, 0f),
                        ObjectAnimator.ofFloat(closeLayout, "translationY", -closeLayout.height * 1f, 0f)
                )
            } else {
                isHidingImagePdfUI = true
                autoAnimatorSet.playTogether(
                        ObjectAnimator.ofFloat(noteTV, "translationY", 0f, noteTV.height * 1f),
                        ObjectAnimator.ofFloat(closeLayout, "translationY", 0f, -closeLayout.height * 1f)
                )
            }

            autoAnimatorSet.duration = 300
            autoAnimatorSet.start()
        }

        isShowingImagePdfView = true
        decorView.addView(imagePdfView)

        return pagerImageView
    }

    private fun setupAudioPagerFragment(filepath: String) {
        // Any previous player is released first, so at most one player exists at a time.
        this.mediaPlayer?.stop()
        this.mediaPlayer?.release()
        this.mediaPlayer = null

        val mediaPlayer = MediaPlayer()
        try {
            mediaPlayer.setDataSource(filepath)
            // prepare is synchronous. On IOException the new player is released and no overlay is
            // shown; the old one has already been released.
            mediaPlayer.prepare()
        } catch (e: IOException) {
            logger.e("Cannot open audio ${e.message}")
            mediaPlayer.release()
            return
        }
        this.mediaPlayer = mediaPlayer

        val decorView = window.decorView as ViewGroup


        if (audioView == null) {
            audioView = layoutInflater.inflate(R.layout.item_visit_show_audio, null)
        }

        // Stopping and releasing here also ends the polling thread through the exception path or
        // through isPlaying becoming false.
        audioView?.findViewById<Button>(R.id.close_btn)?.setOnClickListener {
            decorView.removeView(audioView)
            this.mediaPlayer?.stop()
            this.mediaPlayer?.release()
            this.mediaPlayer = null
            isShowingAudioView = false
        }

        val duration = this.mediaPlayer?.duration ?: 0
        // The duration is in milliseconds. Example: 125000 ms gives 2 minutes and 125 - 120 = 5
        // seconds, so "02:05".
        val hms = String.format("%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(duration.toLong()),
                TimeUnit.MILLISECONDS.toSeconds(duration.toLong()) - TimeUnit.MINUTES.toSeconds(
                        TimeUnit.MILLISECONDS.toMinutes(duration.toLong())))

        audioView?.findViewById<TextView>(R.id.duration_text_view)?.text = hms

        currentTimeTextView = audioView?.findViewById(R.id.current_tv)
        currentTimeTextView?.text = "00:00"
        val mSeekBarPlayTime = audioView?.findViewById<SeekBar>(R.id.seekBar)
        mSeekBarPlayTime?.progress = 0
        // max is the duration in ms, so progress uses the same unit as seekTo and currentPosition.
        mSeekBarPlayTime?.max = duration
        // 在拖动播放进度条时，使音乐可以随着拖动位置而改变
        mSeekBarPlayTime?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Only user drags seek the player. The thread's own progress updates arrive with
                // fromUser false and are not fed back.
                if (fromUser) {
                    this@VisitDetailActivity.mediaPlayer?.seekTo(progress)
                }

            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                isSeekBarTracking = true
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                isSeekBarTracking = false
            }
        })

        val playButton = audioView?.findViewById<ImageButton>(R.id.action_button)
        playButton?.setImageResource(R.mipmap.icon_audio_play)
        playButton?.setOnClickListener {
            // Also true when the player is null; the null-safe start below then does nothing.
            if (this.mediaPlayer?.isPlaying != true) {
                playButton.setImageResource(R.mipmap.icon_audio_stop)
                this@VisitDetailActivity.mediaPlayer?.start()

                // The thread keeps this exact instance and polls it every 100 ms for as long as it
                // plays.
                val mediaPlayer1 = this@VisitDetailActivity.mediaPlayer

                if (mediaPlayer1 != null) {
                    Thread(Runnable {
                        try {
                            // The loop ends on pause, on completion, or when the player is
                            // released, in which case isPlaying throws and the exception is caught
                            // below.
                            while (mediaPlayer1.isPlaying) {
                                if (!isSeekBarTracking) {
                                    runOnUiThread {
                                        // Skips the update if the player field has been replaced
                                        // or cleared since the thread started, so a stale thread
                                        // does not read a released player.
                                        if (this@VisitDetailActivity.mediaPlayer !== mediaPlayer1) return@runOnUiThread
                                        val selectTime = mediaPlayer1.currentPosition
                                        // 使拖放的滚动条跟随音乐的进度移动
                                        mSeekBarPlayTime?.progress = selectTime

                                        // 将Long转换成具有<分:秒形式的格式化时间
                                        val playTime = String.format("%02d:%02d",
                                                TimeUnit.MILLISECONDS.toMinutes(selectTime.toLong()),
                                                TimeUnit.MILLISECONDS.toSeconds(selectTime.toLong()) - TimeUnit.MINUTES.toSeconds(
                                                        TimeUnit.MILLISECONDS.toMinutes(selectTime.toLong())))

                                        currentTimeTextView?.text = playTime
                                    }
                                }
                                Thread.sleep(100)
                            }
                        } catch (e: IllegalStateException) {
                            logger.e("Media player has been released ${e.message}")
                        }
                        // Runs however the loop ended, including a pause, so the button returns to
                        // the play icon.
                        runOnUiThread { playButton.setImageResource(R.mipmap.icon_audio_play) }
                    }).start()
                }
            } else {
                // Pausing makes isPlaying false, which ends the polling loop; that thread then
                // resets the icon.
                this@VisitDetailActivity.mediaPlayer?.pause()
            }
        }

        // The overlay is added only once while showing. Opening another clip reuses it with the
        // new player.
        if (!isShowingAudioView) {
            isShowingAudioView = true
            decorView.addView(audioView)
        }
    }

    fun addImagePagerFragment(url: String?, note: String?) {
        // thumbnail(.1f) loads a tenth-size version first. The progress bar below is hidden right
        // away, before the full image arrives.
        val pagerImageView = setupImagePdfPagerFragment(note)
        Glide.with(this)
                .load(url)
                .apply(imageGlideOptions!!)
                .thumbnail(.1f)
                .into(pagerImageView)

        imagePdfView?.findViewById<ProgressBar>(R.id.progress_bar)!!.visibility = View.GONE
    }

    fun addAudioPagerFragment(url: String, filename: String) {
        // Audio is cached in filesDir by filename. The download runs off the UI thread and only
        // when the file is missing; the player is then set up on the UI thread.
        val audioFile = VisitUtils.getAudioFile(filesDir, filename)

        Thread(Runnable {
            if (!audioFile.exists()) {
                ApiManager.instance.downloadFileFromUrl(url, audioFile)
            }

            runOnUiThread {
                setupAudioPagerFragment(audioFile.absolutePath)
            }
        }).start()
    }


    fun addPdfPagerFragment(examId: Int, note: String?) {
        val pagerImageView = setupImagePdfPagerFragment(note)
        // Uses the first management group, and first() throws NoSuchElementException if there are
        // none.
        val groups = GroupSource.getInstance().managementGroup
        val groupId = groups.first().group_id
        ApiManager.instance.getExam(groupId, examId,
                object : DisposableObserver<Exam?>() {
                    override fun onNext(exam: Exam) {
                        // The exam's data must hold report_file_name, and report_file when a
                        // download is needed; otherwise the String casts fail.
                        val reportFilename = exam.data["report_file_name"] as String
                        val reportFile = VisitUtils.getExamFile(filesDir, reportFilename)

                        Thread(Runnable {
                            if (!reportFile.exists()) {
                                val reportFileUrl = exam.data["report_file"] as String
                                ApiManager.instance.downloadFileFromUrl(reportFileUrl, reportFile)
                            }

                            runOnUiThread {
                                // The file is checked again after the download attempt. If it is
                                // still missing, the progress bar is hidden and a failure toast is
                                // shown.
                                if (!reportFile.exists()) {
                                    imagePdfView?.findViewById<ProgressBar>(R.id.progress_bar)?.visibility = View.GONE
                                    Toast.makeText(this@VisitDetailActivity, R.string.download_fail, Toast.LENGTH_SHORT).show()
                                    return@runOnUiThread
                                }
                                // All pages are drawn into the image view, and then the renderer
                                // is closed right away.
                                val rendererHelper = PdfRendererHelper(reportFile, pagerImageView)
                                rendererHelper.displayAllPages()
                                rendererHelper.closeRenderer()
                                (imagePdfView?.findViewById<ProgressBar>(R.id.progress_bar) as ProgressBar).visibility = View.GONE
                            }
                        }).start()
                    }

                    override fun onError(e: Throwable) {
                        logger.e("getExam failed ${e.message}")
                        // The error UI is posted with runOnUiThread, so it does not depend on
                        // which thread delivers the callback.
                        runOnUiThread {
                            imagePdfView?.findViewById<ProgressBar>(R.id.progress_bar)?.visibility = View.GONE
                            Toast.makeText(this@VisitDetailActivity, e.message ?: e.toString(), Toast.LENGTH_SHORT).show()
                        }
                    }

                    override fun onComplete() {

                    }
                })
    }


    /**
     * Fetches the exam and opens VisitDetailExamActivity with its type, its exam_time as a double,
     * and its data map. Errors are ignored, so nothing opens.
     */
    fun showExam(examId: Int) {
        val groups = GroupSource.getInstance().managementGroup
        val groupId = groups.first().group_id
        ApiManager.instance.getExam(groupId, examId,
                object : DisposableObserver<Exam?>() {
                    override fun onNext(exam: Exam) {
                        runOnUiThread {
                            var intent = Intent(this@VisitDetailActivity, VisitDetailExamActivity::class.java)
                            intent.putExtra("type", exam.type)
                            intent.putExtra("datetime", exam.exam_time!!.toDouble())
                            intent.putExtra("data", exam.data as Serializable)
                            startActivity(intent)
                        }
                    }

                    override fun onError(e: Throwable) {}

                    override fun onComplete() {
                    }
                })
    }

    private fun cancelVisit() {

        val builder = AlertDialog.Builder(this)
        // The confirmation text depends on whether data_modified_time still equals created_time.
        if (visit.data_modified_time == visit.created_time) {
            builder.setMessage(R.string.visit_cancel)

        } else {
            builder.setMessage(R.string.visit_taken_cancel)
        }

        // The request runs on the io scheduler and its result is delivered on the main thread.
        // Completion only sets cancelledVisit; the screen closes when the next UpdateVisitEvent
        // for this visit arrives.
        builder.setPositiveButton(R.string.yes) { _, _ ->
            disposable =
                    ApiManager.instance.cancelVisit(visit)
                            .map { t -> t.string() }
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeWith(object : DisposableObserver<String>() {
                                override fun onError(e: Throwable) {
                                    e.printStackTrace()
                                    Toast.makeText(this@VisitDetailActivity, e.message ?: e.toString(), Toast.LENGTH_SHORT).show()
                                }

                                override fun onNext(response: String) {
                                    logger.i("onNext = $response")
                                }

                                override fun onComplete() {
                                    cancelledVisit = true
                                }
                            })
        }
        builder.setNegativeButton(R.string.no) { _, _ -> }
        val dialog = builder.create()
        dialog.show()
    }

    @Subscribe
    fun updateCurrentVisit(event: UpdateVisitEvent) {
        // The Completable moves the handling onto the main thread, whatever thread the bus
        // delivers on.
        Completable.complete()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Events that arrive before the visit has loaded, or that belong to another
                    // visit, are ignored.
                    if (::visit.isInitialized && visit.id == event.visit.id) {
                        if (cancelledVisit) {
                            // After a cancel, the local status record is removed and the screen
                            // closes instead of refreshing.
                            VisitStatusSource.getInstance().deleteByID(visit.id)
                            finish()
                        } else {
                            // The new visit replaces the old one and initData runs again;
                            // updateTabs only adds tabs that are missing.
                            visit = event.visit
                            initData()
                        }
                    }
                }

    }

    override fun onPageScrollStateChanged(state: Int) {}

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageSelected(position: Int) {
        // The position indexes listFragmentTitle, which is kept in the same order as the tabs.
        toolbarLayout.findViewById<TextView>(R.id.toolbar_title).text = listFragmentTitle[position]
    }
}
