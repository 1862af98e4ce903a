/*
 * Shows the treatment text of the visit held by the hosting VisitDetailActivity, reading it once
 * when the view is created.
 */
package com.eltetra.archerfish.ui.visit.viewing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.eltetra.archerfish.common.Logger
import com.eltetra.archerfish.databinding.FragmentVisitTreatmentBinding
import com.eltetra.archerfish.entity.Visit

class TreatmentFragment : Fragment() {
    private var _binding: FragmentVisitTreatmentBinding? = null

    private val logger = Logger(javaClass.simpleName, false)

    private lateinit var visit: Visit

    /**
     * Throws if read before onCreateView or after onDestroyView, because _binding is null at those
     * times.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentVisitTreatmentBinding.inflate(inflater, container, false)
        val root: View = binding.root
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // When the host is some other activity, visit stays unset and the text view keeps its
        // layout default.
        getVisitDetailActivity()?.let {
            visit = it.getVisit()
            initData()
        }
    }

    private fun getVisitDetailActivity() : VisitDetailActivity? {
        val activity = activity
        if (activity is VisitDetailActivity) {
            return activity
        }
        return null
    }

    fun initData() {
        // If either data or treatment is null, the text is set to null, which TextView shows as
        // empty.
        binding.treatmentTextView.text = visit.data?.treatment?.text
    }

}
