package com.eltetra.archerfish.ui.components

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import com.google.android.material.textfield.TextInputEditText

/**
 * The hint set on the view is stored on a private mHint field but it cannot be accessed because the
 * field is private and there is no accessible getter. However you can get that field using
 * reflection.
 */

class FixedTextInputEditText(context: Context, attrs: AttributeSet?) : TextInputEditText(context, attrs) {
    /**
     * Returns the hint of the superclass.
     */
    override fun getHint(): CharSequence? {
        return superHintHack
    }

    private val superHintHack: CharSequence?
        get() {
            // mHint is private in TextView, so reflection is the only way to read it.
            // getDeclaredField throws NoSuchFieldException if the field is absent.
            val f = TextView::class.java.getDeclaredField("mHint")
            f.isAccessible = true
            val mHint = f.get(this)
            // Yields null both when the field is null and when it holds a non-CharSequence value.
            return if (mHint is CharSequence) mHint else null
        }
}
