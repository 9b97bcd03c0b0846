/*
 * Fetches an AXID through the requester and returns the result. When the request fails with a UPS
 * error, it falls back to the storage manager. It reports UPS errors that remain to a listener
 * picked from the config by request mode, or to the config's client when that mode has no
 * listener.
 */
package com.quatador.mobile.ads.yahooaxidmanager

import androidx.annotation.VisibleForTesting
import com.quatador.mobile.ads.yahooaxidmanager.YahooAxidManager.YahooAxidRequestMode
import com.quatador.mobile.ads.yahooaxidmanager.config.YahooAxidConfig
import com.quatador.mobile.ads.yahooaxidmanager.config.YahooAxidListener
import com.quatador.mobile.ads.yahooaxidmanager.exception.YahooAxidException
import com.quatador.mobile.ads.yahooaxidmanager.status.UPSError

class YahooAxidRepository(
    @VisibleForTesting
    internal val yahooAxidRequester: YahooAxidRequester,
    @VisibleForTesting
    internal val yahooAxidStorageManager: YahooAxidStorageManager,
) {
    @Suppress("ReturnCount")
    suspend fun requestAxid(
        guid: String,
        a3Cookie: String,
        yahooAxidRequestMode: YahooAxidRequestMode,
        yahooAxidConfig: YahooAxidConfig,
        consentRecord: YahooAxidConsentRecord,
    ): Result<String> {
        // The requester is always asked first, and storage is consulted only after this result
        // arrives.
        var responseResult = yahooAxidRequester.requestAxid(
            consentRecord = consentRecord,
            guid = guid,
            a3Cookie = a3Cookie,
            yahooAxidRequestMode = yahooAxidRequestMode,
        )
        // On a UPS failure fall back to the stored AXID, if there is one
        if ((responseResult.exceptionOrNull() as? YahooAxidException)?.cause is UPSError) {
            // The lookup uses the same guid and mode, and a null result keeps the original
            // failure.
            val storedAxid = yahooAxidStorageManager.getAxid(guid, yahooAxidRequestMode)
            if (storedAxid != null) {
                responseResult = Result.success(storedAxid)
            }
        }
        // A successful fallback has already replaced the failure, so a recovered UPS error
        // triggers no callback. For example, a stored "abc" yields success("abc") silently.
        if (responseResult.exceptionOrNull() != null) {
            val yahooAxidListener: YahooAxidListener? = when (yahooAxidRequestMode) {
                YahooAxidRequestMode.GAM -> yahooAxidConfig.yahooGamAxidListener
                YahooAxidRequestMode.TABOOLA -> yahooAxidConfig.yahooTaboolaAxidListener
                YahooAxidRequestMode.DV360 -> yahooAxidConfig.yahooDv360AxidListener
                YahooAxidRequestMode.YDSP -> yahooAxidConfig.yahooYdspAxidListener
                else -> null
            }
            // Only failures whose cause is a UPSError are reported. Any other failure is returned
            // without a callback.
            val error = responseResult.exceptionOrNull()?.cause as? UPSError
            if (error != null) {
                // A mode-specific listener takes precedence. If the client is also null, the error
                // goes unreported.
                if (yahooAxidListener != null) {
                    yahooAxidListener.onAxidError(guid, error)
                } else {
                    yahooAxidConfig.yahooAxidClient?.onAxidError(guid, error)
                }
            }
        }
        return responseResult
    }

    companion object
}
