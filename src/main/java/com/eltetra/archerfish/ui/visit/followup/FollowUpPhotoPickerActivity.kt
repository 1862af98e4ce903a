/*
 * Lets the user pick at most one photo from a list of image URLs and returns it to the caller as
 * an activity result. Callers build the launch intent with createIntent and read the result with
 * getSelectedImageUrl, which share the extra keys. The URLs go into a grid fragment whose listener
 * callbacks keep selectedUrl current or open a full-screen viewer. The Next menu item ends the
 * activity with that value.
 */
package com.eltetra.archerfish.ui.visit.followup

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import com.eltetra.archerfish.R
import com.eltetra.archerfish.common.Logger
import com.eltetra.archerfish.databinding.ActivityFollowUpPhotoPickerBinding
import com.eltetra.archerfish.ui.components.ToolbarHelper
import com.eltetra.archerfish.ui.components.dialog.ImagePdfViewerDialog

class FollowUpPhotoPickerActivity : AppCompatActivity(), FollowUpPhotoGridFragment.PhotoGridListener {

    companion object {
        private const val EXTRA_IMAGE_URLS = "image_urls"
        private const val EXTRA_SELECTED_URL = "selected_url"

        fun createIntent(context: Context, imageUrls: ArrayList<String>): Intent {
            return Intent(context, FollowUpPhotoPickerActivity::class.java).apply {
                putStringArrayListExtra(EXTRA_IMAGE_URLS, imageUrls)
            }
        }

        fun getSelectedImageUrl(result: Intent): String? {
            // Returns null when the user pressed Next with nothing selected.
            return result.getStringExtra(EXTRA_SELECTED_URL)
        }
    }

    private lateinit var binding: ActivityFollowUpPhotoPickerBinding
    private val logger = Logger(this::class.java.simpleName, false)
    /**
     * Mirrors the adapter's selection through onSelectionChanged; it starts as null.
     */
    private var selectedUrl: String? = null // Holds the single selection

    private val imageUrls: ArrayList<String> by lazy {
        // An intent without the list gives an empty grid rather than a crash.
        intent.getStringArrayListExtra(EXTRA_IMAGE_URLS) ?: arrayListOf()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFollowUpPhotoPickerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        ToolbarHelper.setup(this, binding.includedToolbar.toolbar)
        binding.includedToolbar.toolbarTitle.text = ""
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        // On recreation the fragment manager restores the grid itself, so only the listener, which
        // is not saved, is attached again; adding a new fragment here would stack a duplicate.
        if (savedInstanceState == null) {
            showGridFragment()
        } else {
            (supportFragmentManager.findFragmentById(binding.containerLayout.id) as? FollowUpPhotoGridFragment)
                ?.listener = this
        }
    }

    private fun showGridFragment() {
        val gridFragment = FollowUpPhotoGridFragment.newInstance(imageUrls)
        gridFragment.listener = this
        supportFragmentManager.beginTransaction()
            .replace(binding.containerLayout.id, gridFragment)
            .commit()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_next, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.next_button -> {
                // RESULT_OK is sent even when selectedUrl is null, so callers must handle a
                // missing selection.
                val resultIntent = Intent()
                resultIntent.putExtra(
                    EXTRA_SELECTED_URL,
                    selectedUrl
                )
                setResult(Activity.RESULT_OK, resultIntent)
                finish()
            }
        }
        return true
    }

    override fun onPhotoClicked(imageUrl: String) {
        val dialog = ImagePdfViewerDialog.newInstance("", imageUrl)
        dialog.show(supportFragmentManager, "ImagePdfViewerDialog")
    }

    override fun onSelectionChanged(imageUrl: String?) {
        // Receives null when the user unchecks the current photo.
        selectedUrl = imageUrl
    }
}
