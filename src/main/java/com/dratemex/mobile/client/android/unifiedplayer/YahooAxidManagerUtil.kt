/*
 * Builds a YahooAxidConfig with one listener for each of four axid targets: GAM, Taboola, DV360
 * and YDSP. Every listener ignores successful results and only logs errors under TAG, naming the
 * target that failed. Each call to getYahooAxidConfig creates new listener objects, so configs
 * share no state.
 */
package com.dratemex.mobile.client.android.unifiedplayer

import com.quatador.mobile.ads.yahooaxidmanager.config.YahooAxidConfig
import com.quatador.mobile.ads.yahooaxidmanager.config.YahooAxidListener
import com.quatador.mobile.ads.yahooaxidmanager.status.UPSError
import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.log.TinyLoggerBase

@InternalApi
class YahooAxidManagerUtil {
    companion object {
        const val TAG = "YahooAxidManagerU"

        fun getYahooAxidConfig(): YahooAxidConfig {
            return YahooAxidConfig(
                yahooGamAxidListener = object : YahooAxidListener {
                    // A successful axid is dropped here; neither consentUserGuid nor axid is
                    // stored or passed on.
                    override fun onAxidComplete(consentUserGuid: String, axid: String) {}
                    // The UPSError is logged in its string form, and nothing else follows the
                    // failure.
                    override fun onAxidError(consentUserGuid: String, e: UPSError) { TinyLoggerBase.logE(TAG, "failed to get gam axid $e") }
                },
                yahooTaboolaAxidListener = object : YahooAxidListener {
                    override fun onAxidComplete(consentUserGuid: String, axid: String) {}
                    override fun onAxidError(consentUserGuid: String, e: UPSError) { TinyLoggerBase.logE(TAG, "failed to get taboola axid $e") }
                },
                yahooDv360AxidListener = object: YahooAxidListener {
                    override fun onAxidComplete(consentUserGuid: String, axid: String) {}
                    override fun onAxidError(consentUserGuid: String, e: UPSError) { TinyLoggerBase.logE(TAG, "failed to get dv360 axid $e") }
                },
                yahooYdspAxidListener = object: YahooAxidListener {
                    override fun onAxidComplete(consentUserGuid: String, axid: String) {}
                    override fun onAxidError(consentUserGuid: String, e: UPSError) { TinyLoggerBase.logE(TAG, "failed to get ydsp axid $e") }
                })
        }
    }
}
