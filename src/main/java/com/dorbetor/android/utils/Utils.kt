package com.dorbetor.android.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.Log
import com.dorbetor.android.R
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.koushikdutta.ion.Ion
import io.agora.rtc2.ChannelMediaOptions
import io.agora.rtc2.IRtcEngineEventHandler
import io.agora.rtc2.RtcEngine
import io.agora.rtc2.ScreenCaptureParameters
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object Utils {
    private val appInstallReceivers = HashMap<Context, BroadcastReceiver>()

    var autoToucheEnabled = true
        private set

    var rtcEngine: RtcEngine? = null
        private set
    // The application the engine was made for: a new process (or test) makes its own.
    private var rtcEngineContext: Context? = null

    /** Syncs the app list again whenever a package is added or removed while [context] lives. */
    fun initAppInstallListener(context: Context) {
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(receiverContext: Context, intent: Intent) {
                GlobalScope.launch(Dispatchers.IO) {
                    updatePreInstalledApps(context.applicationContext)
                }
            }
        }
        val filter = IntentFilter(Intent.ACTION_PACKAGE_ADDED)
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED)
        filter.addDataScheme("package")
        context.registerReceiver(receiver, filter)
        appInstallReceivers[context] = receiver
    }

    fun removeAppInstallListener(context: Context) {
        appInstallReceivers.remove(context)?.let { context.unregisterReceiver(it) }
    }

    /** Posts the package names of the launchable apps to the portal. */
    fun updatePreInstalledApps(context: Context) {
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        val apps = JsonArray()
        context.packageManager.queryIntentActivities(launcher, 0)
            .map { it.activityInfo.packageName }.distinct().forEach { apps.add(it) }
        val body = JsonObject()
        body.add("apps", apps)
        val tvDeviceId = SettingsHelper.getInstance(context).tvDeviceId
        Ion.with(context).load("https://device-portal.example/api/devices/$tvDeviceId/apps")
            .addHeader("X-Requested-With", "XMLHttpRequest")
            .setJsonObjectBody(body).asJsonObject()
            .setCallback { e, _ -> if (e != null) Log.e("updatePreInstalledApps", e.toString()) }
    }

    fun setAutoToucheEnable(enable: Boolean) {
        autoToucheEnabled = enable
    }

    /** Shares the screen on the channel named by the device's unique ID; one engine for the application. */
    @Synchronized
    fun startScreenShare(context: Context) {
        if (rtcEngineContext === context.applicationContext) {
            return
        }
        val engine = RtcEngine.create(
            context, context.getString(R.string.agora_app_id), object : IRtcEngineEventHandler() {})
        val screen = ScreenCaptureParameters()
        screen.captureVideo = true
        engine.startScreenCapture(screen)
        val options = ChannelMediaOptions()
        options.publishScreenCaptureVideo = true
        engine.joinChannel(null, SettingsHelper.getInstance(context).uniqueId, 0, options)
        rtcEngine = engine
        rtcEngineContext = context.applicationContext
    }
}
