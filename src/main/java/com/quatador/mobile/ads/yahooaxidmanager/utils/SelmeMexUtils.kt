package com.quatador.mobile.ads.yahooaxidmanager.utils

import android.util.Base64
import com.quatador.mobile.ads.yahooaxidmanager.Analytics
import com.quatador.mobile.ads.yahooaxidmanager.Global
import io.opentelemetry.api.logs.Severity
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Expiration times are in milliseconds, e.g. two weeks = 1,209,600,000 ms. Control bucket sizes
 * are fractions, so 0.02 means 2%.
 */
object SelmeMexUtils {

    val TAG = SelmeMexUtils::class.java.simpleName

    // SelmeMex ID Constants
    const val LIVE_RAMP_ID_SOURCE = "selmemex.com"
    const val LIVE_RAMP_ID_ATYPE = 3

    // SelmeMex Pair ID Constants
    const val LIVE_RAMP_PAIR_ID_SOURCE = "google.com"
    const val LIVE_RAMP_PAIR_ID_ATYPE = 571187

    // 2 weeks
    const val DEFAULT_ENVELOPES_EXPIRATION_TIME: Long = 14L * 24L * 60L * 60L * 1000L

    // 1 days
    const val DEFAULT_ENVELOPES_UNAVAILABLE_EXPIRATION_TIME: Long = 1L * 24L * 60L * 60L * 1000L

    // 1 days
    const val DEFAULT_NO_CONSENT_EXPIRATION_TIME: Long = 1L * 24L * 60L * 60L * 1000L

    // Default retry backoff times
    val DEFAULT_LIST_OF_RETRY_BACKOFF_TIMES_IN_SECONDS: List<Double> = listOf(30.0, 60.0, 120.0, 300.0)

    // Default network response codes where we should drop the envelopes
    // Example:
    // 204 No Content    The server has successfully fulfilled the request and that there is no additional content to send in the response payload body.
    val DEFAULT_ENVELOPES_UNAVAILABLE_STATUS_CODES: List<Int> = listOf(204)

    // Should we clear out envelopes on consent changes
    const val DEFAULT_CONSENT_REFRESH_DROP_ENVELOPES = false

    // Control bucket size for SelmeMex ID
    const val DEFAULT_CONTROL_BUCKET_RAMP_ID_SIZE_PERCENT = 0.02

    // Control bucket size for SelmeMex Pair ID
    const val DEFAULT_CONTROL_BUCKET_PAIR_ID_SIZE_PERCENT = 0.02

    /**
     * Decode Base64 encoded SelmeMex IDs to a List<String>
     * @param selmeMexId String to decode
     * @return List<String> of decoded SelmeMex IDs
     */
    fun decodeSelmeMexIdListFromBase64(selmeMexId: String): List<String> {
        // Blank input skips decoding and yields an empty list.
        if (selmeMexId.isNotBlank()) {
            try {
                // Malformed Base64 makes this throw IllegalArgumentException, which is caught
                // below.
                val byteData = Base64.decode(selmeMexId, Base64.DEFAULT)
                // Uses the platform default charset, which is UTF-8 on Android.
                val jsonString = String(byteData)

                // Sometimes we can get a single string instead of an array
                // in order to support both we handle String, JSONArray, and default to an empty list for any other type
                JSONObject(jsonString).opt("envelope").let { opt ->
                    val listOfIds = when (opt) {
                        is JSONArray -> {
                            (0 until opt.length()).map { i -> opt.getString(i) }
                        }
                        is String -> {
                            listOf(opt)
                        }
                        else -> {
                            emptyList()
                        }
                    }

                    // Empty envelope strings are dropped, so an envelope of "" gives an empty
                    // list.
                    return listOfIds.filter { it.isNotEmpty() }
                }
            } catch (e: IllegalArgumentException) {
                // Only Base64 failures are logged, and they include the raw input. JSON failures
                // fall through silently. Both return an empty list.
                val params: HashMap<String, String?> = HashMap()
                params["selmeMexId"] = selmeMexId
                params["error"] = e.message
                analytics.logEvent(Analytics.YahooAxidEvent.SELMEMEX_ID_DECODING_ERROR.eventName, params, Severity.INFO)
            } catch (e: JSONException) {
                // Since we default here we do not log here
            }
        }

        return emptyList()
    }

    /**
     * Looked up on every access rather than cached.
     */
    val analytics: Analytics
        get() {
            return Global.instance.analytics
        }
}
