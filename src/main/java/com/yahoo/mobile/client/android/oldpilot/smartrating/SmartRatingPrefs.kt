/*
 * Stores a shown flag that is only ever set to true, and a click count paired with the date it was
 * counted on, in a private preferences file opened through the application context on each access.
 * The count is read back only while its stored date string equals today's; otherwise reads give 0.
 */
package com.yahoo.mobile.client.android.oldpilot.smartrating

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Keeps whether the smart rating popup has been shown, and how many notifications were clicked
 * today (the count starts over on a new day).
 */
object SmartRatingPrefs {
    private const val PREFS_NAME = "preference_smart_rating"
    private const val KEY_HAS_SHOWN = "has_shown"
    private const val KEY_CLICK_DATE = "click_notification_date"
    private const val KEY_CLICK_COUNT = "click_notification_count"

    private val prefs: SharedPreferences
        get() = ContextRegistry.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /**
     * The fixed pattern and Locale.US give the same string whatever the user's locale, so the date
     * check is plain string equality.
     */
    private fun today(): String = SimpleDateFormat("yyyyMMdd", Locale.US).format(Date())

    fun hasShown(): Boolean = prefs.getBoolean(KEY_HAS_SHOWN, false)

    fun notifyShown() {
        prefs.edit { putBoolean(KEY_HAS_SHOWN, true) }
    }

    fun getTodayClickNotificationCount(): Int {
        return if (prefs.getString(KEY_CLICK_DATE, null) == today()) prefs.getInt(KEY_CLICK_COUNT, 0) else 0
    }

    fun increaseTodayClickNotificationCount() {
        val count = getTodayClickNotificationCount() + 1
        prefs.edit {
            putString(KEY_CLICK_DATE, today())
            putInt(KEY_CLICK_COUNT, count)
        }
    }
}
