package com.quatador.mobile.ads.yahooaxidmanager.config

import com.quatador.mobile.ads.yahooaxidmanager.model.AxidMap
import com.quatador.mobile.ads.yahooaxidmanager.status.UPSError

/**
 * Open with empty bodies so callers override only the callbacks they need.
 */
open class YahooAxidClient: IYahooAxidClient {

    /**
     * Invoked upon successful retrieval of the AXIDs.
     * @param consentUserGuid The guid used to retrieve the AXIDs
     * @param axidMap The map of AXIDs corresponding to the consentUserGuid
     */
    override fun onAxidComplete(consentUserGuid: String, axidMap: AxidMap) {
    }

    /**
     * Invoked upon failure of the AXID requests.
     *
     * @param consentUserGuid The guid used for the request which failed
     * @param e The error in the case of failure
     */
    override fun onAxidError(consentUserGuid: String, e: UPSError) {
    }
}
