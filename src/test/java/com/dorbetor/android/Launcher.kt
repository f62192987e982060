package com.dorbetor.android

import android.app.Activity
import android.widget.EditText
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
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
        if (name != null && serial != null && dialog?.isShowing == true) {
            val serialField = Host.save(name, serial).findViewById<EditText>(R.id.serial_number)!!
            Host.idleUntil { activity.isFinishing || serialField.error != null || ShadowAlertDialog.getLatestAlertDialog() != null }
        }
        ShadowAlertDialog.getLatestAlertDialog()?.let { println(shadowOf(it).message) }
        if (activity.isFinishing) {
            activity = Host.launch(shadowOf(activity).nextStartedActivity).get()
        }
        if (dialog != null && dialog.isShowing) {
            for (id in listOf(R.id.server_url, R.id.serial_number)) {
                val field = dialog.findViewById<EditText>(id)!!
                println("${field.hint}: ${field.text}" + (field.error?.let { "  [error: $it]" } ?: ""))
            }
        } else {
            println(activity.findViewById<TextView>(R.id.tvUniqueText)!!.text)
            println(activity.findViewById<TextView>(R.id.tvUnique)!!.text)
        }
    }
}
