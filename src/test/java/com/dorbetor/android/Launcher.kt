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
        val name = System.getProperty("name")
        val serial = System.getProperty("serial")
        val dialog = ShadowDialog.getLatestDialog()
        val nameField = dialog?.findViewById<EditText>(R.id.server_url)
        val serialField = dialog?.findViewById<EditText>(R.id.serial_number)
        if (dialog != null && name != null && serial != null) {
            nameField!!.setText(name)
            serialField!!.setText(serial)
            dialog.findViewById<TextView>(R.id.saveDeviceName)!!.performClick()
            Host.idleUntil { activity.isFinishing || serialField.error != null }
        }
        if (activity.isFinishing) {
            activity = Host.launch(shadowOf(activity).nextStartedActivity).get()
        }
        if (dialog != null && dialog.isShowing) {
            for (field in listOf(nameField!!, serialField!!)) {
                println("${field.hint}: ${field.text}" + (field.error?.let { "  [error: $it]" } ?: ""))
            }
        } else {
            println(activity.findViewById<TextView>(R.id.tvUniqueText)!!.text)
            println(activity.findViewById<TextView>(R.id.tvUnique)!!.text)
        }
    }
}
