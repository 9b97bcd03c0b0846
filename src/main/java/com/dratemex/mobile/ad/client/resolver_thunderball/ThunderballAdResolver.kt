/*
 * Resolves preroll ad breaks for a reference id in one of two ways, chosen by whether the ad
 * config JSON declares a preroll opportunity. Without one, it parses the canned no-opportunity
 * response and calls the listener synchronously before returning. With one, it posts the ad config
 * to the breaks endpoint and reports from the network callbacks. Each outcome hands the listener
 * either a map keyed "preroll" or an empty map, along with an ErrorInfo and timing stats. The
 * returned CancellationSignal is the same one given to the network service.
 */
package com.dratemex.mobile.ad.client.resolver_thunderball

import android.os.CancellationSignal
import android.util.Log
import com.dratemex.mobile.ad.client.extensions.TAG
import com.dratemex.mobile.ad.client.model.BreaksResponse
import com.dratemex.mobile.ad.client.model.ClientConfig
import com.dratemex.mobile.ad.client.model.ErrorInfo
import com.dratemex.mobile.ad.client.network.NetworkService
import com.dratemex.mobile.ad.client.network.listener.NetworkListener
import com.dratemex.mobile.ad.client.network.model.NetworkRequest
import com.dratemex.mobile.ad.client.network.model.NetworkStats
import com.dratemex.mobile.ad.client.resolver.AdResolutionStats
import com.dratemex.mobile.ad.client.resolver.AdResolver
import com.dratemex.mobile.client.android.commondatautils.AdPosition
import com.dratemex.mobile.client.android.mediaitemprovider.data.NonceString
import com.google.gson.JsonParseException
import com.google.gson.JsonSyntaxException
import java.io.PrintWriter
import java.io.StringWriter

/**
 * Resolves Ad breaks through thunderball adbreaks service
 * @param tbConfig ThunderballConfig
 * @param networkService NetworkService
 */
