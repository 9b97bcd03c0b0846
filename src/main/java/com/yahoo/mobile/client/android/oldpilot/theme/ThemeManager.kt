/*
 * Reads and writes the app's night-mode choice and applies it through AppCompatDelegate.
 * getDarkTheme turns the value from getDarkModeConfig into a DarkModeSetting, initTheme applies
 * that value without writing anything, and setDarkTheme writes a setting's config through
 * setDarkMode before applying it. getThemeSystemUsing reports the mode in effect from
 * isUsingDarkMode rather than the saved choice.
 */
package com.yahoo.mobile.client.android.oldpilot.theme

import android.content.Context
import androidx.appcompat.app.AppCompatDelegate
import com.yahoo.mobile.client.android.abu.core.utils.isUsingDarkMode
import com.yahoo.mobile.client.android.oldpilot.getDarkModeConfig
import com.yahoo.mobile.client.android.oldpilot.setDarkMode
import com.yahoo.mobile.client.share.logging.Log

class ThemeManager {
    companion object {
        const val THEME_SETTING_TITLE = "Dark Mode Setting"
        const val LIGHT_TITLE = "Light"
        const val DARK_TITLE = "Dark"
        const val FOLLOW_SYSTEM_TITLE = "Follow System"

        private const val TAG = "ThemeManager"

        fun getDarkTheme(context: Context): DarkModeSetting {
            val currentNightMode = context.getDarkModeConfig()
            return DarkModeSetting.fromConfig(currentNightMode)
        }

        fun getThemeSystemUsing(context: Context): DarkModeSetting {
            val usingDarkMode = context.isUsingDarkMode()
            // This only ever yields LIGHT_MODE or DARK_MODE, never FOLLOW_SYSTEM.
            return if (usingDarkMode) {
                DarkModeSetting.DARK_MODE
            } else {
                DarkModeSetting.LIGHT_MODE
            }
        }

        fun initTheme(context: Context) {
            // 初始化設定，將儲存設定給予
            val config = context.getDarkModeConfig()
            AppCompatDelegate.setDefaultNightMode(config)
        }

        fun setDarkTheme(context: Context, mode: DarkModeSetting) {
            Log.d(TAG, "setDarkTheme: ${mode.name}")
            val modeConfig = mode.config
            context.setDarkMode(modeConfig)
            AppCompatDelegate.setDefaultNightMode(modeConfig)
        }
    }

    /**
     * The config is the AppCompatDelegate night-mode constant that is both saved and applied for
     * each choice.
     */
    enum class DarkModeSetting(val config: Int) {
        LIGHT_MODE(AppCompatDelegate.MODE_NIGHT_NO),
        DARK_MODE(AppCompatDelegate.MODE_NIGHT_YES),
        FOLLOW_SYSTEM(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);

        companion object {
            // Unknown configs fall back to following the system setting
            fun fromConfig(mode: Int): DarkModeSetting {
                // A config of MODE_NIGHT_YES matches DARK_MODE, while an unmatched value such as
                // MODE_NIGHT_AUTO_BATTERY gives null and so becomes FOLLOW_SYSTEM.
                val target = values().firstOrNull { it.config == mode }
                return target ?: FOLLOW_SYSTEM
            }
        }
    }
}
