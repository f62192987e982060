package com.dorbetor.android.utils

import android.content.Context
import android.content.SharedPreferences
import kotlin.reflect.KProperty

/**
 * The device's registration, kept in SharedPreferences under the property names.
 */
class SettingsHelper private constructor(private val context: Context) {
    companion object {
        private var instance: SettingsHelper? = null

        // A new application context (a new process, or a new test) gets its own preferences.
        @Synchronized
        fun getInstance(context: Context): SettingsHelper {
            val applicationContext = context.applicationContext
            if (instance?.context !== applicationContext) {
                instance = SettingsHelper(applicationContext)
            }
            return instance!!
        }
    }

    private val preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE)

    var uniqueId by Preference
    var serialNumber by Preference
    var tvDeviceId by Preference
    var fcmTokenSet by Preference

    fun getSharedPreferences(): SharedPreferences = preferences

    private object Preference {
        operator fun getValue(helper: SettingsHelper, property: KProperty<*>): String =
            helper.preferences.getString(property.name, "")!!

        operator fun setValue(helper: SettingsHelper, property: KProperty<*>, value: String) =
            helper.preferences.edit().putString(property.name, value).apply()
    }
}
