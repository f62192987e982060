package com.dorbetor.android

import android.app.Activity
import android.widget.EditText
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The start (README): launches the app as Android does, registers the device given by -Dname and
 * -Dserial when both are set, and prints what the screen shows. Not run by a plain `mvn test`.
 */
@RunWith(RobolectricTestRunner::class)
class Launcher {
    @Test
    fun start() {
        var activity: Activity = Host.launch().get()
        val dialog = ShadowDialog.getLatestDialog()
        val name = System.getProperty("name")
        val serial = System.getProperty("serial")
        if (dialog != null && dialog.isShowing && name != null && serial != null) {
            val serialField = dialog.findViewById<EditText>(R.id.serial_number)!!
            dialog.findViewById<EditText>(R.id.server_url)!!.setText(name)
            serialField.setText(serial)
            dialog.findViewById<TextView>(R.id.saveDeviceName)!!.performClick()
            Host.idleUntil { activity.isFinishing || serialField.error != null }
            val restart = shadowOf(activity).nextStartedActivity
            if (restart != null) {
                activity = Host.launch(restart).get()
            }
        }
        val current = ShadowDialog.getLatestDialog()
        if (current != null && current.isShowing) {
            for ((label, id) in listOf("Device name" to R.id.server_url, "Serial number" to R.id.serial_number)) {
                val field = current.findViewById<EditText>(id)!!
                println("$label: ${field.text}" + (field.error?.let { "  [error: $it]" } ?: ""))
            }
        } else {
            println(activity.findViewById<TextView>(R.id.tvUniqueText)!!.text)
            println(activity.findViewById<TextView>(R.id.tvUnique)!!.text)
        }
    }
}
