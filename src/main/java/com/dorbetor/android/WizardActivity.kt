package com.dorbetor.android

import android.accounts.NetworkErrorException
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.StrictMode
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.Window
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil

import com.google.gson.JsonObject
import com.koushikdutta.ion.Ion
import com.dorbetor.android.databinding.DialogEnterDeviceNameBinding
import com.dorbetor.android.network.socketio.SocketIO
import com.dorbetor.android.utils.SettingsHelper
import com.dorbetor.android.utils.Utils

import java.util.concurrent.TimeoutException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import me.pushy.sdk.Pushy
import me.pushy.sdk.util.exceptions.PushyException

import org.json.JSONException
import org.json.JSONObject

/**
 * Entry screen that registers the device once and shows its unique ID on every later launch.
 */
class WizardActivity : AppCompatActivity() {
    companion object {
        private const val PERMISSIONS_CODE = 1234
        const val RESULT_ENABLE = 1
    }

    private var textViewUniqueText: TextView? = null
    private var textViewUniqueId: TextView? = null
    protected var locationDialog: Dialog? = null
    protected var enterDeviceNameDialog: Dialog? = null
    protected var enterDeviceNameDialogBinding: DialogEnterDeviceNameBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wizard)
        Utils.initAppInstallListener(this)

    }

    override fun onResume() {
        super.onResume()
        setupPermissions()
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            Utils.removeAppInstallListener(this)
        } catch (e: Exception) {
            Log.e("onDestroy: ", e.message.toString())
        }
    }

    private fun setupPermissions() {
        textViewUniqueText = findViewById(R.id.tvUniqueText)
        textViewUniqueId = findViewById(R.id.tvUnique)

        val settingsHelper = SettingsHelper.getInstance(applicationContext)

        Pushy.listen(this)

        // permitAll lifts the main-thread checks.
        val policy = StrictMode.ThreadPolicy.Builder().permitAll().build()
        StrictMode.setThreadPolicy(policy)

        val uniqueId =
            settingsHelper.uniqueId

        // This runs from onResume, so an empty ID opens the registration dialog unless it shows, and
        // a stored ID reruns initApp (socket setup and a new delayed sync) on every resume.
        if (uniqueId.isEmpty()) {
            if (enterDeviceNameDialog?.isShowing != true) showDeviceName()
        } else {
            initApp()
        }
    }

    private fun initApp() {
        val settingsHelper = SettingsHelper.getInstance(applicationContext)

        val uniqueId =
            settingsHelper.uniqueId

        textViewUniqueText!!.text =
            "Use the below unique ID to register your Example Display on Example Portal"
        textViewUniqueId!!.text = uniqueId

        Utils.startScreenShare(applicationContext)
        SocketIO.initSocketIO(uniqueId, applicationContext)
        // Defaults to 30000 ms, so the sync fires 30 s after resume unless the preference
        // overrides it.
        val delayTime =
            settingsHelper.getSharedPreferences().getLong("app_profile_sync_time", 30000)
        // Sync the pre-installed apps after the configured delay, if enabled
        Handler().postDelayed(
            {
                val isProfileSyncEnabled =
                    settingsHelper.getSharedPreferences().getBoolean("app_profile_sync", true)
                if (isProfileSyncEnabled) {
                    GlobalScope.launch(Dispatchers.IO) {
                        Utils.updatePreInstalledApps(applicationContext)

                    }
                } else {
                    Utils.setAutoToucheEnable(false)
                }

            },
            delayTime
        )

    }

    private fun showDeviceName() {
        val settingsHelper = SettingsHelper.getInstance(applicationContext)
        enterDeviceNameDialog = Dialog(this)
        enterDeviceNameDialogBinding = DataBindingUtil.inflate(
            LayoutInflater.from(
                this
            ), R.layout.dialog_enter_device_name, null, false
        )

        // Not cancelable, so the user cannot leave without a successful registration.
        enterDeviceNameDialog!!.setCancelable(false)
        // Window features must be requested before setContentView.
        enterDeviceNameDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        enterDeviceNameDialog!!.setContentView(enterDeviceNameDialogBinding!!.root)

        enterDeviceNameDialogBinding!!.saveDeviceName.setOnClickListener {
            var valid = true

            // Both fields are checked before returning so each empty one gets its error; the later
            // requestFocus wins, leaving focus on the serial number.
            if (enterDeviceNameDialogBinding!!.serverUrl.text.toString().isEmpty()) {
                enterDeviceNameDialogBinding!!.serverUrl.error = "Required!"
                enterDeviceNameDialogBinding!!.serverUrl.requestFocus()
                valid = false
            }
            if (enterDeviceNameDialogBinding!!.serialNumber.text.toString().isEmpty()) {
                enterDeviceNameDialogBinding!!.serialNumber.error = "Required!"
                enterDeviceNameDialogBinding!!.serialNumber.requestFocus()
                valid = false
            }

            if (!valid) {
                return@setOnClickListener
            }
            GlobalScope.launch(Dispatchers.Main) { try {
                val serialNumber =
                    enterDeviceNameDialogBinding!!.serialNumber.text.toString()

                // Pushy.register blocks on the network, so it runs off the UI thread.
                val fcmToken = withContext(Dispatchers.IO) { Pushy.register(this@WizardActivity) }
                val deviceDetail = JsonObject()

                // The serverUrl field is sent under the "name" key.
                deviceDetail.addProperty("name", enterDeviceNameDialogBinding!!.serverUrl.text.toString())
                deviceDetail.addProperty("fcmToken", fcmToken)
                deviceDetail.addProperty("serialNumber", serialNumber)

                // Stored before the request; a successful response overwrites it with the server's
                // value.
                settingsHelper.serialNumber = serialNumber

                handleRegisterDevice(deviceDetail)

            } catch (exc: PushyException) {
                exc.printStackTrace()
                showFcmDialog(exc.message.toString())
            } }
        }
        enterDeviceNameDialog!!.show()
    }

    fun handleRegisterDevice(deviceDetail: JsonObject) {
        val settingsHelper = SettingsHelper.getInstance(applicationContext)
        Ion.with(this).load("https://device-portal.example/api/devices")
            .addHeader(
                "X-Requested-With",
                "XMLHttpRequest"
            )
            .setJsonObjectBody(deviceDetail).asJsonObject()
            .setCallback { e, result ->
                if (e != null) {
                    if (e is NetworkErrorException || e is TimeoutException) {
                    }
                    // Request failures show on the serial number field; the dialog stays open for
                    // another try.
                    enterDeviceNameDialogBinding!!.serialNumber.error = e.toString()
                    return@setCallback
                }
                if (result != null) {
                    try {
                        val jsonObject = JSONObject(result.toString())
                        // A "message" key marks a rejection and is shown on the serial number
                        // field.
                        if (jsonObject.has("message")) {
                            enterDeviceNameDialogBinding!!.serialNumber.error =
                                jsonObject.getString("message")
                            enterDeviceNameDialogBinding!!.serialNumber.requestFocus()
                        } else {
                            // All four keys are read before anything is dismissed or saved, so a
                            // missing one throws JSONException and leaves the stored state
                            // unchanged.
                            val tvDeviceId = jsonObject.getString("id")
                            val uniqueId = jsonObject.getString("uniqueId")
                            val fcmToken = jsonObject.getString("fcmToken")
                            val serialNumber = jsonObject.getString("serialNumber")

                            enterDeviceNameDialog!!.dismiss()

                            settingsHelper.tvDeviceId = tvDeviceId
                            settingsHelper.fcmTokenSet = fcmToken
                            settingsHelper.uniqueId = uniqueId
                            settingsHelper.serialNumber = serialNumber

                            textViewUniqueText!!.text =
                                "Use the below unique ID to register your Example Display on Example Portal"
                            textViewUniqueId!!.text = uniqueId

                            // Restarting the activity reaches onResume with a non-empty ID, which
                            // takes the initApp path.
                            finish()
                            startActivity(Intent(applicationContext, WizardActivity::class.java))

                        }


                    } catch (e1: JSONException) {
                        e1.printStackTrace()
                        enterDeviceNameDialogBinding!!.serialNumber.error = e1.message
                    }
                }
            }
    }


    private fun showFcmDialog(message: String) {
        val builder = AlertDialog.Builder(this)
            .setTitle("Pushy / Unique Id")
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, null)
        builder.show()
    }

    override fun onBackPressed() {
        finish()
        super.onBackPressed()
    }

    private fun hasWriteSettingsPermission(context: Context): Boolean {
        return Settings.System.canWrite(context)
    }

    private fun changeWriteSettingsPermission(context: Context) {
        val intent = Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // NEW_TASK lets the caller pass a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
