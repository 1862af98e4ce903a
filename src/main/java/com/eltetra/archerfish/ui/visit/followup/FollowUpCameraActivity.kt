/*
 * Captures one photo with the back camera over a translucent reference image, lets the user accept
 * or retake it, and returns the accepted file's Uri as the result data. onCreate wires the
 * capture, accept and cancel buttons and starts CameraX once the camera permission is held, either
 * at once or from the permission callback. takePhoto writes a JPEG into the app's external
 * Pictures directory and stores its Uri in capturedUri, which switches the screen to confirmation.
 * showCaptureScreen deletes that file and clears capturedUri, so cancel either retakes or closes
 * depending on whether a photo is pending. Callers build the launch intent with createIntent and
 * read the result with getCapturedImageUri.
 */
package com.eltetra.archerfish.ui.visit.followup

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.drawable.Animatable2
import android.graphics.drawable.AnimatedVectorDrawable
import android.graphics.drawable.Drawable
import android.media.MediaActionSound
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.MotionEvent
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.google.common.util.concurrent.ListenableFuture
import com.eltetra.archerfish.R
import com.eltetra.archerfish.common.Logger
import com.eltetra.archerfish.databinding.ActivityFollowUpCameraBinding
import java.io.File

class FollowUpCameraActivity : AppCompatActivity() {

    private lateinit var binding: ActivityFollowUpCameraBinding
    /**
     * Read from the launch intent on first use, which is the showCaptureScreen call at the end of
     * onCreate; null when the extra was not set.
     */
    private val imageUrl: String? by lazy { intent.getStringExtra(EXTRA_SELECTED_URL) }
    private lateinit var cameraProviderFuture: ListenableFuture<ProcessCameraProvider>
    /**
     * Assigned only inside the camera provider listener, so takePhoto checks isInitialized first
     * and taps made before the camera is set up do nothing.
     */
    private lateinit var imageCapture: ImageCapture
    private lateinit var mediaSound: MediaActionSound
    /**
     * Non-null only while a saved photo waits to be accepted or discarded; the cancel button and
     * confirmPhoto both branch on or return it.
     */
    private var capturedUri: Uri? = null
    
    private val logger = Logger(this::class.java.simpleName, false)

