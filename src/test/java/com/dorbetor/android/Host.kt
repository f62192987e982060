package com.dorbetor.android

import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Android's part as the host: it grants the manifest's permissions at install and launches the app. */
object Host {
    val application: Application
        get() = RuntimeEnvironment.getApplication()

    fun launch(intent: Intent? = null): ActivityController<WizardActivity> {
        val info = application.packageManager
            .getPackageInfo(application.packageName, PackageManager.GET_PERMISSIONS)
        shadowOf(application).grantPermissions(*info.requestedPermissions!!)
        return Robolectric.buildActivity(WizardActivity::class.java, intent).setup()
    }

    /** Runs the main looper, with short real waits for the network, until [done] or the time is up. */
    fun idleUntil(seconds: Int = 20, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        return done()
    }
}
