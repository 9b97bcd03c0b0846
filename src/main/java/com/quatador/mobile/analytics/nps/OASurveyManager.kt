/*
 * Decides whether an NPS survey may be shown and launches it, with OASurveyCache as its only
 * persistent store. updateConfig stores a config's wait periods and URI. isSurveyAvailable then
 * requires connectivity, an https URI not yet in the history, both waits elapsed and an allowed
 * host. startSurveyForResult repeats that check, adds query parameters and opens the survey in a
 * Custom Tab or, when no activity resolves the URI, in OASurveyActivity. Showing or skipping a
 * survey records it in the history, which also clears the current URI.
 */
package com.quatador.mobile.analytics.nps

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo
import android.net.ConnectivityManager
import android.net.Uri
import androidx.annotation.MainThread
import androidx.annotation.VisibleForTesting
import androidx.browser.customtabs.CustomTabsIntent
import java.util.Locale
import java.util.UUID

class OASurveyManager private constructor() {
    /**
     * Passed to OASurveyActivity as the toolbar_status extra; the Custom Tab path does not read
     * it.
     */
    internal var enableToolbar: Boolean = true

    /**
     * Both timestamps are epoch milliseconds, set once by updateAppTimestamps.
     */
    @VisibleForTesting
    internal var appInstallTime: Long = 0

    @VisibleForTesting
    internal var appStartTime: Long = 0

    /**
     * Reassigned on every isSurveyAvailable call before the domain loop reads it.
     */
    private lateinit var allowedUriDomains: List<String>

    @Volatile
    internal var timeStampsUpdated = false

    internal fun appendQueryParams(uri: Uri, surveyInstanceId: String?): Uri {
        val uriBuilder = uri.buildUpon()
        if (uriBuilder.build().getQueryParameter(QUERY_PARAM_LANG) == null) {
            uriBuilder.appendQueryParameter(QUERY_PARAM_LANG, Locale.getDefault().language)
        }
        if (uriBuilder.build().getQueryParameter(QUERY_PARAM_OS) == null) {
            uriBuilder.appendQueryParameter(QUERY_PARAM_OS, QUERY_PARAM_OS_VALUE)
        }
        uriBuilder.appendQueryParameter(QUERY_PARAM_SURVEY_INSTANCE_ID, surveyInstanceId)
        return uriBuilder.build()
    }

    fun enableToolbar(isEnable: Boolean) {
        enableToolbar = isEnable
    }

    internal fun isNetworkConnectivityAvailable(context: Context): Boolean {
        // Returns false when the service is missing or no active network is reported.
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        return connectivityManager?.let {
            it.activeNetworkInfo?.let { network ->
                network.isConnected
            }
        } ?: false
    }


