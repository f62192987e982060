package com.dorbetor.android

import android.widget.Button
import android.widget.EditText
import com.dorbetor.android.utils.SettingsHelper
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
    fun firstLaunchOpensTheRegistrationDialog() {
        Host.launch()
        val dialog = ShadowDialog.getLatestDialog()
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
