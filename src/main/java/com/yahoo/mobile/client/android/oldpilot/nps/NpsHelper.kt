/*
 * Builds an NPS survey config from remote app config, hands it to OASurveyManager, and opens the
 * survey in a Custom Tab. The config getter drops a survey whose link matches the one stored in
 * NpsPreferences and caches what remains; setSurveyed stores a link and clears that cache when it
 * matches.
 */
package com.yahoo.mobile.client.android.oldpilot.nps

import android.app.Activity
import android.content.Context
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import com.quatador.mobile.analytics.nps.OASurveyConfig
import com.quatador.mobile.analytics.nps.OASurveyManager
import com.yahoo.android.yconfig.ConfigManager
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.share.logging.Log

internal class NpsHelper(val context: Context) {

    companion object {
        // request code, used in startSurveyForResult
        const val REQUEST_CODE_START_SURVEY = 3000

        /**
         * Remote keys read by getNpsSurveyConfig below; a config exists only when the enable flag
         * is true and the link is non-empty.
         */
        const val KEY_NPS_ENABLE = "npsEnable"
        const val KEY_NPS_SURVEY_LINK = "npsSurveyLink"
        const val KEY_NPS_MIN_DELAY_TIME = "minDelayTime"
        const val KEY_NPS_MIN_INSTALL_TIME = "minInstallTime"
    }

    /**
     * Lazy, so the old-preference migration in NpsPreferences' init runs on the first link lookup
     * rather than when this helper is constructed.
     */
    private val preferences: NpsPreferences by lazy { NpsPreferences(context) }

    /**
     * Null both before the first read and when no survey qualifies; in the latter case every
     * config access queries ConfigManager again.
     */
    private var cachedConfig: NpsSurveyConfig? = null

    val config: NpsSurveyConfig?
        get() {
            if (cachedConfig == null) {
                cachedConfig = ConfigManager.getInstance(context)!!
                    .getNpsSurveyConfig()
                    ?.takeIf { !isSurveyed(it.surveyLink) }
                    ?.also {
                        // try to update config to OASurveyManager when get non-null config
                        updateOASurveyManager(it)
                    }
            }
            return cachedConfig
        }

    private fun isSurveyed(surveyLink: String): Boolean {
        return surveyLink == preferences.getNpsSurveyLink()
    }

    private fun updateOASurveyManager(config: NpsSurveyConfig) {
        val oaSurveyConfig = OASurveyConfig.Builder()
            .setSurveyUri(Uri.parse(config.surveyLink))
            .setMinDelayTime(config.minDelayTime)
            .setMinInstallTime(config.minInstallTime)
            .build()

        OASurveyManager.instance
            .updateConfig(context, oaSurveyConfig)
    }

    fun openSurvey(activity: Activity) {
        val oaSurveyManager = OASurveyManager.instance
        // Returns early with only a warning, so no tab is launched when the manager reports no
        // survey.
        if (!oaSurveyManager.isSurveyAvailable(activity)) {
            Log.w("NpsHelper", "OASurveyManager says it's not available")
            return
        }

        val colorInt = ContextCompat.getColor(activity, R.color.common_background_level_2_color)
        val customTabsIntentBuilder = CustomTabsIntent.Builder()
            .setToolbarColor(colorInt)
            .enableUrlBarHiding()
            .setShowTitle(false)

        oaSurveyManager.startSurveyForResult(activity, customTabsIntentBuilder, REQUEST_CODE_START_SURVEY)
    }

    fun setSurveyed(surveyLink: String) {
        preferences.setNpsSurveyed(surveyLink)
        // Reading config may fill the cache first; it is cleared only if it holds the link just
        // stored, so the next read filters it out.
        val config = config
        if (config?.surveyLink == surveyLink) {
            cachedConfig = null
        }
    }
}

/**
 * Returns null when the flag is off (default false) or the link is missing or empty.
 */
private fun ConfigManager.getNpsSurveyConfig(): NpsSurveyConfig? {
    return if (appConfig.getLatestBoolean(NpsHelper.KEY_NPS_ENABLE, false)) {
        appConfig.getLatestString(NpsHelper.KEY_NPS_SURVEY_LINK, "").takeIf { it.isNotEmpty() }?.let {
            NpsSurveyConfig(
                surveyLink = it,
                minDelayTime = appConfig.getLatestLong(NpsHelper.KEY_NPS_MIN_DELAY_TIME),
                minInstallTime = appConfig.getLatestLong(NpsHelper.KEY_NPS_MIN_INSTALL_TIME)
            )
        }
    } else {
        null
    }
}
