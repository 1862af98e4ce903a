/*
 * Adds Context shortcuts that show a short or long Toast from text, or a short one from a string
 * resource id.
 */
package com.eltetra.archerfish.ui.visit

import android.content.Context
import android.widget.Toast

fun Context.toastS(msg: String) = Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()

fun Context.toastL(msg: String) = Toast.makeText(this, msg, Toast.LENGTH_LONG).show()

fun Context.toastS(msgId: Int) = Toast.makeText(this, msgId, Toast.LENGTH_SHORT).show()
