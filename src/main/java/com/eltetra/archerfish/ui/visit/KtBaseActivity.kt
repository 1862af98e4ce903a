/*
 * Provides a base activity that subclasses extend for shared setup. On create it applies a stored
 * font scale to the app's resources before the superclass runs. Each setContentView(Int) then
 * calls baseInit, which sets an optional toolbar as the action bar, titles it from the activity's
 * manifest label and locks the screen to portrait. A connectivity receiver is created lazily,
 * registered in onResume and unregistered in onPause, both gated by isListenNetwork, and it passes
 * changes to the onNetworkConnected and onNetworkDisconnected hooks. Helpers cover adding
 * fragments, a lazily built loading dialog, typed preference writes and a
 * screen-on-plus-foreground check.
 */
package com.eltetra.archerfish.ui.visit

import android.app.ActivityManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Typeface
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.PowerManager
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.eltetra.archerfish.R
import com.eltetra.archerfish.common.Logger
import com.eltetra.archerfish.ui.ChronicApplication
import com.eltetra.archerfish.ui.components.dialog.LoadingDialog

open class KtBaseActivity : AppCompatActivity() {

    /**
     * Created on first use and tagged with the runtime subclass's simple name, so each subclass
     * logs under its own tag.
     */
    val logger: Logger by lazy {Logger(this.javaClass.simpleName,true)}
    /**
     * Null until initLoadingDialog runs; subclasses show and dismiss it themselves.
     */
    protected var mBaseLoadingDialog : LoadingDialog? = null
    /**
     * Set only by baseInit when the layout holds a view with id toolbar; otherwise it stays null,
     * and getToolbar returns it as is.
     */
    private var mToolbar: Toolbar? = null
    private var mNetworkReceiver: BroadcastReceiver? = null

    /**
     * Adds the fragment into the container frameId; commit schedules the transaction rather than
     * running it at once, and it throws if called after the activity has saved its state.
     */
    fun addFragmentToActivity(fragmentManager: FragmentManager,fragment: Fragment,frameId : Int ){
        val transaction = fragmentManager.beginTransaction()
        transaction.add(frameId, fragment)
        transaction.commit()
    }

    fun getToolbar() = mToolbar

    fun initLoadingDialog(message: String) {
        // Builds the dialog only once, so later calls keep the first text even when given a
        // different message.
        if (null == mBaseLoadingDialog) {
            mBaseLoadingDialog = LoadingDialog(this)
            if(TextUtils.isEmpty(message))
                mBaseLoadingDialog?.setText(R.string.loading)
            else
                mBaseLoadingDialog?.setText(message)
        }
    }

    /**
     * Writes one value to the named private preferences file; only String, Int, Boolean and Float
     * are stored, any other type (a Long, for example) writes nothing, yet commit still runs.
     */
    fun setPreference(name: String, key: String, value: Any) {
        val sharedPref = getSharedPreferences(name, Context.MODE_PRIVATE)
        with(sharedPref.edit()) {
            when (value) {
                is String -> putString(key, value)
                is Int -> putInt(key, value)
                is Boolean -> putBoolean(key, value)
                is Float -> putFloat(key, value)
            }
            // commit writes synchronously on the calling thread, so the value is saved when this
            // returns.
            commit()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Reads font_scale from the "archerfish" preferences, defaulting to 1F when unset, before
        // super.onCreate and so before any layout is inflated; a stored 1.2 makes 14sp text render
        // at the size of 16.8sp.
        if (listenFontChange()) {
            val preference = ChronicApplication.getInstance().getSharedPreferences("archerfish", Context.MODE_PRIVATE)
            val scale = preference.getFloat("font_scale", 1F)
            setFontScale(this, scale)
        }
        super.onCreate(savedInstanceState)
    }

    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        // Runs after inflation so baseInit's findViewById can find the toolbar; the other
        // setContentView overloads do not call baseInit.
        baseInit()
    }

    /**
     * @return Whether to listen to the system font variability
     */
    protected fun listenFontChange(): Boolean {
        return true
    }

