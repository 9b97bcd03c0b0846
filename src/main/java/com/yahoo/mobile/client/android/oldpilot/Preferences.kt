/*
 * Keeps the night mode, the NPS survey link and a set of pilot invite numbers as Context
 * extensions over one private SharedPreferences file. Every write uses apply(), so saving is
 * asynchronous.
 */
package com.yahoo.mobile.client.android.oldpilot

import android.content.Context
import android.content.SharedPreferences
import androidx.appcompat.app.AppCompatDelegate

private const val PREFER_NAME = "preference_super"
private const val KEY_DARK_MODE = "dark_mode"
private const val KEY_NPS_SURVEY_LINK = "nps_survey_link"
private const val KEY_PILOT_INVITE_NUMBERS = "pilot_survey_numbers"

/**
 * @return the stored night mode, or -1 if none is stored
 */
fun Context.getDarkModeConfig(): Int = preferences().getInt(KEY_DARK_MODE, -1)
fun Context.setDarkMode(@AppCompatDelegate.NightMode mode: Int) =
        preferences().edit().putInt(KEY_DARK_MODE, mode).apply()

/**
 * Copies the stored set before adding, because a set returned by getStringSet must not be
 * modified. The first call starts from the empty default, and a number already present leaves the
 * set unchanged.
 */
fun Context.setPilotInviteNumbers(number: String) =
        preferences().edit()
                .putStringSet(KEY_PILOT_INVITE_NUMBERS, getPilotInviteNumbers()?.toMutableSet()?.apply { add(number) })
                .apply()
fun Context.getPilotInviteNumbers(): Set<String>? =
        preferences().getStringSet(KEY_PILOT_INVITE_NUMBERS, setOf())

fun Context.getNpsSurveyLink(): String? =
        preferences().getString(KEY_NPS_SURVEY_LINK, null)
fun Context.setNpsSurveyed(surveyLink: String) =
        preferences().edit().putString(KEY_NPS_SURVEY_LINK, surveyLink).apply()

private fun Context.preferences(): SharedPreferences = getSharedPreferences(PREFER_NAME, Context.MODE_PRIVATE)
