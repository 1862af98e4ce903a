/*
 * Shows a non-cancelable consent dialog whose continue button is enabled only while the checkbox
 * is ticked. The constructor inflates the view, fills the texts and builds the AlertDialog; show
 * then wires both buttons to the listener and displays it. Either button reports a result and
 * dismisses the dialog.
 */
package com.eltetra.archerfish.feature.app.presentation.ui

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater

import androidx.appcompat.app.AlertDialog

import com.eltetra.archerfish.databinding.DialogConsentBinding

class ConsentDialog(
    context: Context,
    title: String,
    message: String,
    linkMessage: SpannableString,
    checkboxText: String
) {

    private val binding: DialogConsentBinding =
        DialogConsentBinding.inflate(LayoutInflater.from(context)).apply {

            this.title.text = title
            this.message.text = message
            this.linkMessage.text = linkMessage
            // A transparent highlight hides the selection box on a tapped link, and
            // LinkMovementMethod makes the spans in linkMessage clickable.
            this.linkMessage.highlightColor = Color.TRANSPARENT
            this.linkMessage.movementMethod = LinkMovementMethod.getInstance()
            this.checkbox.text = checkboxText
            // Starts disabled and dimmed; the checkbox listener below re-enables it when ticked.
            this.continueButton.isEnabled = false
            this.continueButton.alpha = 0.5f

        }
    private var dialog: AlertDialog? = null

    init {

        dialog = AlertDialog.Builder(context)
            .setView(binding.root)
            .setCancelable(false)
            .create()

        binding.checkbox.setOnCheckedChangeListener { _, isChecked ->
            binding.continueButton.isEnabled = isChecked
            binding.continueButton.alpha = if (isChecked) 1.0f else 0.5f
        }

    }

    fun show(listener: OnConsentListener) {

        binding.continueButton.setOnClickListener {
            // The button is only enabled while checked, so this normally reports true.
            listener.onConsentGiven(consented = binding.checkbox.isChecked)
            this.dismiss()
        }
        binding.cancelButton.setOnClickListener {
            listener.onConsentGiven(consented = false)
            this.dismiss()
        }
        dialog?.show()
    }

    fun dismiss() {
        dialog?.dismiss()
    }

    interface OnConsentListener {
        fun onConsentGiven(consented: Boolean)
    }

}
