/*
 * Shows the request side of a visit that is held by the hosting VisitDetailActivity: title,
 * description, illness locations and symptoms, recorded vitals, exam cards, and attached image or
 * audio files. Once the view exists, onViewCreated fetches the visit from the host and initData
 * fills the binding in one pass. It inflates one row per vital into vitalLayout and one card per
 * exam or file into fileLayout. Tapping a card hands control back to the host activity, which
 * opens a PDF, exam, image or audio viewer for it. Because the binding exists only while the view
 * does, initData must run after onCreateView and before onDestroyView.
 */
package com.eltetra.archerfish.ui.visit.viewing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.signature.ObjectKey
import com.eltetra.archerfish.R
import com.eltetra.archerfish.common.Logger
import com.eltetra.archerfish.databinding.FragmentVisitSymptomBinding
import com.eltetra.archerfish.entity.Visit
import com.eltetra.archerfish.entity.VisitFileContent
import com.eltetra.archerfish.ui.ChronicApplication
import com.eltetra.archerfish.utils.ChatDateUtils
import com.eltetra.archerfish.utils.ImageUtils
import com.eltetra.archerfish.utils.VitalUtils
import java.util.Date
import java.util.HashMap

class SymptomFragment : Fragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView, so the fragment keeps no reference to a
     * view hierarchy that has been torn down.
     */
    private var _binding: FragmentVisitSymptomBinding? = null

    private val logger = Logger(javaClass.simpleName, false)

    /**
     * Assigned only when the host is a VisitDetailActivity. initData reads it, so calling initData
     * before that assignment throws UninitializedPropertyAccessException.
     */
    private lateinit var visit: Visit

    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {

        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = FragmentVisitSymptomBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If the fragment sits in any other activity, or has no activity, nothing is filled in and
        // the layout keeps its defaults.
        getVisitDetailActivity()?.let {
            visit = it.getVisit()
            initData()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * The is-check also rejects null, so a detached fragment gets null rather than an exception.
     * The click listeners below call this again at tap time for the same reason.
     */
    private fun getVisitDetailActivity() : VisitDetailActivity? {
        val activity = activity
        if (activity is VisitDetailActivity) {
            return activity
        }
        return null
    }

    fun initData() {
        binding.symptomTextView.text = visit.request.title
        binding.descriptionTextView.text = visit.request.description

        // Each part of the request data is optional. A null or empty list leaves the matching view
        // at its layout-defined visibility.
        visit.request.data?.let { data ->
            data.illness_location?.let { illness_location ->
                if(illness_location.isNotEmpty()) {
                    binding.locationTextView.visibility = View.VISIBLE
                    // The locations are joined with the default ", " separator into the
                    // location_visit format string, so ["chest", "arm"] becomes "chest, arm".
                    binding.locationTextView.text = getString(R.string.location_visit, illness_location.joinToString())
                }
            }
            // Symptoms are written into the same locationTextView as locations, after any location
            // line.
            data.illness_symptoms?.let { illness_symptoms ->
                if (illness_symptoms.isNotEmpty()) {
                    binding.locationTextView.visibility = View.VISIBLE
                    // A line break is added only when a location line was already written. With
                    // locations ["head"] and symptoms ["cough"] the view shows two lines; with
                    // symptoms alone it shows one.
                    if ((binding.locationTextView.text).isNotEmpty()) {
                        binding.locationTextView.append("\n")
                    }
                    binding.locationTextView.append(getString(R.string.symptoms_visit, illness_symptoms.joinToString()))
                }
            }
            data.current_vitals?.let { current_vitals ->
                if (current_vitals.isNotEmpty()) {
                    binding.vitalLayout.visibility = View.VISIBLE
                    for (vitalModel in current_vitals) {
                        // Each vital gets its own row, inflated detached and added explicitly
                        // below, one row per entry in list order.
                        val view = LayoutInflater.from(activity)
                            .inflate(R.layout.item_symptom_vital, binding.vitalLayout, false)
                        view.findViewById<TextView>(R.id.vitalTitleTV).text =
                            VitalUtils.UI.getName(vitalModel.type) + ':'
                        view.findViewById<TextView>(R.id.vitalValueTV).text =
                            VitalUtils.UI.getVitalString(vitalModel)

                        binding.vitalLayout.visibility = View.VISIBLE
                        binding.vitalLayout.addView(view)
                    }

                }
            }
        }
        // Exam cards are added to fileLayout before any file cards, so within that layout exams
        // always come first.
        visit.request.exam?.let { exami ->
            for (exam in exami) {
                binding.fileLayout.visibility = View.VISIBLE
                val view = LayoutInflater.from(activity).inflate(
                    R.layout.item_visit_sysmptom_img,
                    binding.fileLayout, false
                )
                // This stays as the fallback icon when the exam type matches none of the branches
                // below. In that case the card also gets no click listener.
                var imgId = R.mipmap.icon_no_unchecked
                // Sleep apnea, ABPM and fall risk open a PDF pager with the exam id and title.
                // HbA1c, cholesterol and urinalysis go to showExam with only the id.
                when (exam.type) {
                    "SLEEP_APNEA" -> {
                        imgId = R.mipmap.icon_visit_exam_sleep
                        view.findViewById<ImageView>(R.id.symptomImg).setOnClickListener {
                            getVisitDetailActivity()?.addPdfPagerFragment(exam.id, exam.title)
                        }
                    }
                    "HBA1C" -> {
                        imgId = R.mipmap.icon_visit_exam_hba1c
                        view.findViewById<ImageView>(R.id.symptomImg).setOnClickListener {
                            getVisitDetailActivity()?.showExam(exam.id)
                        }
                    }
                    "ABPM" -> {
                        imgId = R.mipmap.icon_visit_exam_abpm
                        view.findViewById<ImageView>(R.id.symptomImg).setOnClickListener {
                            getVisitDetailActivity()?.addPdfPagerFragment(exam.id, exam.title)
                        }
                    }
                    "FALL_RISK" -> {
                        imgId = R.mipmap.icon_visit_exam_fall
                        view.findViewById<ImageView>(R.id.symptomImg).setOnClickListener {
                            getVisitDetailActivity()?.addPdfPagerFragment(exam.id, exam.title)
                        }
                    }
                    "CHOLESTEROL" -> {
                        imgId = R.mipmap.icon_visit_exam_cholesterol
                        view.findViewById<ImageView>(R.id.symptomImg).setOnClickListener {
                            getVisitDetailActivity()?.showExam(exam.id)
                        }
                    }
                    "GAD_7" -> {
                        imgId = R.mipmap.icon_visit_exam_gad
                        view.findViewById<ImageView>(R.id.symptomImg).setOnClickListener {
                        }
                    }
                    "RETINA_HEALTH_CHECK" -> {
                        imgId = R.mipmap.icon_visit_exam_retina
                        view.findViewById<ImageView>(R.id.symptomImg).setOnClickListener {
                        }
                    }
                    "12_LEAD_ECG" -> {
                        imgId = R.mipmap.icon_visit_exam_ecg
                        view.findViewById<ImageView>(R.id.symptomImg).setOnClickListener {
                        }
                    }
                    "URINALYSIS" -> {
                        imgId = R.mipmap.icon_visit_exam_urine
                        view.findViewById<ImageView>(R.id.symptomImg).setOnClickListener {
                            getVisitDetailActivity()?.showExam(exam.id)
                        }
                    }
                }
                // The value from ImageUtils becomes part of Glide's cache key, so a change in it
                // makes Glide load the image again instead of reusing the cached result. The image
                // is center-cropped, then its corners are rounded with a 20-pixel radius.
                Glide.with(view.findViewById<ImageView>(R.id.symptomImg)).load(imgId).apply(
                    RequestOptions().transforms(
                        CenterCrop(),
                        RoundedCorners(20)
                    ).signature(
                        ObjectKey(
                            ImageUtils.getGlideSignature(
                                ChronicApplication.getInstance()
                            )
                        )
                    )
                )
                    .into(view.findViewById<ImageView>(R.id.symptomImg))
                // exam_time is in seconds and is scaled to milliseconds for Date, so 1,500 seconds
                // becomes 1,500,000 ms. The title and the formatted time appear on separate lines.
                view.findViewById<TextView>(R.id.symptomDescriptionTV).text =
                    exam.title + "\r\n" + ChatDateUtils.getTimestampStringForVisitExam(
                        Date((1000 * exam.exam_time).toLong()))
                binding.fileLayout.addView(view)
            }
        }
        visit.request.files?.let { files ->
            if (files.isNotEmpty()) {
                // Indexes the file contents by md5 so each request file can find its content.
                // Entries with a null md5 are left out, and when two entries share an md5 the
                // later one wins.
                val contentMap = HashMap<String?, VisitFileContent>()
                visit.files_content.forEach { content ->
                    content.md5?.let { md5 -> contentMap[md5] = content }
                }
                binding.fileLayout.visibility = View.VISIBLE
                for(file in files) {
                    // Each file is handled in its own try block, so an exception from one card is
                    // logged and the loop moves on to the next file.
                    try {
                        // A request file with no content of the same md5 is skipped and gets no
                        // card.
                        contentMap[file.md5]?.let { content ->
                            val view = LayoutInflater.from(activity).inflate(
                                R.layout.item_visit_sysmptom_img,
                                binding.fileLayout, false
                            )
                            when (content.format) {
                                "image/jpeg" -> {
                                    // JPEG content is loaded from its url, with a placeholder
                                    // shown until it arrives. Tapping the card opens the image
                                    // pager with the url and the file's note.
                                    Glide.with(view.findViewById<ImageView>(R.id.symptomImg))
                                        .load(content.url)
                                        .apply(
                                            RequestOptions().placeholder(R.mipmap.image_placeholder).transforms(
                                                CenterCrop(),
                                                RoundedCorners(20)
                                            ).signature(
                                                ObjectKey(
                                                    ImageUtils.getGlideSignature(
                                                        ChronicApplication.getInstance()
                                                    )
                                                )
                                            )
                                        )
                                        .into(view.findViewById<ImageView>(R.id.symptomImg))
                                    view.findViewById<TextView>(R.id.symptomDescriptionTV).text =
                                        file.note
                                    view.findViewById<ImageView>(R.id.symptomImg)
                                        .setOnClickListener {
                                            getVisitDetailActivity()?.addImagePagerFragment(
                                                content.url,
                                                file.note
                                            )
                                        }
                                    binding.fileLayout.addView(view)
                                }
                                "audio/wav" -> {
                                    // The audio name comes from the md5, so md5 "abc" gives
                                    // "abc.wav". It is passed to the audio pager together with the
                                    // url.
                                    val fileName = "${content.md5}.wav"
                                    Glide.with(view.findViewById<ImageView>(R.id.symptomImg))
                                        .load(R.mipmap.icon_visit_audio)
                                        .apply(
                                            RequestOptions().transforms(
                                                CenterCrop(),
                                                RoundedCorners(20)
                                            ).signature(
                                                ObjectKey(
                                                    ImageUtils.getGlideSignature(
                                                        ChronicApplication.getInstance()
                                                    )
                                                )
                                            )
                                        )
                                        .into(view.findViewById<ImageView>(R.id.symptomImg))
                                    view.findViewById<TextView>(R.id.symptomDescriptionTV).text =
                                        file.note
                                    view.findViewById<ImageView>(R.id.symptomImg)
                                        .setOnClickListener {
                                            // When the content has no url, tapping the card does
                                            // nothing.
                                            content.url?.let { url ->
                                                getVisitDetailActivity()?.addAudioPagerFragment(
                                                    url,
                                                    fileName
                                                )
                                            }
                                        }
                                    binding.fileLayout.addView(view)
                                }
                                else -> logger.e("Unsupported file format ${content.format}")
                            }
                        }
                    } catch (e: Exception) {
                        logger.e(e.localizedMessage)
                    }
                }
            }
        }
    }

}
