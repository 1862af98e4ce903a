/*
 * Turns a visit's timing and termination fields into the image, string and color resources that
 * show its status, and builds file paths under an exam or audio folder of a given directory. The
 * three status methods test in the same order: a non-null terminateTime decides first, and only
 * otherwise is the current time in seconds compared with deadlineTime.
 */
package com.eltetra.archerfish.utils

import com.eltetra.archerfish.R

import java.io.File

class VisitUtils {
    companion object {
        fun getVisitStatusImage(deadlineTime: Double,
                                terminateTime: Double? = null,
                                expireTime: Long? = null,
                                terminateReason: String? = null): Int {
            // A null terminateReason does not equal CANCEL, so a terminated visit with no reason
            // shows the finish image.
            return if (terminateTime != null) {
                if (terminateReason.equals("CANCEL", true)) {
                    R.mipmap.icon_visit_status_cancelled
                } else {
                    R.mipmap.icon_visit_status_finish
                }
            } else if (System.currentTimeMillis() / 1000.0 < deadlineTime) {
                R.mipmap.icon_visit_status_normal
            } else {
                R.mipmap.icon_visit_status_expire
            }
        }

        fun getVisitStatusString(deadlineTime: Double,
                                 terminateTime: Double? = null,
                                 expireTime: Long? = null,
                                 terminateReason: String? = null
        ): Int {
            return if (terminateTime != null) {
                if (terminateReason.equals("CANCEL", true)) {
                    R.string.cancelled
                } else if (terminateReason.equals("EXPIRED", true)) {
                    R.string.closed_by_expired
                } else
                    R.string.visit_completed
            } else if (System.currentTimeMillis() / 1000.0 < deadlineTime) {
                // A null expireTime, or one of 100 or less, falls through to the plain waiting
                // string, and likewise to the plain expire string below.
                if (expireTime != null && expireTime > 100) {
                    R.string.expire_time
                } else {
                    R.string.waiting
                }
            } else {
                if (expireTime != null && expireTime > 100) {
                    R.string.expired
                } else {
                    R.string.expire
                }
            }
        }

        fun getVisitStatusColor(deadlineTime: Double,
                                terminateTime: Double? = null,
                expireTime: Long? = null,
                terminateReason: String? = null): Int {
            // Terminated visits and open visits before their deadline share the primary color;
            // only an unterminated visit past its deadline gets the low-value color.
            return if (terminateTime != null) {
                R.color.colorPrimary
            } else if (System.currentTimeMillis() / 1000.0 < deadlineTime) {
                R.color.colorPrimary
            } else {
                R.color.low_value_color
            }
        }

        fun getExamFile(filesDir: File, filename: String): File {
            val examDir = File(filesDir, "exam")

            // The folder is created on first use, so the caller can write to the returned path
            // without making it first.
            if (!examDir.exists()) {
                examDir.mkdir()
            }
            return File(examDir, filename)
        }

        fun getAudioFile(filesDir: File, filename: String): File {
            val examDir = File(filesDir, "audio")

            if (!examDir.exists()) {
                examDir.mkdir()
            }
            return File(examDir, filename)
        }
    }
}
