/*
 * Shows a dialog that the user cannot cancel, with an info line and accept and decline buttons. It
 * also has an optional extra info line, a container view and a completion animation, and is sized
 * to 80% of the screen width. Builder collects the title, button texts and listeners, and create()
 * inflates the layout and wires them in. Nothing appears until show() is called. The update
 * methods change the inflated view directly, and the completion animation closes the dialog on its
 * own.
 */
package com.eltetra.apprtc

import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.util.Consumer
import com.airbnb.lottie.LottieAnimationView

/**
 * Reachable only through Builder.create. Each null argument leaves the layout's own text or click
 * behavior in place.
 */
class DiagnoseDialog private constructor(private val title: String?,
      private val positiveText: String?,
      private val negativeText: String?,
      private val positiveListener: Consumer<DiagnoseDialog>?,
      private val negativeListener: Consumer<DiagnoseDialog>?,
      val context: Context) {

    private var mView: View
    private val mDialog: AlertDialog

    init {
        mView = LayoutInflater.from(context)
            .inflate(R.layout.dialog_diagnose, null)
        // Not cancelable, so back presses and outside taps do not close it. It closes only through
        // dismiss(), a listener calling it, or the timer in showComplete.
        mDialog = AlertDialog.Builder(context)
            .setCancelable(false)
            .setView(mView)
            .create()
        if (title != null) {
            mView.findViewById<TextView>(R.id.dialogInfoTV)
                .text = title
        }
        if (positiveText != null) {
            mView.findViewById<TextView>(R.id.dialogAcceptTV)
                .text = positiveText
        }
        if (negativeText != null) {
            mView.findViewById<TextView>(R.id.dialogDeclineTV)
                .text = negativeText
        }
        // Listeners receive this dialog so a button handler can dismiss it or update its text.
        // Without a listener the button does nothing when clicked.
        if (positiveListener != null) {
            mView.findViewById<TextView>(R.id.dialogAcceptTV)
                .setOnClickListener {
                    positiveListener.accept(this)
                }
        }
        if (negativeListener != null) {
            mView.findViewById<TextView>(R.id.dialogDeclineTV)
                .setOnClickListener { negativeListener.accept(this) }
        }
    }

    fun show() {
        mDialog.show()
        val displaySize = Point()
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = windowManager.defaultDisplay
        display.getSize(displaySize)
        mDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The width is set after show() so that the dialog's own window setup does not override
        // it. For example, a display 1080 px wide gives 864 px, and the height follows the
        // content. The transparent background lets the layout's own background show through.
        mDialog.window?.setLayout((0.8f * displaySize.x).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    fun dismiss() {
        mDialog.dismiss()
    }

    val isShowing: Boolean
        get() = mDialog.isShowing

    fun updateTitle(title: String) {
        mView.findViewById<TextView>(R.id.dialogInfoTV)
            .text = title
    }

    /**
     * The extra info line is made visible on first use, and this class never hides it again.
     */
    fun showOtherInfo(info: String) {
        mView.findViewById<TextView>(R.id.otherInfoTV)
            .visibility = View.VISIBLE
        mView.findViewById<TextView>(R.id.otherInfoTV)
            .text = info
    }

    fun showContainer() {
        mView.findViewById<FrameLayout>(R.id.dialogContainer)
            .visibility = View.VISIBLE
    }

    fun showComplete() {
        val bleFinishImg = mView.findViewById<LottieAnimationView>(R.id.bleFinishImg)
        bleFinishImg.visibility = View.VISIBLE
        bleFinishImg.playAnimation()
        // Dismisses the dialog 5000 ms after the animation starts, posted through the view's
        // message queue.
        bleFinishImg.postDelayed({ this.dismiss() }, 5000)
    }

    class Builder {
        private var title: String? = null
        private var positiveText: String? = null
        private var negativeText: String? = null

        private var positiveListener: Consumer<DiagnoseDialog>? = null
        private var negativeListener: Consumer<DiagnoseDialog>? = null
        fun setTitle(title: String): Builder {
            this.title = title
            return this
        }


        /**
         * Text and listener are set together, so this builder never gives a button a label without
         * also giving it a handler.
         */
        fun setPositiveListener(text: String, listener: Consumer<DiagnoseDialog>): Builder {
            positiveListener = listener
            positiveText = text
            return this
        }

        fun setNegativeListener(text: String, listener: Consumer<DiagnoseDialog>): Builder {
            negativeListener = listener
            negativeText = text
            return this
        }

        fun create(context: Context): DiagnoseDialog {
            return DiagnoseDialog(title, positiveText, negativeText, positiveListener, negativeListener, context)
        }
    }
}
