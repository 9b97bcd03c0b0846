/*
 * Stores the wooden-fish settings and a daily tap count in one private `SharedPreferences` file,
 * with a getter and a saver per setting. Each getter supplies a default when its key is absent.
 * Enum settings are saved by constant name and read back with `valueOf`, falling back to a default
 * if the stored name matches no constant. The daily count is stamped with the current date on
 * every save, and reading it on a different day resets it to zero. Saves use the core-ktx `edit`
 * extension, which applies asynchronously.
 */
package com.yahoo.mobile.client.android.oldpilot.woodfish.data

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.yahoo.mobile.client.android.oldpilot.woodfish.R
import java.time.LocalDate
import java.time.format.DateTimeFormatter

class WoodfishPreferencesHelper(private val context: Context) {

    private val prefs: SharedPreferences =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    /**
     * Produces `yyyy-MM-dd` strings, which the daily count compares by plain string equality.
     */
    private val dateFormatter = DateTimeFormatter.ISO_LOCAL_DATE

    // --- Daily Tap Count ---
    fun getDailyTapCount(): Int {
        val lastTapDate = prefs.getString(KEY_LAST_TAP_DATE, null)
        val today = LocalDate.now().format(dateFormatter)
        // Example: a count of 42 was saved the previous day, so the stored date differs from
        // today. The 42 is overwritten with 0 stamped today, and 0 is returned. A never-saved date
        // (`null`) also resets.
        return if (lastTapDate == today) {
            prefs.getInt(KEY_DAILY_TAP_COUNT, 0)
        } else {
            saveDailyTapCount(0)
            0
        }
    }

    /**
     * Always stamps the current date, so whatever count is passed becomes today's total.
     */
    fun saveDailyTapCount(count: Int) {
        val today = LocalDate.now().format(dateFormatter)
        prefs.edit {
            putInt(KEY_DAILY_TAP_COUNT, count)
            putString(KEY_LAST_TAP_DATE, today)
        }
    }

    // --- Tap Mode Management ---
    fun getTapMode(): TapMode {
        // The elvis only covers the nullable platform return. A stored name that no longer matches
        // a constant is caught below and becomes `MANUAL`.
        val mode = prefs.getString(KEY_TAP_MODE, TapMode.MANUAL.name) ?: TapMode.MANUAL.name
        return try {
            TapMode.valueOf(mode)
        } catch (e: IllegalArgumentException) {
            TapMode.MANUAL
        }
    }

    fun saveTapMode(mode: TapMode) {
        prefs.edit { putString(KEY_TAP_MODE, mode.name) }
    }

    // --- Vibration ---
    fun getVibrationEnabled(): Boolean = prefs.getBoolean(KEY_VIBRATION_ENABLED, true)

    fun saveVibrationEnabled(enabled: Boolean) {
        prefs.edit { putBoolean(KEY_VIBRATION_ENABLED, enabled) }
    }

    // --- Sound ---
    fun getSoundEnabled(): Boolean = prefs.getBoolean(KEY_SOUND_ENABLED, true)

    fun saveSoundEnabled(enabled: Boolean) {
        prefs.edit { putBoolean(KEY_SOUND_ENABLED, enabled) }
    }

    // --- Woodfish Style ---
    fun getWoodfishStyle(): WoodfishStyle {
        // Same pattern as `getTapMode`, with `JADE` as the default for an absent or unparseable
        // name.
        val styleName =
            prefs.getString(KEY_WOODFISH_STYLE, WoodfishStyle.JADE.name) ?: WoodfishStyle.JADE.name
        return try {
            WoodfishStyle.valueOf(styleName)
        } catch (e: IllegalArgumentException) {
            WoodfishStyle.JADE
        }
    }

    fun saveWoodfishStyle(style: WoodfishStyle) {
        prefs.edit { putString(KEY_WOODFISH_STYLE, style.name) }
    }

    // --- Tap Text ---
    /** Returns the custom text set by the user, or the localized default merit text. */
    fun getTapText(): String =
        prefs.getString(KEY_TAP_TEXT, getDefaultTapText()) ?: getDefaultTapText()

    fun saveTapText(text: String) {
        prefs.edit { putString(KEY_TAP_TEXT, text) }
    }

    /**
     * Defaults to `true`, as do the sound and vibration flags.
     */
    fun getShowTapText(): Boolean = prefs.getBoolean(KEY_SHOW_TAP_TEXT, true)

    fun saveShowTapText(enabled: Boolean) {
        prefs.edit { putBoolean(KEY_SHOW_TAP_TEXT, enabled) }
    }

    // --- Auto Tap Interval ---
    fun getAutoTapInterval(): Float = prefs.getFloat(KEY_AUTO_TAP_INTERVAL, 1.0f)

    fun saveAutoTapInterval(interval: Float) {
        prefs.edit { putFloat(KEY_AUTO_TAP_INTERVAL, interval) }
    }

    // --- Onboarding ---
    fun hasSeenOnboarding(): Boolean = prefs.getBoolean(KEY_HAS_SEEN_ONBOARDING, false)

    fun setOnboardingSeen() {
        prefs.edit { putBoolean(KEY_HAS_SEEN_ONBOARDING, true) }
    }

    /**
     * Resolved from resources on every read, so until the user saves a text the default follows
     * the current locale. After a save, the stored text is returned unchanged.
     */
    private fun getDefaultTapText(): String = context.getString(R.string.woodfish_tap_text_preset_merit)

    companion object {
        private const val PREFS_NAME = "woodfish_prefs"
        private const val KEY_DAILY_TAP_COUNT = "daily_tap_count"
        private const val KEY_LAST_TAP_DATE = "last_tap_date"
        private const val KEY_TAP_MODE = "tap_mode"
        private const val KEY_WOODFISH_STYLE = "woodfish_style"
        private const val KEY_VIBRATION_ENABLED = "vibration_enabled"
        private const val KEY_SOUND_ENABLED = "sound_enabled"
        private const val KEY_TAP_TEXT = "tap_text"
        private const val KEY_SHOW_TAP_TEXT = "show_tap_text"
        private const val KEY_AUTO_TAP_INTERVAL = "auto_tap_interval"
        private const val KEY_HAS_SEEN_ONBOARDING = "has_seen_onboarding"
    }
}
