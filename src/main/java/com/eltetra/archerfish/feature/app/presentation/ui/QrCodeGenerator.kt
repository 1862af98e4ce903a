/*
 * Turns QR data and a person's details into one shareable bitmap. generateQrImage first encodes
 * the data into a square black-and-white QR bitmap. If encoding fails, it reports null at once.
 * Otherwise it inflates an off-screen template, fills in the QR image and the three text fields,
 * and asks Glide for the round avatar. When that load succeeds or fails, the template is measured,
 * laid out and drawn into the bitmap passed to onComplete, so the result arrives asynchronously.
 */
package com.eltetra.archerfish.feature.app.presentation.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.eltetra.archerfish.R
import com.eltetra.archerfish.databinding.QrCodeTemplateBinding

class QrCodeGenerator {

    /**
     * Entry point; onComplete receives either the rendered template or null when QR encoding
     * throws.
     */
    fun generateQrImage(
        context: Context,
        qrData: String,
        avatar: String?,
        isMale: Boolean,
        patientName: String,
        orgName: String,
        groupName: String,
        onComplete: (Bitmap?) -> Unit
    ) {
        // Used as both width and height, so the QR image is 400×400 pixels.
        val size = 400
        // The run block returns from generateQrImage itself, so the template is never inflated
        // after a failed encode.
        val qrBitmap = generateQrBitmap(qrData, size) ?: run {
            onComplete(null)
            return
        }
        createQrImageWithBinding(context, qrBitmap, avatar, isMale, patientName, orgName, groupName, onComplete)
    }

    private fun generateQrBitmap(text: String, size: Int): Bitmap? {
        try {
            val writer = QRCodeWriter()
            // ZXing scales the modules up to fill the requested size; matrix.get(x, y) reads
            // column x, row y.
            val matrix = writer.encode(text, BarcodeFormat.QR_CODE, size, size)
            // RGB_565 is enough because only opaque black and white are written.
            val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.RGB_565)
            for (x in 0 until size) {
                for (y in 0 until size) {
                    // One setPixel call per pixel, 160,000 calls for a size of 400.
                    bitmap.setPixel(x, y, if (matrix.get(x, y)) Color.BLACK else Color.WHITE)
                }
            }
            return bitmap
        } catch (e: Exception) {
            // Any encoding error, such as data too long for a QR code, is logged and becomes a
            // null result.
            e.printStackTrace()
            return null
        }
    }

    private fun createQrImageWithBinding(
        context: Context,
        qrBitmap: Bitmap,
        avatar: String?,
        isMale: Boolean,
        patientName: String,
        orgName: String,
        groupName: String,
        onComplete: (Bitmap?) -> Unit
    ) {
        // No parent is given, so the view is never attached to a window and must be measured and
        // drawn by hand.
        val binding = QrCodeTemplateBinding.inflate(LayoutInflater.from(context))
        binding.qrCodeImageView.setImageBitmap(qrBitmap)
        binding.nameTextView.text = patientName
        binding.orgTextView.text = orgName
        binding.groupTextView.text = groupName

        // The same gender-based default is used as the placeholder, the error image and the
        // cleared-state image.
        val placeholderRes = if (isMale) R.mipmap.icon_default_male_avatar else R.mipmap.icon_default_female_avatar

        Glide.with(context)
            .asBitmap()
            .load(avatar)
            .placeholder(placeholderRes)
            .error(placeholderRes)
            .circleCrop()
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    binding.profileImageView.setImageBitmap(resource)
                    // The snapshot is taken only after the avatar is set, so it appears in the
                    // output.
                    val finalBitmap = binding.root.createBitmapFromView()
                    onComplete(finalBitmap)
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                    // Only resets the image view and does not call onComplete.
                    placeholder?.let { binding.profileImageView.setImageDrawable(it) } ?: binding.profileImageView.setImageResource(placeholderRes)
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    errorDrawable?.let { binding.profileImageView.setImageDrawable(it) } ?: binding.profileImageView.setImageResource(placeholderRes)
                    // A failed avatar load still yields a full image, using the fallback avatar.
                    onComplete(binding.root.createBitmapFromView())
                }
            })
    }

    private fun View.createBitmapFromView(): Bitmap {
        // UNSPECIFIED lets the template take whatever size its own content asks for.
        val widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        val heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        this.measure(widthMeasureSpec, heightMeasureSpec)

        val width = this.measuredWidth
        val height = this.measuredHeight

        // Layout is needed because a detached view has no bounds, and draw would otherwise render
        // nothing.
        this.layout(0, 0, width, height)

        // ARGB_8888 keeps the transparency around the circle-cropped avatar.
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        this.draw(canvas)

        return bitmap
    }
}
