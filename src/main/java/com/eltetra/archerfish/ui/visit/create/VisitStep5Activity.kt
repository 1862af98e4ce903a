/*
 * Collects up to five photos, each with a note, for a visit being created and shows each one as a
 * row in containerLayout. The view model's picList holds the photos as (URI string, note) pairs.
 * Photos come from the camera, the system photo picker, a GetMultipleContents fallback, or a
 * follow-up chain where an earlier image is picked and then the follow-up camera is opened. Every
 * route ends in handlePhotoPickerResult, which skips duplicates and applies the limit before it
 * adds both a row and a picList entry. onCreate rebuilds the rows from picList, so picList, not
 * the views, is the source of truth. Submit can set an expiry time and then opens step 6.
 */
package com.eltetra.archerfish.ui.visit.create

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.signature.ObjectKey
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.eltetra.archerfish.R
import com.eltetra.archerfish.ui.ChronicApplication
import com.eltetra.archerfish.ui.visit.KtBaseActivity
import com.eltetra.archerfish.ui.visit.followup.FollowUpCameraActivity
import com.eltetra.archerfish.ui.visit.followup.FollowUpPhotoPickerActivity
import com.eltetra.archerfish.ui.visit.viewmodel.VisitCreateViewModel
import com.eltetra.archerfish.ui.visit.viewmodel.VisitCreateViewModelFactory
import com.eltetra.archerfish.utils.ImageUtils
import unnamed.UriUtils
import java.time.Instant
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneOffset

class VisitStep5Activity : KtBaseActivity() {

    private lateinit var viewModel: VisitCreateViewModel
    private lateinit var containerLayout: LinearLayout
    /**
     * This limit is checked both before the attach menu opens and for each incoming URI; the
     * picker's maxItems is a separate literal 5.
     */
    private val maxPicCount: Int = 5
    /**
     * Goes up for each row added and down for each row removed, so it follows the number of rows
     * on screen.
     */
    private var currentIndex: Int = 0
    /**
     * Mirrors the cancel-tip checkbox and starts true, so submitting without touching the checkbox
     * still sets an expiry.
     */
    private var mExpire = true

    // Permission launcher
    private val requestPermissionsLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { permissions ->
        val allGranted = permissions.values.all { it }
        // Only when every requested permission is granted does it reopen the chooser dialog, so
        // the user has to pick "take photo" again.
        if (allGranted) {
            launchPhotoPickerWithCameraOption()
        } else {
            Toast.makeText(this, R.string.reject_require_permission, Toast.LENGTH_SHORT).show()
        }
    }

    // Camera capture launcher
    private var capturedPhotoUri: Uri? = null
    /**
     * TakePicture writes into the URI it was given and returns only a success flag, so
     * capturedPhotoUri must be set before launch and is the only way to know which file was
     * written.
     */
    private val photoCaptureLauncher = registerForActivityResult(
        ActivityResultContracts.TakePicture()
    ) { success ->
        if (success) {
            // If capture fails or is cancelled, or the URI was lost, nothing is added.
            capturedPhotoUri?.let { uri ->
                handlePhotoPickerResult(listOf(uri))
            }
        }
    }

    // Photo picker launcher
    private val photoPickerLauncher = registerForActivityResult(
        ActivityResultContracts.PickMultipleVisualMedia(maxItems = 5)
    ) { uris ->
        handlePhotoPickerResult(uris)
    }

    // Fallback launcher when the system photo picker is unavailable
    private val legacyPhotoPickerLauncher = registerForActivityResult(
        ActivityResultContracts.GetMultipleContents()
    ) { uris ->
        handlePhotoPickerResult(uris)
    }

    // Follow-up photo picker launcher
    private val followUpPhotoPickerLauncher = registerForActivityResult(
        androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult()
    ) { result ->
        logger.d("result.resultCode=${result.resultCode}|result.data=${result.data}")
        if (result.resultCode == RESULT_OK && result.data != null) {
            // First link of the follow-up chain: the chosen image URL is passed to the follow-up
            // camera, whose result comes back in followUpCameraLauncher.
            val selectedUrl = FollowUpPhotoPickerActivity.getSelectedImageUrl(result.data!!)
            logger.d("selectedUrl=$selectedUrl")
            selectedUrl?.let { url ->
                // Launch follow-up camera with the selected image
                val cameraIntent = FollowUpCameraActivity.createIntent(this, url)
                // followUpCameraLauncher is declared below, but this lambda only runs after the
                // activity has finished initialising, so the property is set by then.
                followUpCameraLauncher.launch(cameraIntent)
            }
        }
    }

