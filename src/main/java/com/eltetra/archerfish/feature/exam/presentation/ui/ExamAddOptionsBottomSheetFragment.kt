package com.eltetra.archerfish.feature.exam.presentation.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.eltetra.archerfish.databinding.FragmentExamAddOptionsBottomSheetBinding
import com.eltetra.archerfish.feature.exam.domain.models.ReportType
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Lets the user pick which kind of lab result to enter, then opens the add form for it.
 */
class ExamAddOptionsBottomSheetFragment : BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentExamAddOptionsBottomSheetBinding.inflate(inflater, container, false)
        binding.hba1cLayout.setOnClickListener { openForm(ReportType.HBA1C) }
        binding.cholesterolLayout.setOnClickListener { openForm(ReportType.CHOLESTEROL) }
        binding.urineLayout.setOnClickListener { openForm(ReportType.URINALYSIS) }
        binding.uricLayout.setOnClickListener { openForm(ReportType.URICACID_BLOOD) }
        binding.creatinineLayout.setOnClickListener { openForm(ReportType.CREATININE_BLOOD) }
        binding.chairStandLayout.setOnClickListener { openForm(ReportType.CHAIRSTAND) }
        binding.circumferenceLayout.setOnClickListener { openForm(ReportType.CIRCUMFERENCE) }
        binding.gripLayout.setOnClickListener { openForm(ReportType.HANDGRIP) }
        // Hidden as in the tests list: the form has no rows for these kinds
        binding.urineLayout.visibility = View.GONE
        binding.circumferenceLayout.visibility = View.GONE
        binding.gripLayout.visibility = View.GONE
        return binding.root
    }

    private fun openForm(reportType: ReportType) {
        startActivity(ExamAddFormActivity.createIntent(requireContext(), reportType))
        dismiss()
    }
}
