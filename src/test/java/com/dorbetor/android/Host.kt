package com.dorbetor.android

import android.app.Application
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.widget.Button
import android.widget.EditText
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.net.HttpURLConnection
import java.net.URL
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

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

    /** Types the name and serial number into the registration dialog and taps Save, as a user does. */
    fun save(name: String, serialNumber: String): Dialog {
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.server_url)!!.setText(name)
        dialog.findViewById<EditText>(R.id.serial_number)!!.setText(serialNumber)
        dialog.findViewById<Button>(R.id.saveDeviceName)!!.performClick()
        return dialog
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

/** The portal stand-in (stubs/portal), as the tests inspect it. */
object Portal {
    private const val DEVICES = "https://device-portal.example/api/devices"

    fun device(serialNumber: String): JsonObject? = JsonParser.parseString(URL(DEVICES).readText()).asJsonArray
        .map { it.asJsonObject }.singleOrNull { it["serialNumber"].asString == serialNumber }

    fun register(serialNumber: String): JsonObject {
        val connection = URL(DEVICES).openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.outputStream.write("""{"name":"Hall","fcmToken":"t","serialNumber":"$serialNumber"}""".toByteArray())
        return JsonParser.parseString(connection.inputStream.reader().readText()).asJsonObject
    }
}
