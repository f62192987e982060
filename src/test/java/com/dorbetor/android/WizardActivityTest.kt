package com.dorbetor.android

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.dorbetor.android.utils.SettingsHelper
import com.dorbetor.android.utils.Utils
import java.time.Duration
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class WizardActivityTest {
    @Test
    fun firstLaunchOpensTheRegistrationDialogOnce() {
        val controller = Host.launch()
        val dialog = ShadowDialog.getLatestDialog()
        controller.pause().resume()
        assertEquals(listOf(dialog), ShadowDialog.getShownDialogs())
        assertTrue(dialog.isShowing)
        assertFalse(shadowOf(dialog).isCancelable)
        assertNotNull(dialog.findViewById<EditText>(R.id.server_url))
        assertNotNull(dialog.findViewById<EditText>(R.id.serial_number))
        assertNotNull(dialog.findViewById<Button>(R.id.saveDeviceName))
    }

    @Test
    fun saveWithAnEmptyFieldMarksItAndSendsNothing() {
        Host.launch()
        val dialog = ShadowDialog.getLatestDialog()
        val name = dialog.findViewById<EditText>(R.id.server_url)!!
        val serial = dialog.findViewById<EditText>(R.id.serial_number)!!
        val save = dialog.findViewById<Button>(R.id.saveDeviceName)!!

        name.setText("Lobby")
        save.performClick()
        assertNull(name.error)
        assertEquals("Required!", serial.error)

        name.setText("")
        save.performClick()
        assertEquals("Required!", name.error)
        assertEquals("Required!", serial.error)
        assertTrue(serial.isFocused)
        assertTrue(dialog.isShowing)
        assertEquals("", SettingsHelper.getInstance(Host.application).serialNumber)
    }

    @Test
    fun backFinishesTheActivity() {
        val activity = Host.launch().get()
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }
}

@RunWith(RobolectricTestRunner::class)
class RegisteredDeviceTest {
    private val settings get() = SettingsHelper.getInstance(Host.application)
    private val serial = "SN-" + UUID.randomUUID()

    private fun storeRegistration(): String {
        val device = Portal.register(serial)
        settings.tvDeviceId = device["id"].asString
        settings.uniqueId = device["uniqueId"].asString
        return settings.uniqueId
    }

    private fun install(packageName: String) {
        val info = ResolveInfo()
        info.activityInfo = ActivityInfo()
        info.activityInfo.packageName = packageName
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        shadowOf(Host.application.packageManager).addResolveInfoForIntent(launcher, info)
        Host.application.sendBroadcast(Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:$packageName")))
    }

    private fun apps() = Portal.device(serial)!!["apps"].asJsonArray.map { it.asString }

    @Test
    fun saveRegistersTheDeviceAndRestartsWithItsId() {
        val activity = Host.launch().get()
        val dialog = Host.save("Lobby", serial)
        assertEquals("", settings.serialNumber) // the tap returns before the network is reached
        assertTrue(Host.idleUntil { activity.isFinishing })

        val device = Portal.device(serial)!!
        assertEquals("Lobby", device["name"].asString)
        assertEquals(device["id"].asString, settings.tvDeviceId)
        assertEquals(device["uniqueId"].asString, settings.uniqueId)
        assertEquals(device["fcmToken"].asString, settings.fcmTokenSet)
        assertEquals(serial, settings.serialNumber)
        assertFalse(dialog.isShowing)
        val restarted = Host.launch(shadowOf(activity).nextStartedActivity).get()
        assertEquals(settings.uniqueId, restarted.findViewById<TextView>(R.id.tvUnique)!!.text.toString())
    }

    @Test
    fun rejectedSerialNumberShowsThePortalsMessage() {
        Portal.register(serial)
        Host.launch()
        val dialog = Host.save("Lobby", serial)
        val field = dialog.findViewById<EditText>(R.id.serial_number)!!
        assertTrue(Host.idleUntil { field.error != null })

        assertEquals("Serial number $serial is already registered", field.error)
        assertTrue(dialog.isShowing)
        assertEquals("", settings.uniqueId)
        assertEquals(serial, settings.serialNumber)
    }

    @Test
    fun registeredLaunchShowsTheIdSharesTheScreenConnectsAndSyncsApps() {
        val uniqueId = storeRegistration()
        install("com.example.player") // before launch: no listener hears it
        val activity = Host.launch().get()

        assertEquals(uniqueId, activity.findViewById<TextView>(R.id.tvUnique)!!.text.toString())
        assertEquals(uniqueId, Utils.rtcEngine!!.channelId)
        assertTrue(Host.idleUntil { Portal.device(serial)!!["online"].asBoolean })
        assertTrue(apps().isEmpty())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30000))
        assertTrue(Host.idleUntil { "com.example.player" in apps() })
    }

    @Test
    fun appSyncTurnedOffPostsNothingAndTurnsAutoTouchOff() {
        storeRegistration()
        settings.getSharedPreferences().edit().putBoolean("app_profile_sync", false).apply()
        Host.launch()

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30000))
        assertFalse(Utils.autoToucheEnabled)
        assertFalse(Host.idleUntil(2) { apps().isNotEmpty() })
    }

    @Test
    fun packageChangesSyncAppsOnlyWhileTheActivityLives() {
        storeRegistration()
        val controller = Host.launch()
        install("com.example.player")
        assertTrue(Host.idleUntil { "com.example.player" in apps() })

        controller.pause().stop().destroy()
        install("com.example.radio")
        assertFalse(Host.idleUntil(2) { "com.example.radio" in apps() })
    }
}
