/*
 * Reads the super survey JSON object from the app config and builds a SuperSurveyConfig only when
 * the url is non-empty, the survey is enabled and the number is not -1.
 */
@file:JvmName("SuperSurveyHelperKt")

package com.yahoo.mobile.client.android.oldpilot.supersurvey

import com.yahoo.android.yconfig.ConfigManager
import com.yahoo.mobile.client.android.oldpilot.feature.getJSONObject

import org.json.JSONException

internal fun ConfigManager.getSuperSurveyConfig(): SuperSurveyConfig? {
    // If a key is missing or has the wrong type, getBoolean, getString or getInt throws a
    // JSONException. That exception is caught below and turns into null.
    return try {
        appConfig.getJSONObject(true, SuperSurveyHelper.KEY_SUPER_SURVEY_OBJECT)?.let { superSurvety ->
            val isEnabled = superSurvety.getBoolean(SuperSurveyHelper.KEY_SUPER_SURVEY_ENABLE)
            val url = superSurvety.getString(SuperSurveyHelper.KEY_SUPER_SURVEY_URL)
            val number = superSurvety.getInt(SuperSurveyHelper.KEY_SUPER_SURVEY_NUMBER)
            if (url.isNotEmpty() && isEnabled && number != -1) {
                SuperSurveyConfig(isEnabled, number, url)
            } else {
                null
            }
        }
    } catch (e: JSONException) {
        null
    }
}