    companion object {
        private const val EXTRA_SELECTED_URL = "selected_url"

        fun createIntent(context: Context, imageUrl: String): Intent {
            return Intent(context, FollowUpCameraActivity::class.java).apply {
                putExtra(EXTRA_SELECTED_URL, imageUrl)
            }
        }

        // Reads the data Uri that confirmPhoto put on the result, a file Uri under the app's
        // external Pictures directory.
        fun getCapturedImageUri(result: Intent): Uri? {
            return result.data
        }
        
        private const val REQUEST_CODE_PERMISSIONS = 10
        private val REQUIRED_PERMISSIONS = arrayOf(Manifest.permission.CAMERA)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFollowUpCameraBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Requested before the permission check so the same future serves startCamera from either
        // path.
        cameraProviderFuture = ProcessCameraProvider.getInstance(this)

        if (allPermissionsGranted()) {
            startCamera()
        } else {
            requestPermissions(REQUIRED_PERMISSIONS, REQUEST_CODE_PERMISSIONS)
        }

        val avdPress = ContextCompat.getDrawable(this, R.drawable.avd_capture_button_press) as AnimatedVectorDrawable
        val avdRelease = ContextCompat.getDrawable(this, R.drawable.avd_capture_button_release) as AnimatedVectorDrawable
        val idleDrawable = ContextCompat.getDrawable(this, R.drawable.ic_camera_capture_button)

        // Return to the idle icon once the release animation has finished
        avdRelease.registerAnimationCallback(object : Animatable2.AnimationCallback() {
            override fun onAnimationEnd(drawable: Drawable?) {
                binding.captureButton.setImageDrawable(idleDrawable)
            }
        })

        binding.captureButton.setImageDrawable(idleDrawable)

        // Returning true for ACTION_DOWN keeps the later UP or CANCEL events coming to this
        // listener. Only ACTION_UP calls performClick, so a cancelled gesture plays the release
        // animation without taking a photo.
        binding.captureButton.setOnTouchListener { view, event ->
            return@setOnTouchListener when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    binding.captureButton.setImageDrawable(avdPress)
                    avdPress.start()
                    true
                }
                MotionEvent.ACTION_UP -> {
                    binding.captureButton.setImageDrawable(avdRelease)
                    avdRelease.start()
                    view.performClick()
                    true
                }
                MotionEvent.ACTION_CANCEL -> {
                    binding.captureButton.setImageDrawable(avdRelease)
                    avdRelease.start()
                    true
                }
                else -> false
            }
        }

        avdPress.setVisible(true, false)
        avdRelease.setVisible(true, false)

        binding.captureButton.setOnClickListener {
            takePhoto()
        }

        binding.acceptButton.setOnClickListener {
            confirmPhoto()
        }

        // With a pending photo this discards it and returns to capturing; otherwise the activity
        // finishes without calling setResult, so the caller gets RESULT_CANCELED.
        binding.cancelButton.setOnClickListener {
            if (capturedUri != null) {
                showCaptureScreen()
            } else {
                finish()
            }
        }
        
        // Loaded ahead of time so playing it at capture does not wait on loading; released in
        // onDestroy.
        mediaSound = MediaActionSound().apply { load(MediaActionSound.SHUTTER_CLICK) }

        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        
        // capturedUri is still null here, so nothing is deleted; this only shows the capture
        // button and loads the reference image.
        showCaptureScreen()
    }

    override fun onDestroy() {
        super.onDestroy()
        mediaSound.release()
    }

    private fun allPermissionsGranted() = REQUIRED_PERMISSIONS.all {
        ContextCompat.checkSelfPermission(this, it) == PackageManager.PERMISSION_GRANTED
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Other request codes are ignored; a refusal shows a message and closes the screen, since
        // there is nothing to capture without the camera.
        if (requestCode == REQUEST_CODE_PERMISSIONS) {
            if (allPermissionsGranted()) {
                startCamera()
            } else {
                Toast.makeText(this, R.string.reject_require_permission, Toast.LENGTH_SHORT).show()
                finish()
            }
        }
    }

    private fun startCamera() {
        cameraProviderFuture.addListener({
            val cameraProvider = cameraProviderFuture.get()
            val preview = Preview.Builder().build().also {
                it.setSurfaceProvider(binding.previewView.surfaceProvider)
            }
            imageCapture = ImageCapture.Builder()
                .setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY)
                .build()
            val cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA
            try {
                // Clears any use cases already bound to the shared provider, then binds preview
                // and capture to this activity's lifecycle so the camera stops with it. A binding
                // failure is only logged and leaves the preview empty.
                cameraProvider.unbindAll()
                cameraProvider.bindToLifecycle(this, cameraSelector, preview, imageCapture)
            } catch (e: Exception) {
                logger.e("Use case binding failed: ${e.localizedMessage}")
            }
        }, ContextCompat.getMainExecutor(this))
    }

    private fun takePhoto() {
        if (!::imageCapture.isInitialized) return
        // Disabled for the whole capture so a second tap cannot start an overlapping one; the
        // onError branch or the fade-in end in showCaptureScreen enables it again.
        binding.captureButton.isEnabled = false

        // Named by the current epoch milliseconds, so each capture gets a new file in app-specific
        // storage.
        val photoFile = File(
            getExternalFilesDir(Environment.DIRECTORY_PICTURES),
            "${System.currentTimeMillis()}.jpg"
        )
        val outputOptions = ImageCapture.OutputFileOptions.Builder(photoFile).build()

        // A failure to play the shutter sound is logged and does not stop the capture.
        try {
            mediaSound.play(MediaActionSound.SHUTTER_CLICK)
        } catch (e: Exception) {
            logger.e("Error playing shutter sound: ${e.localizedMessage}")
        }

        imageCapture.takePicture(
            outputOptions,
            ContextCompat.getMainExecutor(this),
            object : ImageCapture.OnImageSavedCallback {
                // The callback already runs on the main executor, so runOnUiThread runs its block
                // right away.
                override fun onImageSaved(output: ImageCapture.OutputFileResults) {
                    capturedUri = Uri.fromFile(photoFile)
                    runOnUiThread { showConfirmationScreen() }
                }

                override fun onError(exc: ImageCaptureException) {
                    runOnUiThread {
                        binding.captureButton.isEnabled = true
                        Toast.makeText(this@FollowUpCameraActivity, getString(R.string.capture_pic_error), Toast.LENGTH_SHORT).show()
                    }
                }
            }
        )
    }
    
    /**
     * Over 200 ms the capture button fades out and the accept button fades in, then the overlay
     * shows the captured photo fully opaque in place of the reference image.
     */
    private fun showConfirmationScreen() {
        binding.captureButton.animate()
            .alpha(0f)
            .setDuration(200)
            .withEndAction { binding.captureButton.visibility = View.INVISIBLE }
            .start()

        binding.acceptButton.alpha = 0f
        binding.acceptButton.visibility = View.VISIBLE
        binding.acceptButton.animate().alpha(1f).setDuration(200).start()

        binding.overlayImageView.alpha = 1f
        Glide.with(this).load(capturedUri).into(binding.overlayImageView)
    }

    private fun showCaptureScreen() {
        // Discard the previously captured photo, if any
        try {
            // Only file Uris made by takePhoto are stored here, so the Uri path is the on-disk
            // path of the photo.
            val file = capturedUri?.path?.let { File(it) }
            if (file != null && file.exists()) {
                file.delete()
            }
        } catch (e: Exception) {
            logger.e("Failed to delete temp photo: ${e.message}")
        }
        capturedUri = null

        binding.acceptButton.animate()
            .alpha(0f)
            .setDuration(200)
            .withEndAction { binding.acceptButton.visibility = View.INVISIBLE }
            .start()

        binding.captureButton.alpha = 0f
        binding.captureButton.visibility = View.VISIBLE
        // Enabling happens at the end of the fade-in, which undoes the disable from takePhoto once
        // the button is fully visible.
        binding.captureButton.animate()
            .alpha(1f)
            .setDuration(200)
            .withEndAction { binding.captureButton.isEnabled = true }
            .start()

        // The reference image is drawn at 30% opacity over the live preview as a framing guide.
        binding.overlayImageView.alpha = 0.3f
        Glide.with(this).load(imageUrl).into(binding.overlayImageView)
    }
    
    /**
     * The accept button is shown only after a successful save, so capturedUri is normally set
     * here; the file is kept, not deleted, for the caller to use.
     */
    private fun confirmPhoto() {
        val resultIntent = Intent().apply {
            data = capturedUri
        }
        setResult(Activity.RESULT_OK, resultIntent)
        finish()
    }
}
