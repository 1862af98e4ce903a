/*
 * Routes app log messages to a file-backed logger, and install must run first. install stores the
 * context and installs a composite of a Kotlin logger and a file logger capped at 100 MiB. Each
 * log call walks the current stack to find the calling frame, prefixes the message with that
 * frame's file, line and method, and picks a tag. Before every write it deletes the oldest file in
 * the external files directory when there are more than seven files or they exceed 100 MiB
 * together. Messages are always sent at ERROR priority.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package logging

import android.content.Context
import android.content.pm.PackageInfo
import io.getstream.log.CompositeStreamLogger
import io.getstream.log.Priority
import io.getstream.log.StreamLog
import io.getstream.log.file.FileStreamLogger
import io.getstream.log.kotlin.KotlinStreamLogger
import java.io.File

object AppLogger {
    private lateinit var appContext: Context
    private var isEnabled = true
    private var defaultTag = "*ble:v"
    private var fileLoggingEnabled = true

    fun install(context: Context) {
        appContext = context

        // Null only when packageManager is null, which gives version -1 and an empty version name.
        val packageInfo: PackageInfo? = context.packageManager?.getPackageInfo(context.packageName, 0)

        val logger = KotlinStreamLogger()

        val fileLogger = FileStreamLogger(
            FileStreamLogger.Config(
                maxLogSize = 100 * 1024 * 1024,
                filesDir = context.filesDir,
                externalFilesDir = context.getExternalFilesDir(null),
                app = FileStreamLogger.Config.App(
                    versionCode = packageInfo?.versionCode?.toLong() ?: -1L,
                    versionName = packageInfo?.versionName ?: ""
                ),
                device = FileStreamLogger.Config.Device(
                    model = String.format("%s %s", android.os.Build.MANUFACTURER, android.os.Build.DEVICE),
                    androidApiLevel = android.os.Build.VERSION.SDK_INT
                )
            )
        )
        StreamLog.install(
            CompositeStreamLogger(logger, fileLogger)
        )

    }

    /**
     * Both public entry points forward identically, reordering their arguments to (tag, message).
     */
    fun logMessage(msg: String, customTag: String) {
        log(customTag, msg)
    }

    fun logWithTag(msg: String, customTag: String) {
        log(customTag, msg)
    }

    private fun log( tag: String, msg:String) {

        if (isEnabled) {
            val stackTrace = Thread.currentThread().stackTrace
            // E.g. frames Thread.getStackTrace, AppLogger.log, AppLogger.logMessage,
            // MainActivity.onCreate give the index of MainActivity.onCreate.
            val callerIndex = findCallerIndex(stackTrace)
            val caller = stackTrace[callerIndex]
            val actualTag = resolveTag(caller, tag)
            // Produces text like "(MainActivity.kt:42).onCreate:  hello".
            val logMsg = "(${caller.fileName}:${caller.lineNumber}).${caller.methodName}:  $msg"

            if (fileLoggingEnabled) {
                writeToStream(actualTag, logMsg)
            }
        }
    }

    private fun writeToStream(tag: String, message: String) {
        try {
            if (fileLoggingEnabled) {

                // Delete the oldest file if there are too many files or the directory is too large
                val logDir = File(appContext.getExternalFilesDir(null)?.path.toString())
                val files = logDir.listFiles()
                // E.g. eight files trigger one deletion; only one file is removed per write, so an
                // oversized directory shrinks over several calls.
                if (files != null && (files.size > 7 || files.sumOf { it.length() } > 100*1024*1024)) {
                    // Sort files by last modified time (ascending order)
                    files.sortWith(FileAgeComparator())

                    files[0].delete()
                }
                // Reaches StreamLog's internal validator and logger, which the suppression at the
                // top of the file allows.
                if (StreamLog.internalValidator.isLoggable(Priority.ERROR, tag))
                    StreamLog.internalLogger.log(Priority.ERROR, tag, message)


            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun resolveTag(caller: StackTraceElement, customTag: String): String {
        return if (customTag.isNotBlank()) {
            customTag
        } else {
            // A blank tag falls back to the simple class name, e.g. "com.example.MainActivity"
            // becomes "MainActivity".
            caller.className.substringAfterLast(".")
        }
    }

    /**
     * The scan returns the first frame after this object's frames, skipping any method whose name
     * starts with "log", so an app method named like that is skipped too.
     */
    private fun findCallerIndex(stackTrace: Array<StackTraceElement>): Int {
        // Skip the stack-trace frames before this object's frames
        var seenLogger = false
        for (i in 0 until stackTrace.size) {
            val className = stackTrace[i].className
            val methodName = stackTrace[i].methodName
            // Exclude calls from within this utility class

            if (className == AppLogger::class.java.name) {
                // Frames before the first AppLogger frame, such as Thread.getStackTrace, are
                // passed over because seenLogger is still false.
                seenLogger = true
                continue
            }

            if (seenLogger && !methodName.startsWith("log")) {
                return i
            }
        }
        return -1 // No valid caller found
    }

    // Orders files from oldest to newest by last modification time
    private class FileAgeComparator : Comparator<File> {
        override fun compare(first: File, second: File): Int =
            first.lastModified().compareTo(second.lastModified())
    }
}
