/*
 * Sets up app-wide logging when this FileProvider is created. onCreate builds a file logger
 * configured with the app's internal and external files directories, its version and the device
 * model. It pairs that logger with an Android logger in a composite and installs the composite
 * globally, with a validator that accepts every priority and tag. One lifecycle-aware manager
 * wrapping the file logger is handed to StreamLogFileManager and registered for activity
 * callbacks. Version lookups fall back to an empty name and -1 when package info cannot be read.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package io.getstream.log.android.file

import android.app.Application
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import androidx.core.content.FileProvider
import io.getstream.log.CompositeStreamLogger
import io.getstream.log.StreamLog
import io.getstream.log.android.AndroidStreamLogger
import io.getstream.log.android.file.impl.LifecycleAwareLogFileManager
import io.getstream.log.file.FileStreamLogger

class StreamLogFileProvider : FileProvider() {

    /**
     * Null when the context is not an Application, in which case the activity lifecycle callbacks
     * are not registered.
     */
    private fun getApplication(): Application? {
        return getContext() as? Application
    }

    override fun onCreate(): Boolean {
        // Without a context no loggers are installed
        val context = getContext() ?: return super.onCreate()

        val internalFilesDir = context.filesDir
        // Null when shared storage is unavailable, and passed to the config unchanged.
        val externalFilesDir = context.getExternalFilesDir(null)

        val fileStreamLogger = FileStreamLogger(
            FileStreamLogger.Config(
                filesDir = internalFilesDir,
                externalFilesDir = externalFilesDir,
                app = FileStreamLogger.Config.App(
                    versionCode = getVersionCode(context),
                    versionName = getVersionName(context),
                ),
                device = FileStreamLogger.Config.Device(
                    model = String.format("%s %s", android.os.Build.MANUFACTURER, android.os.Build.DEVICE),
                    androidApiLevel = android.os.Build.VERSION.SDK_INT
                )
            )
        )
        val logger = AndroidStreamLogger()
        val streamLogger = CompositeStreamLogger(logger, fileStreamLogger)
        val fileManager = LifecycleAwareLogFileManager(fileStreamLogger)
        StreamLog.install(streamLogger)
        StreamLog.setValidator { priority, tag -> true }

        // The same manager object fills both parameters.
        StreamLogFileManager.init(fileManager, fileManager)

        getApplication()?.registerActivityLifecycleCallbacks(fileManager)

        return super.onCreate()
    }

    private fun getVersionName(context: Context): String {
        return try {
            context.packageManager?.getPackageInfo(context.packageName, 0)?.versionName ?: ""
        } catch (e: PackageManager.NameNotFoundException) {
            ""
        }
    }

    /**
     * Gives -1 when the package manager or package info is null, or when the package is not found.
     */
    private fun getVersionCode(context: Context): Long {
        try {
            val packageInfo =
                context.packageManager?.getPackageInfo(context.packageName, 0)
            if (packageInfo != null) {
                return getSupportVersionCode(packageInfo)
            }
        } catch (ignored: PackageManager.NameNotFoundException) {
        }
        return -1
    }

    private fun getSupportVersionCode(packageInfo: PackageInfo): Long {
        return packageInfo.longVersionCode
    }
}
