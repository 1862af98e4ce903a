/*
 * Displays a QR bitmap in a cancelable dialog; the download and share buttons pass the same bitmap
 * to their optional callbacks, then close it.
 */
package com.eltetra.archerfish.feature.app.presentation.ui

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater

import androidx.appcompat.app.AlertDialog

import com.eltetra.archerfish.databinding.DialogQrcodeBinding

fun showQrCodeDialog(
    context: Context,
    qrCodeBitmap: Bitmap,
    onDownloadClick: ((Bitmap) -> Unit)? = null,
    onShareClick: ((Bitmap) -> Unit)? = null
) {

    val binding = DialogQrcodeBinding.inflate(LayoutInflater.from(context))

    binding.dialogImage.setImageBitmap(qrCodeBitmap)

    // Cancelable, so back or an outside tap closes it without calling either callback.
    val dialog = AlertDialog.Builder(context)
        .setView(binding.root)
        .setCancelable(true)
        .create()

    // With a null callback the button only dismisses the dialog.
    binding.downloadButton.setOnClickListener {
        onDownloadClick?.invoke(qrCodeBitmap)
        dialog.dismiss()
    }
    binding.shareButton.setOnClickListener {
        onShareClick?.invoke(qrCodeBitmap)
        dialog.dismiss()
    }

    dialog.show()

}