    /**
     * Requires network, an https URI, no history entry, both deadlines passed, and a host equal to
     * an allowed domain or a subdomain of it.
     */
    fun isSurveyAvailable(context: Context): Boolean {
        updateAppTimestamps(context)
        // Logs the cached URI, which may be null, before returning false.
        if (!isNetworkConnectivityAvailable(context)) {
            val params: HashMap<String, Any?> = HashMap()
            params["nps_survey_url"] = OASurveyCache.getSurveyUri(context)
            EventLogger.logEvent("nps_network_failure", params)
            return false
        }
        // Example: an install time of 1,000,000 ms with a stored wait of 86,400,000 ms gives a
        // deadline of 87,400,000 ms. The current time must be strictly past it and also past the
        // start-time deadline.
        val minInstallTimeDeadline = appInstallTime + OASurveyCache.getMinInstallTime(context)
        val minDelayTimeDeadline = appStartTime + OASurveyCache.getMinDelayTime(context)
        val currentTime: Long = System.currentTimeMillis()
        val surveyUri = OASurveyCache.getSurveyUri(context)
        val surveyHistory = OASurveyCache.getSurveyHistory(context)
        allowedUriDomains = OASurveyCache.getAllowedSurveyDomains(context)
        // The scheme comparison is case-insensitive, so HTTPS passes; a null URI also ends here.
        if (surveyUri == null
            || surveyUri.scheme == null
            || "https" != surveyUri.scheme?.lowercase(Locale.getDefault())) {
            return false
        }

        if(!surveyHistory.contains(surveyUri.toString())) {
            if (currentTime > minInstallTimeDeadline && currentTime > minDelayTimeDeadline) {
                for (allowedUriDomain in allowedUriDomains) {
                    // The suffix must start at a label boundary, so "evilexample.com" does not
                    // match "example.com".
                    val host = surveyUri.host
                    // Example: host a.example.com against example.com matches the suffix, the
                    // lengths 13 and 11 differ, and index 13-11-1=1 holds '.', so this returns
                    // true. An allowed entry beginning with '.' needs only the suffix match.
                    if (host != null && host.endsWith(allowedUriDomain)
                        && (host.length == allowedUriDomain.length
                            || allowedUriDomain.startsWith(".")
                            || host[host.length - allowedUriDomain.length - 1] == '.')) {
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * Recording the URI also clears it in the cache, so isSurveyAvailable returns false until a
     * new URI is configured.
     */
    fun onSurveySkipped(activity: Activity) {
        val context = activity.applicationContext
        val surveyUri = OASurveyCache.getSurveyUri(context)
        if (surveyUri != null) {
            OASurveyCache.addToSurveyHistory(context, surveyUri)
        }
    }

    /**
     * Passing null removes the stored set so the resource defaults apply again.
     */
    fun setAllowedSurveyDomains(context: Context, allowedUriDomains: List<String>?) {
        OASurveyCache.putAllowedSurveyDomains(context, allowedUriDomains)
    }

    @MainThread
    fun startSurveyForResult(
        activity: Activity, builder: CustomTabsIntent.Builder, requestCode: Int
    ): Boolean {
        val context = activity.applicationContext
        val surveyUri = OASurveyCache.getSurveyUri(context)
        // isSurveyAvailable reads the cached URI again; this outer check only skips that work when
        // none is stored.
        if (null != surveyUri) {
            if (isSurveyAvailable(context)) {
                // The random id goes into the URI as asset_id and into the shown event as paid,
                // tying the two records together.
                val asset_id = UUID.randomUUID().toString()
                val surveyUriWithParams = appendQueryParams(surveyUri, asset_id)
                val viewIntent = Intent(Intent.ACTION_VIEW, surveyUriWithParams)
                val info: ResolveInfo? =
                    context.packageManager.resolveActivity(viewIntent, 0)
                val params: HashMap<String, Any?> = HashMap()
                params["nps_survey_url"] = surveyUriWithParams
                EventLogger.logEvent("nps_survey_available", params)
                if (info != null) { // App exists to handle survey URI
                    val intent = builder.build()
                    intent.intent.setData(surveyUriWithParams)
                    // The assignment replaces any flags the builder's intent already had, and
                    // CLEAR_TOP is then added on top.
                    intent.intent.flags = Intent.FLAG_ACTIVITY_NO_HISTORY
                    intent.intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    activity.startActivityForResult(intent.intent, requestCode)
                } else { // No app handles survey URI, so display in OASurveyActivity instead
                    val intent = Intent(activity, OASurveyActivity::class.java)
                    intent.putExtra(
                        "com.quatador.mobile.analytics.nps.OASurveyActivity.base-url",
                        surveyUriWithParams.toString()
                    )
                    intent.putExtra("toolbar_status", enableToolbar)
                    activity.startActivityForResult(intent, requestCode)
                }
                // Recorded after either launch path, which clears the current URI so a second call
                // returns false.
                OASurveyCache.addToSurveyHistory(context,surveyUri)
                params["paid"] = asset_id
                EventLogger.logEvent("nps_survey_shown", params)
                return true
            }
        }
        return false
    }

    @Synchronized
    @VisibleForTesting
    internal fun updateAppTimestamps(context: Context) {
        // The first call wins: later calls keep the first start time for the life of this
        // process-wide instance.
        if (!timeStampsUpdated) {
            appStartTime = System.currentTimeMillis()
            appInstallTime = OASurveyCache.getInstallTime(context)
            // A zero stored time means none was saved yet, so the current time is stored and read
            // back.
            if (appInstallTime == 0L) {
                OASurveyCache.saveInstallTimeIfNotSet(context)
                appInstallTime = OASurveyCache.getInstallTime(context)
            }
            timeStampsUpdated = true
        }
    }

    @Synchronized
    fun updateConfig(context: Context, config: OASurveyConfig) {
        // Captures the start time before storing values, so the delay deadline counts from the
        // first call rather than from later config updates.
        updateAppTimestamps(context)
        OASurveyCache.putMinDelayTime(context, config.minDelayTime)
        OASurveyCache.putMinInstallTime(context, config.minInstallTime)
        // The cache ignores a URI already in the history, so sending the same config again does
        // not re-show a survey.
        OASurveyCache.putSurveyUri(context, config.surveyUri)
    }


    companion object {
        const val TAG = "NPS_Survey_Debug_Log"
        const val QUERY_PARAM_LANG = "lang"
        const val QUERY_PARAM_OS = "os"
        const val QUERY_PARAM_OS_VALUE = "Android"
        const val QUERY_PARAM_SURVEY_INSTANCE_ID = "asset_id"
        private var sharedInstance: OASurveyManager? = null

        @JvmStatic
        val instance: OASurveyManager
            get() =
                synchronized(this) {
                    var manager = sharedInstance
                    if (manager == null) {
                        manager = OASurveyManager()
                        sharedInstance = manager
                    }
                    manager
                }
    }
}