internal class ThunderballAdResolver(
        private val tbConfig: ThunderballConfig,
        private val networkService: NetworkService
) : AdResolver {

    /**
     * Query parameter names for the breaks request; refid comes from the caller, and the values
     * for the rest come from ClientConfig.
     */
    companion object {
        internal const val QUERY_PARAM_KEY_REF_ID = "refid"
        internal const val QUERY_PARAM_KEY_OS = "os"
        internal const val QUERY_PARAM_KEY_VSDK_VERSION = "vsdkVer"
        internal const val QUERY_PARAM_KEY_ADSDK_VERSION = "asdkVer"
        internal const val QUERY_PARAM_KEY_APP_NAME = "appName"
        internal const val QUERY_PARAM_KEY_REGION = "region"
        internal const val QUERY_PARAM_KEY_SITE = "site"
        internal const val QUERY_PARAM_KEY_EXPERIENCE = "experience"
        internal const val QUERY_PARAM_KEY_DEVICE = "device"
        internal const val QUERY_PARAM_KEY_PLAYER_BUCKET = "pbckt"
        internal const val QUERY_PARAM_KEY_NONCE = "nonceString"
        internal const val QUERY_PARAM_KEY_HEIGHT = "height"
        internal const val QUERY_PARAM_KEY_WIDTH = "width"
    }

    override fun prepareAndMayResolveAdBreaks(
        refId: String,
        adConfig: String,
        clientConfig: ClientConfig,
        resolve: AdPosition,
        nonceString: NonceString,
        listener: AdResolver.Listener
    ): CancellationSignal {

        // Created up front so both paths can return a signal. In the no-opportunity path it is
        // returned without being passed to anything.
        val cancellationSignal = CancellationSignal()

        // Any failure while parsing the config or asking it for an opportunity, including
        // malformed JSON, counts as no preroll opportunity. That sends the call down the canned
        // path instead of failing it.
        val hasPrerollOpp = try {
            VRMAdConfigParser().parse(adConfig).hasPrerollOpp()
        } catch (e: Exception) {
            // Prepare error is currently ignored
            Log.w(TAG, "AdConfig parse error: " + e.message)
            false
        }

        // No network call is made on this path, and the listener fires on the caller's thread
        // before this method returns.
        if (!hasPrerollOpp) {
            val breakResponseStartTime = System.currentTimeMillis()

            // If the canned JSON cannot be parsed, a default-constructed BreaksResponse is used,
            // and its firstBreak.pods is still read below.
            val breaksResponse = try {
                BreakResponseParser().parseBreaks()
            } catch (e: Exception) {
                Log.w(TAG, "NoOpp Break Response parse error: " + e.message)
                BreaksResponse()
            }

            val breaksResponseEndTime = System.currentTimeMillis()
            // Network latency is 0 because no request was made. Parse time is the wall-clock gap,
            // so a start of 1000 and an end of 1003 gives 3 ms. An argument-less ErrorInfo marks
            // the success case.
            listener.onAdBreaksAvailable(refId,
                    mapOf("preroll" to breaksResponse.firstBreak.pods), ErrorInfo(),
                    AdResolutionStats(
                            networkLatencyMs = 0,
                            responseParseTimeMs = breaksResponseEndTime - breakResponseStartTime
                    )
            )
            return cancellationSignal
        }

        // The nonce is joined with a leading ampersand, so the endpoint must already contain a
        // query part. For example, an endpoint ending "?a=1" with nonce "xyz" yields
        // "?a=1&nonce=xyz".
        val url = tbConfig.tbAdBreaksEndpoint + "&nonce=" + nonceString.nonceString
        // The raw ad config JSON becomes the request body, while client identity fields travel as
        // query parameters. Height and width are turned into strings first.
        val networkRequest = NetworkRequest(
                url,
                clientConfig.networkHeaders,
                adConfig,
                mapOf(
                        QUERY_PARAM_KEY_REF_ID to refId,
                        QUERY_PARAM_KEY_OS to clientConfig.os,
                        QUERY_PARAM_KEY_VSDK_VERSION to clientConfig.vsdkVer,
                        QUERY_PARAM_KEY_ADSDK_VERSION to clientConfig.asdkVer,
                        QUERY_PARAM_KEY_APP_NAME to clientConfig.appName,
                        QUERY_PARAM_KEY_REGION to clientConfig.region,
                        QUERY_PARAM_KEY_SITE to clientConfig.site,
                        QUERY_PARAM_KEY_EXPERIENCE to clientConfig.experienceName,
                        QUERY_PARAM_KEY_DEVICE to clientConfig.devType,
                        QUERY_PARAM_KEY_PLAYER_BUCKET to clientConfig.pbckt,
                        QUERY_PARAM_KEY_HEIGHT to clientConfig.height.toString(),
                        QUERY_PARAM_KEY_WIDTH to clientConfig.width.toString(),
                )
        )

        Log.d(TAG, "TBResolver network url " + networkRequest.url + " and " + networkRequest.queryParams)

        // Captures refId and listener, so each response is reported against the reference id of
        // the call that issued it.
        val networkListener = object : NetworkListener<String> {
            override fun onSuccess(statusCode: Int, result: String, networkStats: NetworkStats) {
                Log.d(TAG, "adBreaks api v2 response: $result")
                try {
                    // Timing starts only after the response has arrived, so parse time excludes
                    // the latency that networkStats reports separately.
                    val breaksResponseStartTime = System.currentTimeMillis()
                    val breakResponse = BreakResponseParser().parseBreaks(result)

                    val breaksResponseEndTime = System.currentTimeMillis()

                    // Pods are forwarded only when isSuccess accepts the status. Otherwise the
                    // API's own status code and message go to the listener with an empty map.
                    if (breakResponse.isSuccess()) {
                        listener.onAdBreaksAvailable(
                                refId,
                                mapOf("preroll" to breakResponse.firstBreak.pods),
                                ErrorInfo(),
                                AdResolutionStats(
                                        networkLatencyMs = networkStats.latencyMs,
                                        responseParseTimeMs = breaksResponseEndTime - breaksResponseStartTime
                                )
                        )
                    } else {
                        // Error status reported by the breaks api.
                        Log.w(TAG, "breaksResponse api error: " + breakResponse.status.code +
                                "  -  " + breakResponse.status.msg)

                        listener.onAdBreaksAvailable(
                            refId,
                            emptyMap(),
                            ErrorInfo(breakResponse.status.code, breakResponse.status.msg),
                            AdResolutionStats(
                                networkLatencyMs = networkStats.latencyMs,
                                responseParseTimeMs = breaksResponseEndTime - breaksResponseStartTime
                            )
                        )
                    }
                } catch (exception: Exception) {
                    // Gson syntax and parse failures map to code 1055, and any other exception
                    // thrown in the try block maps to 1050. Neither case reports a parse time.
                    if (exception is JsonSyntaxException || exception is JsonParseException) {
                        Log.w(TAG, "breaksResponse parse error: " + exception.message)

                        val errorCode = 1055
                        listener.onAdBreaksAvailable(
                                refId,
                                emptyMap(),
                                ErrorInfo(errorCode, "Break response parse exception : ${exception.message}"),
                                AdResolutionStats(networkLatencyMs = networkStats.latencyMs)
                        )
                    } else {
                        // Unexpected exception: report a shortened stack trace.
                        val stackTraceShort = shortenedStackTrace(exception, 4)
                        // With a limit of four, the log keeps the exception line plus at most
                        // three stack frames.
                        Log.w(TAG, "/breaks generic error: $stackTraceShort)")

                        val errorCode = 1050
                        listener.onAdBreaksAvailable(
                                refId,
                                emptyMap(),
                                ErrorInfo(errorCode, "Generic Break response exception : $stackTraceShort"),
                                AdResolutionStats(networkLatencyMs = networkStats.latencyMs)
                        )
                    }
                }
            }

            // Transport-level failures pass the network service's code and message straight
            // through, with an empty map and no parse time.
            override fun onError(errorCode: Int, message: String, networkStats: NetworkStats) {
                listener.onAdBreaksAvailable(
                        refId,
                        emptyMap(),
                        ErrorInfo(errorCode, message),
                        AdResolutionStats(networkLatencyMs = networkStats.latencyMs)
                )
            }
        }
        // Returns without waiting, and results arrive later through networkListener.
        networkService.executeJsonPostAsync(networkRequest, networkListener, cancellationSignal)
        return cancellationSignal
    }

    /**
     * Renders the full stack trace into a string, then keeps at most maxLines of its lines, each
     * followed by a newline. A 10-line trace with maxLines 4 yields 4 lines, and a maxLines of
     * zero or less yields an empty string.
     */
    fun shortenedStackTrace(e: Exception, maxLines: Int): String {
        val writer = StringWriter().also { e.printStackTrace(PrintWriter(it)) }
        val sb = StringBuilder()
        writer.toString().split(Regex("\n")).toTypedArray().apply {
            for (i in 0 until minOf(size, maxLines)) {
                sb.append(this[i])
                sb.append("\n")
            }
        }
        return sb.toString()
    }
}
