/*
 * Stores the numbers of surveys already taken as a string set in a private SharedPreferences file,
 * and re-reads that file on each access.
 */
package com.yahoo.mobile.client.android.oldpilot.supersurvey

import android.content.Context
import android.content.SharedPreferences

import androidx.core.content.edit

class SuperSurveyPreferences(val context: Context) {
    private val preferences: SharedPreferences
        get() = context.getSharedPreferences(PREFER_NAME, Context.MODE_PRIVATE)

    val surveyNumberSet: Set<String>?
        get() = preferences.getStringSet(KEY_SURVEY_NUMBER_SET, emptySet())

    fun setSurveyed(surveyNumber: Int) {
        // The stored set is copied before adding, because a set returned by getStringSet must not
        // be modified, and writing a new instance makes the change register.
        val currNumbers = surveyNumberSet?.toMutableSet()
        currNumbers?.add(surveyNumber.toString())
        preferences.edit { putStringSet(KEY_SURVEY_NUMBER_SET, currNumbers) }
    }

    companion object {
        private const val PREFER_NAME = "preference_super_survey"
        private const val KEY_SURVEY_NUMBER_SET = "SURVEY_NUMBER_SET"
    }
}
