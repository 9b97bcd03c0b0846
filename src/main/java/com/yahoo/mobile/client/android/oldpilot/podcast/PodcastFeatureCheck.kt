package com.yahoo.mobile.client.android.oldpilot.podcast

import com.yahoo.android.yconfig.ConfigManager
import com.yahoo.mobile.client.android.abu.common.CommonModule

/**
 * Whether the podcast features show, read from the app's remote config like ConfigCenter's flags.
 * On by default: the podcast SDK is set up for every region the app has.
 */
object PodcastFeatureCheck {
    private const val KEY_ENABLE_PODCAST = "enable_podcast"

    fun isEnabled(commonModule: CommonModule): Boolean {
        return ConfigManager.getInstance(commonModule.application).appConfig.getBoolean(KEY_ENABLE_PODCAST, true)
    }
}
