/*
 * Keeps the link of the last survey taken in its own private SharedPreferences file, copying any
 * link left in an older file on construction.
 */
package com.yahoo.mobile.client.android.oldpilot.nps

import android.content.Context
import android.content.SharedPreferences

internal class NpsPreferences(val context: Context) {
    companion object {
        private const val PREFER_NAME = "preference_super_nps"
        private const val KEY_NPS_SURVEY_LINK = "nps_survey_link"
    }

    /**
     * Safe to call this early because preferences is a getter with no backing field to initialize.
     */
    init {
        migratePreference()
    }

    private val preferences: SharedPreferences
        get() = context.getSharedPreferences(PREFER_NAME, Context.MODE_PRIVATE)

    private fun migratePreference() {
        val context = this@NpsPreferences.context
        val oldPreferences = context.getSharedPreferences("preference_super", Context.MODE_PRIVATE)
        val oldSurveyLink = oldPreferences.getString(KEY_NPS_SURVEY_LINK, null)
        if (oldSurveyLink != null) {
            setNpsSurveyed(oldSurveyLink)
        }

        // The old key is always removed, so later constructions have nothing to copy over a newer
        // link.
        oldPreferences.edit()
            .remove(KEY_NPS_SURVEY_LINK).apply()
    }

    fun getNpsSurveyLink(): String? {
        return preferences.getString(KEY_NPS_SURVEY_LINK, null)
    }

    fun setNpsSurveyed(surveyLink: String) {
        preferences.edit().putString(KEY_NPS_SURVEY_LINK, surveyLink).apply()
    }
}