    // Follow-up camera launcher
    private val followUpCameraLauncher = registerForActivityResult(
        androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult()
    ) { result ->
        logger.d("result.resultCode=${result.resultCode}|result.data=${result.data}")
        if (result.resultCode == RESULT_OK && result.data != null) {
            val capturedUri = FollowUpCameraActivity.getCapturedImageUri(result.data!!)
            logger.d("capturedUri=$capturedUri")
            // A missing URI becomes an empty list, which handlePhotoPickerResult ignores.
            handlePhotoPickerResult(capturedUri?.let { listOf(it) } ?: emptyList())
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Keeps the pending capture URI, so that if the activity is recreated while the camera is
        // open, the TakePicture callback still knows which file to add.
        outState.putParcelable("capturedPhotoUri", capturedPhotoUri)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restored before any result callback can be delivered to the new instance.
        capturedPhotoUri = savedInstanceState?.getParcelable("capturedPhotoUri")
        setContentView(R.layout.activity_visit_step5)

        viewModel = ViewModelProviders.of(this, VisitCreateViewModelFactory.instance).get(
            VisitCreateViewModel::class.java
        )

        containerLayout = findViewById(R.id.containerLayout)

        // Recreates a row for each existing entry without adding it to picList again, because
        // addPhotoToUI only touches views.
        for ((uriStr, note) in viewModel.picList) {
            logger.d("uri=$uriStr|note=$note")
            addPhotoToUI(uriStr, note)
        }
    }

    /**
     * Dispatches by view id: submit, expiry checkbox, test button and the attach-file button.
     */
    fun doOnClick(view: View) {
        if (view.id == R.id.submit_button) {
            if (mExpire) {
                // Expiry is the last instant of the day three days from now, converted to epoch
                // seconds with the system zone's current offset. For example, a submit on Monday
                // gives Thursday 23:59:59 local time. When mExpire is false, expireTime is left
                // unchanged.
                viewModel.expireTime = LocalDate.now().plusDays(3).atTime(LocalTime.MAX).toEpochSecond(
                    ZoneOffset.systemDefault().rules.getOffset(Instant.now()))
            }
            val intent = Intent(this, VisitStep6Activity::class.java)
            startActivity(intent, ActivityOptionsCompat.makeSceneTransitionAnimation(this).toBundle())
        } else if (view.id == R.id.visit_cancel_tip_cb) {
            if (view is CheckBox) {
                mExpire = view.isChecked
            }
        } else if (view.id == R.id.testBtn) {
            // The test button has no action
        } else if (view.id == R.id.fileBtn) {
            // Stops the menu from opening when the list is already full. The per-URI check is
            // still needed because one multi-select can overflow the list.
            if (viewModel.picList.size >= maxPicCount) {
                val message = getString(R.string.photo_picker_max, maxPicCount)
                Toast.makeText(this, message, Toast.LENGTH_LONG).show()
                return
            }

            // Show popup menu with options
            val popup = android.widget.PopupMenu(this, view)
            popup.menuInflater.inflate(R.menu.menu_visit_attach_file, popup.menu)
            popup.setOnMenuItemClickListener { item ->
                when (item.itemId) {
                    R.id.menu_attach_photo -> {
                        launchPhotoPickerWithCameraOption()
                        true
                    }
                    R.id.menu_attach_followup_photo -> {
                        // Get followup images
                        val followupImages = viewModel.followup?.files_content
                            ?.filter { it.format == "image/jpeg" && it.url != null }
                            ?.map { it.url!! }

                        // Covers both a missing followup and a followup with no matching images.
                        if (followupImages.isNullOrEmpty()) {
                            Toast.makeText(this, getString(R.string.visit_no_followup_photo), Toast.LENGTH_LONG).show()
                        } else {
                            val intent = FollowUpPhotoPickerActivity.createIntent(
                                this,
                                ArrayList(followupImages)
                            )
                            followUpPhotoPickerLauncher.launch(intent)
                        }
                        true
                    }
                    else -> false
                }
            }

            // Remove the followup photo menu item if there is no followup visit
            if (viewModel.followup == null) {
                // Removed before show, so the follow-up option appears only when a followup
                // exists.
                popup.menu.removeItem(R.id.menu_attach_followup_photo)
            }

            popup.show()
        }
    }

    /**
     * Launches photo picker if permissions are granted.
     */
    private fun launchPhotoPicker() {
        if (ActivityResultContracts.PickVisualMedia.isPhotoPickerAvailable(this)) {
            val pickVisualMediaRequest = PickVisualMediaRequest.Builder()
                .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly)
                .build()
            photoPickerLauncher.launch(pickVisualMediaRequest)
        } else {
            // Fallback when the system photo picker is unavailable
            legacyPhotoPickerLauncher.launch("image/*")
        }
    }

    /**
     * Launches photo picker or camera based on user choice.
     */
    private fun launchPhotoPickerWithCameraOption() {
        // The order of options must match the indexes below: 0 is the camera and 1 is the album.
        val options = arrayOf(
            getString(R.string.take_photo),
            getString(R.string.album)
        )

        MaterialAlertDialogBuilder(this)
            .setItems(options) { _, which ->
                when (which) {
                    0 -> {
                        // Only the camera path needs the CAMERA permission; the album path opens
                        // without any check.
                        if (hasRequiredPermissions()) {
                            // Take photo (camera)
                            val uri = UriUtils.createImageUri(this)
                            // createImageUri may return null, in which case capturedPhotoUri is
                            // cleared and the camera is not launched.
                            capturedPhotoUri = uri
                            uri?.let { photoCaptureLauncher.launch(it) }
                        } else {
                            // Camera permission not granted, request it
                            requestPermissionsIfNeeded()
                        }
                    }
                    1 -> {
                        // Album (photo picker)
                        launchPhotoPicker()
                    }
                }
            }
            .show()
    }

