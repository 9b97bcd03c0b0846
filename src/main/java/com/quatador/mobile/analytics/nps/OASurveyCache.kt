/*
 * Persists NPS survey state in one private SharedPreferences file. It holds the current survey
 * URI, a semicolon-joined history of URIs already handled, the allowed host domains, the
 * first-seen install time and two wait periods. OASurveyManager writes config through the put
 * methods and reads everything back when deciding whether a survey may be shown. Recording a URI
 * in the history also clears the current URI, and putSurveyUri refuses a URI already in the
 * history, so a handled survey is not armed again. Every write here goes through apply(), which
 * queues the disk write while later reads in the same process already see the new values.
 */
package com.quatador.mobile.analytics.nps

import android.content.Context
import android.net.Uri
import androidx.annotation.IntRange

object OASurveyCache {
    private const val MIN_DELAY_PREF_KEY = "mindelay"
    private const val MIN_INSTALL_PREF_KEY = "mininstall"
    private const val SHARED_PREFS_NAME = "survey.shared.prefs"
    private const val SURVEY_INSTALL_TIME_PREF_KEY: String = "surveyinstalltime"
    private const val SURVEY_URI_PREF_KEY: String = "surveyuri"
    private const val SURVEY_HISTORY_PREF_KEY: String = "surveyhistory"
    private const val SURVEY_ALLOWED_DOMAIN_PREF_KEY: String = "allowedsurveydomains"

    /**
     * addToSurveyHistory uses this as the largest number of URI entries the history string keeps.
     */
    private const val MAX_CHARACTER_LIMIT = 4

    private fun getPreferenceLong(
        context: Context,
        key: String
    ): Long {
        // Returns 0 when the key is absent, and callers treat 0 as unset; saveInstallTimeIfNotSet
        // relies on this.
        return context.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE)
            .getLong(key, 0)
    }

    fun addToSurveyHistory(context: Context, uri: Uri) {
        val surveys = getSurveyHistory(context)
        // This is a substring test on the whole joined history, the same test putSurveyUri and
        // OASurveyManager apply.
        if (!surveys.contains(uri.toString())) {
            var newSurveys = "$surveys$uri;"
            // Example: history "a;b;c;d;" plus "e" gives five non-empty entries, more than 4, so
            // the first "a;" is removed and "b;c;d;e;" is stored.
            val surveyList = newSurveys.split(";").filter { it.isNotEmpty()}
            if( surveyList.size > MAX_CHARACTER_LIMIT) {
                newSurveys = newSurveys.replaceFirst(surveyList.get(0)+";", "")
            }
            val prefs = context.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE)
            val editor = prefs.edit()
            editor.putString(SURVEY_HISTORY_PREF_KEY,newSurveys)
            editor.apply()

            // reset current survey URI
            val editor2 = context.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE).edit()
            // Clearing the current URI makes getSurveyUri return null until a new config is put,
            // so startSurveyForResult cannot show it again.
            editor2.putString(SURVEY_URI_PREF_KEY, null)
            editor2.apply()
        }
    }

    fun getAllowedSurveyDomains(context: Context): List<String> {
        val stringSet = context.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE)
            .getStringSet(SURVEY_ALLOWED_DOMAIN_PREF_KEY, null)
        // With no stored set, this falls back to the domains in the app's resources;
        // putAllowedSurveyDomains(null) restores this fallback.
        if (stringSet == null) {
            return context.resources.getStringArray(R.array.allowed_survey_domains).toList()
        }
        return ArrayList(stringSet)
    }

    fun getInstallTime(context: Context): Long {
        return getPreferenceLong(context, SURVEY_INSTALL_TIME_PREF_KEY)
    }

    fun getMinDelayTime(context: Context): Long {
        return getPreferenceLong(context, MIN_DELAY_PREF_KEY)
    }

    fun getMinInstallTime(context: Context): Long {
        return getPreferenceLong(context, MIN_INSTALL_PREF_KEY)
    }

    fun getSurveyHistory(context: Context): String {
        val prefs = context.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE)
        return prefs.getString(SURVEY_HISTORY_PREF_KEY,"")!!
    }

    fun getSurveyUri(context: Context): Uri? {
        val uri = context.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE).getString(SURVEY_URI_PREF_KEY, null)
        return if (uri == null) null else Uri.parse(uri)
    }

    fun putAllowedSurveyDomains(context: Context, allowedSurveyDomains: List<String>?) {
        if (allowedSurveyDomains == null) {
            val pref = context.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE)
            val editor = pref.edit()
            editor.remove(SURVEY_ALLOWED_DOMAIN_PREF_KEY)
            editor.apply()
        } else {
            // Duplicates collapse in the set and order is not kept, so the list read back may come
            // in any order.
            val domainSet = allowedSurveyDomains.toHashSet()
            val prefs = context.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE)
            val editor = prefs.edit()
            editor.putStringSet(SURVEY_ALLOWED_DOMAIN_PREF_KEY, domainSet)
            editor.apply()
        }
    }

    /**
     * The value stored is whatever OASurveyConfig holds after its builder multiplied the seconds
     * by 1000, and OASurveyManager adds it to millisecond timestamps.
     */
    fun putMinDelayTime(context: Context, @IntRange(from = 0) minDelayTimeInSecs: Long) {
        val prefs = context.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE)
        val editor = prefs.edit()
        editor.putLong(MIN_DELAY_PREF_KEY, minDelayTimeInSecs)
        editor.apply()
    }

    fun putMinInstallTime(context: Context, @IntRange(from = 0) minInstallTimeInSecs: Long) {
        val prefs = context.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE)
        val editor = prefs.edit()
        editor.putLong(MIN_INSTALL_PREF_KEY, minInstallTimeInSecs)
        editor.apply()
    }

    fun putSurveyUri(context: Context, uri: Uri) {
        val surveys = getSurveyHistory(context)
        // Refuses to arm a URI already recorded in the history, leaving any current URI in place.
        if(surveys.isNotBlank()) {
            if (surveys.contains(uri.toString())) {
                return
            }
        }
        val uriString = uri.toString()
        val prefs = context.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE)
        val editor = prefs.edit()
        editor.putString(SURVEY_URI_PREF_KEY, uriString)
        editor.apply()
    }

    fun resetSurveyCache(context: Context) {
        // This also wipes the install time, so the next saveInstallTimeIfNotSet records the
        // current time as a fresh install.
        context.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE).edit().clear().apply()
    }

    fun resetSurveyHistory(context: Context?) {
        context?.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE)?.edit()?.remove(SURVEY_HISTORY_PREF_KEY)?.apply()
    }

    fun saveInstallTimeIfNotSet(context: Context) {
        // Only the first call stores a time; later calls see a non-zero value and leave it.
        if (getInstallTime(context) == 0L) {
            val tempInstallTime = System.currentTimeMillis()
            val editor = context
                .getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE).edit()
            editor.putLong(SURVEY_INSTALL_TIME_PREF_KEY, tempInstallTime)
            editor.apply()
        }
    }
}
