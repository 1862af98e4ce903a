/*
 * Shows a layout, and doOnClick opens a DiagnoseDialog whose Decline button dismisses it and whose
 * Accept button calls showComplete on it instead of dismissing.
 */
package com.eltetra.archerfish.ui

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.eltetra.apprtc.DiagnoseDialog
import com.eltetra.archerfish.R

class TestActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test2)
    }

    fun doOnClick(v: View) {
        DiagnoseDialog.Builder()
            .setNegativeListener("Decline") { dialog ->
                dialog.dismiss()
            }.setPositiveListener("Accept") { dialog ->
                dialog.showComplete()
            }.create(this).show()

    }
}