    /**
     * Handles the result from photo picker or camera.
     * Checks for duplicates before adding photos.
     */
    private fun handlePhotoPickerResult(uris: List<Uri>) {
        // An empty list, as returned on cancel, changes nothing.
        if (uris.isNotEmpty()) {
            var hasDuplicates = false

            // Process each selected URI
            for (uri in uris) {
                logger.d("Processing URI: $uri")

                // Check for exact duplicates using URI comparison
                val isDuplicate = viewModel.picList.any { (existingUri, _) ->
                    val parsed = Uri.parse(existingUri)
                    val uriCompare = UriUtils()
                    uriCompare.areUrisEqual(parsed, uri)
                }

                if (isDuplicate) {
                    logger.d("Duplicate photo detected: $uri")
                    hasDuplicates = true
                    continue
                }

                // Check max limit
                if (viewModel.picList.size >= maxPicCount) {
                    logger.d("Maximum photo limit reached ($maxPicCount)")
                    Toast.makeText(
                        this,
                        getString(R.string.photo_picker_max, maxPicCount),
                        Toast.LENGTH_SHORT
                    ).show()
                    return
                }

                logger.d("Adding new photo: $uri")
                // The row is added before the picList entry. Its listeners look the entry up by
                // URI string only when they fire later, so this order is not a problem.
                addPhotoToUI(uri.toString(), "")
                // Update the ViewModel with the new photo
                viewModel.picList.add(Pair(uri.toString(), ""))
            }

            if (hasDuplicates) {
                Toast.makeText(
                    this,
                    R.string.photo_picker_duplicate,
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    private fun hasRequiredPermissions(): Boolean {
        val permissions = mutableListOf<String>()
        permissions.add(Manifest.permission.CAMERA)

        // Returns true only if every listed permission, here just CAMERA, is granted.
        return permissions.all { perm ->
            ContextCompat.checkSelfPermission(this, perm) == PackageManager.PERMISSION_GRANTED
        }
    }

    private fun requestPermissionsIfNeeded() {
        val permissions = mutableListOf<String>()
        permissions.add(Manifest.permission.CAMERA)
        // The result goes to requestPermissionsLauncher, which reopens the chooser on full grant.
        requestPermissionsLauncher.launch(permissions.toTypedArray())
    }

    /**
     * Builds and inserts one row only. The caller decides whether picList also needs a new entry.
     */
    private fun addPhotoToUI(uriString: String, note: String) {
        val inflater = LayoutInflater.from(this)
        val itemView = inflater.inflate(R.layout.item_visit_add_photo, containerLayout, false)

        // Load image into ImageView
        Glide.with(itemView.findViewById<View>(R.id.addImg)).load(Uri.parse(uriString)).apply(
            RequestOptions().transforms(CenterCrop(), RoundedCorners(20))
                .signature(ObjectKey(ImageUtils.getGlideSignature(ChronicApplication.getInstance()))))
            .into(itemView.findViewById<ImageView>(R.id.addImg))

        // Set tag for identification and close button listener
        itemView.findViewById<ImageView>(R.id.closeImg).tag = uriString
        // Removes every picList entry with this URI string, then removes the row.
        itemView.findViewById<ImageView>(R.id.closeImg).setOnClickListener { v ->
            // Remove from ViewModel using URI as key
            viewModel.picList.removeAll { it.first == uriString }
            currentIndex--
            // Remove the view
            val parent = v.parent as View
            // Assumes the close button's direct parent is the row root that was added to
            // containerLayout.
            containerLayout.removeView(parent)
        }

        // Handle description EditText
        val epEditText = itemView.findViewById<EditText>(R.id.descriptionET)
        // Rows share the same view id, so the note is taken from picList rather than saved state.
        epEditText.isSaveEnabled = false
        // The watcher is attached after setText, so filling in the saved note does not write back
        // into picList.
        epEditText.setText(note)
        epEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            // Updates the note only, keeping the URI string as the key.
            override fun afterTextChanged(s: Editable?) {
                val desc = s?.toString() ?: ""
                // Update ViewModel when description changes
                val index = viewModel.picList.indexOfFirst { it.first == uriString }
                if (index >= 0) {
                    viewModel.picList[index] = viewModel.picList[index].copy(second = desc)
                }
            }
        })

        // Add the view to the container
        containerLayout.addView(itemView, containerLayout.childCount - 1) // Insert before the last child
        // Paired with the decrement in the close listener.
        currentIndex++
    }
}