    /**
     * Set font scale
     */
    protected fun setFontScale(context: Context, scale: Float) {
        logger.i("===scale===" + scale)
        val res = context.applicationContext.resources
        val config = res.configuration
        // Copies the current configuration, changes only fontScale, and pushes it into the
        // application context's resources, so the change reaches everything sharing those
        // resources, not just this activity.
        val newConfig = Configuration()
        newConfig.updateFrom(config)
        newConfig.fontScale = scale
        val metrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(metrics)
        res.updateConfiguration(newConfig, metrics)
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    protected fun baseInit() {
        findViewById<View>(R.id.toolbar)?.let { mToolbar = it as Toolbar }
        if (mToolbar != null) {
            val activity = this
            setSupportActionBar(mToolbar)
            // 设置返回按钮
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            // 是否显示应用程序的标题
            supportActionBar!!.setDisplayShowTitleEnabled(false)
            // 左上角返回按钮的点击函数
            mToolbar!!.setNavigationOnClickListener { activity.onBackPressed() }
            try {
                // The title is the activity's label from the manifest; if the lookup throws
                // NameNotFoundException it is swallowed and the title view keeps its layout text.
                val info = packageManager.getActivityInfo(componentName, PackageManager.GET_META_DATA)
                val title = info.loadLabel(packageManager).toString()
                val tv = mToolbar!!.findViewById<View>(R.id.toolbar_title)
                if (tv != null) {
                    // The font is loaded from assets again on every baseInit call.
                    val typeface = Typeface.createFromAsset(assets, "fonts/Roboto-Medium.ttf")
                    (tv as TextView).typeface = typeface
                    tv.text = title
                }
            } catch (e: PackageManager.NameNotFoundException) {
            }

        }
        // 设置横竖屏
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    protected fun setActionbarTitle(title: String) {
        val textView = mToolbar!!.findViewById<View>(R.id.toolbar_title) as TextView
        textView.text = title
    }

    override fun onPause() {
        super.onPause()
        // Uses the same flag as onResume, so the receiver is unregistered only in the case where
        // it was registered.
        if (isListenNetwork) {
            unregisterReceiver(mNetworkReceiver)
        }
    }

    override fun onResume() {
        super.onResume()
        if (isListenNetwork) {
            // The receiver is built once and reused across later resumes.
            if (null == mNetworkReceiver) {
                initNetworkReceiver()
            }
            val intentFilter = IntentFilter()
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
            registerReceiver(mNetworkReceiver, intentFilter)
        }
    }

    /**
     * 网络广播
     */
    private fun initNetworkReceiver() {
        mNetworkReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                // 获取NetworkInfo对象
                val networkInfo = manager.activeNetworkInfo
                // Only checks that an active network exists, not whether it has finished
                // connecting.
                if (networkInfo != null)
                    onNetworkConnected()
                else {
                    onNetworkDisconnected()
                }
            }
        }
    }

    /**
     * 是否监听网络
     */
    protected val isListenNetwork: Boolean
        get() = false

    /**
     * 网络已经连接
     */
    protected fun onNetworkConnected() {}

    /**
     * 网络已经断开
     */
    protected fun onNetworkDisconnected() {}


    /**
     * Returns false at once when the screen is not interactive; otherwise true only when a running
     * process named exactly as the package has IMPORTANCE_FOREGROUND, so a process named with a
     * suffix such as ":remote" never counts.
     */
    fun isAppForeground(): Boolean {
        val powerManager = getSystemService(Context.POWER_SERVICE) as PowerManager
        val isOn: Boolean = powerManager.isInteractive
        logger.i("====isscreen on====" + isOn)
        if (!isOn) {
            return false
        }

        var isForeground = false
        val activityManager = applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val packageName = applicationContext.packageName
        // A null process list is treated as not in the foreground.
        val processes = activityManager.runningAppProcesses ?: return false
        for (process in processes) {
            if (process.processName == packageName
                    && process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                isForeground = true
                break
            }
        }
        return isForeground
    }

}
