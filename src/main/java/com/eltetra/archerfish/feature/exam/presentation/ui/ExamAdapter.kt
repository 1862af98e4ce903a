package com.eltetra.archerfish.feature.exam.presentation.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.eltetra.archerfish.databinding.ItemExamBinding
import com.eltetra.archerfish.feature.exam.domain.models.Exam
import com.eltetra.archerfish.feature.exam.domain.models.getFormattedExamTime
import com.eltetra.archerfish.feature.exam.domain.models.getIconRes
import com.eltetra.archerfish.feature.exam.domain.models.getSubmitterDisplayName

class ExamAdapter(
    private val onClick: (Exam) -> Unit
) : ListAdapter<Exam, ExamAdapter.ViewHolder>(DIFF_CALLBACK) {

    companion object {
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<Exam>() {
            override fun areItemsTheSame(oldItem: Exam, newItem: Exam): Boolean = oldItem.id == newItem.id
            override fun areContentsTheSame(oldItem: Exam, newItem: Exam): Boolean = oldItem == newItem
        }
    }

    class ViewHolder(val binding: ItemExamBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(ItemExamBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val exam = getItem(position)
        with(holder.binding) {
            ivType.setImageResource(exam.type.getIconRes())
            tvExamDateTime.text = if (exam.examTime != null) exam.getFormattedExamTime() else ""
            tvSubmitter.text = exam.getSubmitterDisplayName(root.context)
            root.setOnClickListener { onClick(exam) }
        }
    }
}
