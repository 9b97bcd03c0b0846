/*
 * Decides which remote super survey should be offered by combining the ConfigManager's survey
 * config with the survey numbers already recorded in SuperSurveyPreferences. The config is
 * fetched, filtered and cached inside a property getter. setSurveyed records the number and clears
 * the cache when it matches, so the next getConfig fetches again and rejects the taken survey.
 */
package com.yahoo.mobile.client.android.oldpilot.supersurvey

import android.content.Context

import com.yahoo.android.yconfig.ConfigManager

class SuperSurveyHelper(val context: Context) {
    private val preferences: SuperSurveyPreferences by lazy { SuperSurveyPreferences(context) }
    private var superSurveyConfig: SuperSurveyConfig? = null
        get() {
            // Only an accepted config stays cached, because a rejected or absent one leaves the
            // field null. That means a null result causes a fresh ConfigManager lookup on every
            // access.
            if (field == null) {
                val configManager = ConfigManager.getInstance(context)!!
                configManager.getSuperSurveyConfig()?.let { config ->
                    field = if (config.link.isNotEmpty() && config.isEnabled && !isSurveyed(config.number)) {
                        config
                    } else {
                        null
                    }
                }
            }
            return field
        }

    fun getConfig(): SuperSurveyConfig? {
        return superSurveyConfig
    }

    fun setSurveyed(surveyNumber: Int) {
        preferences.setSurveyed(surveyNumber)

        // Drop the cached config once its survey has been taken
        if (superSurveyConfig?.number == surveyNumber) {
            superSurveyConfig = null
        }
    }

    private fun isSurveyed(surveyNumber: Int?): Boolean {
        val set = preferences.surveyNumberSet
        return set?.contains(surveyNumber.toString()) == true
    }

    companion object {
        const val KEY_SUPER_SURVEY_OBJECT = "super2Survey"
        const val KEY_SUPER_SURVEY_URL = "url"
        const val KEY_SUPER_SURVEY_ENABLE = "isEnabled"
        const val KEY_SUPER_SURVEY_NUMBER = "number"
    }
}
