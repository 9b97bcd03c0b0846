package com.quatador.mobile.ads.yahooaxidmanager.config

import com.quatador.mobile.ads.yahooaxidmanager.model.AxidMap
import com.quatador.mobile.ads.yahooaxidmanager.status.UPSError

/**
 * Callback contract for the client-based configuration; results arrive per guid rather than per
 * network.
 */
interface IYahooAxidClient {

    /**
     * Invoked upon successful retrieval of the AXIDs for [consentUserGuid].
     */
    fun onAxidComplete(consentUserGuid: String, axidMap: AxidMap)

    /**
     * Invoked upon failure of the AXID requests for [consentUserGuid].
     */
    fun onAxidError(consentUserGuid: String, e: UPSError)
}
