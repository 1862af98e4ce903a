/*
 * Shows a fixed list of image URLs as a five-column grid in which tapping a photo reports it for
 * viewing and tapping its check area makes it the one selected photo. The URLs travel through the
 * fragment arguments into an inner adapter that owns the selection. Each view holder only reports
 * taps; the adapter decides the new state, rebinds the affected cells and passes the result to the
 * listener. The host must set that listener each time the fragment is created.
 */
package com.eltetra.archerfish.ui.visit.followup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.eltetra.archerfish.common.Logger
import com.eltetra.archerfish.databinding.FragmentFollowUpPhotoGridBinding
import com.eltetra.archerfish.databinding.ItemFollowUpPhotoBinding

class FollowUpPhotoGridFragment : Fragment() {

    companion object {
        private const val ARG_IMAGE_URLS = "image_urls"

        /**
         * The list is copied into an ArrayList because Bundle can only store that type, and
         * arguments are restored automatically when the fragment is recreated.
         */
        fun newInstance(imageUrls: List<String>): FollowUpPhotoGridFragment {
            val fragment = FollowUpPhotoGridFragment()
            val args = Bundle()
            args.putStringArrayList(ARG_IMAGE_URLS, ArrayList(imageUrls))
            fragment.arguments = args
            return fragment
        }
    }

    private var _binding: FragmentFollowUpPhotoGridBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, so it is only valid while the
     * view exists.
     */
    private val binding get() = _binding!!
    private val logger = Logger(this::class.java.simpleName, false)

    /**
     * Falls back to an empty grid when no arguments were supplied, so the fragment never fails on
     * a missing list.
     */
    private val imageUrls: ArrayList<String> by lazy {
        arguments?.getStringArrayList(ARG_IMAGE_URLS) ?: arrayListOf()
    }

    /**
     * Not saved with the fragment, so after recreation it stays null until the host assigns it
     * again; calls made while it is null are dropped.
     */
    var listener: PhotoGridListener? = null
    private lateinit var adapter: FollowUpPhotoAdapter

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentFollowUpPhotoGridBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both callbacks read listener when they run rather than when the adapter is built, so a
        // listener set later is still used.
        adapter = FollowUpPhotoAdapter(imageUrls, { imageUrl ->
            listener?.onPhotoClicked(imageUrl)
        }, { imageUrl ->
            listener?.onSelectionChanged(imageUrl)
        })
        binding.recyclerView.apply {
            layoutManager = GridLayoutManager(context, 5) // 5 columns for a grid
            adapter = this@FollowUpPhotoGridFragment.adapter
            addItemDecoration(
                GridSpacingItemDecoration(
                    5,
                    10,
                    true
                )
            ) // Add spacing between items
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here keeps the fragment from holding the destroyed view hierarchy
        // while it sits on the back stack.
        _binding = null
    }

    inner class FollowUpPhotoAdapter(
        private val imageUrls: List<String>,
        private val onPhotoClick: (String) -> Unit,
        private val onSelectionChanged: (String?) -> Unit
    ) : RecyclerView.Adapter<PhotoViewHolder>() {

        /**
         * Only one URL is ever selected; a cell is drawn as checked only when its URL equals this
         * value.
         */
        private var selectedUrl: String? = null

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoViewHolder {
            val binding = ItemFollowUpPhotoBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            // Example: with A selected, checking B sets selectedUrl to B, then rebinds A (now
            // unchecked) and B (now checked) before reporting B. Unchecking a cell that is not the
            // selected one changes nothing. indexOf returns the first match, so with duplicate
            // URLs only the first position is refreshed.
            return PhotoViewHolder(binding, onPhotoClick) { imageUrl, isChecked ->
                if (isChecked) {
                    val previousUrl = selectedUrl
                    selectedUrl = imageUrl
                    previousUrl?.let { notifyItemChanged(imageUrls.indexOf(it)) }
                    notifyItemChanged(imageUrls.indexOf(imageUrl))
                    onSelectionChanged(imageUrl) // Notify the activity
                } else if (imageUrl == selectedUrl) {
                    // Clearing reports null so the listener sees that nothing is selected.
                    selectedUrl = null
                    notifyItemChanged(imageUrls.indexOf(imageUrl))
                    onSelectionChanged(null) // Notify the activity
                }
            }
        }

        override fun onBindViewHolder(holder: PhotoViewHolder, position: Int) {
            val imageUrl = imageUrls[position]
            // The checked state is worked out from selectedUrl on every bind, so recycled holders
            // never keep a stale tick.
            holder.bind(imageUrl, imageUrl == selectedUrl)
        }

        override fun getItemCount(): Int = imageUrls.size
    }

    inner class PhotoViewHolder(
        private val binding: ItemFollowUpPhotoBinding,
        private val onPhotoClick: (String) -> Unit,
        private val onCheckboxChanged: (String, Boolean) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(imageUrl: String, isSelected: Boolean) {
            Glide.with(binding.root)
                .load(imageUrl)
                .apply(
                    RequestOptions()
                        .transform(MultiTransformation(CenterCrop(), RoundedCorners(16)))
                )
                .into(binding.imageView)

            // This updates the box only from adapter state; the tap handler below never sets it
            // directly.
            binding.checkBox.isChecked = isSelected

            binding.checkLayout.setOnClickListener {
                // isSelected is the value captured at bind time, so it asks for the opposite
                // state. This stays correct because every selection change rebinds the affected
                // cells with a new value.
                onCheckboxChanged(imageUrl, !isSelected)
            }

            binding.imageView.setOnClickListener {
                onPhotoClick(imageUrl)
            }
        }
    }

    interface PhotoGridListener {
        fun onPhotoClicked(imageUrl: String)
        fun onSelectionChanged(imageUrl: String?) // Called with the single selected URL, or null when cleared
    }

    override fun onDetach() {
        super.onDetach()
        // Clears the reference to the host so the fragment does not call into a finished activity.
        listener = null
    }
}
