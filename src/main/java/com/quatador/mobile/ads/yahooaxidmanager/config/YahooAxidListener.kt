/*
 * Per-network callbacks delivering one AXID string, or an error, per guid.
 */
package com.quatador.mobile.ads.yahooaxidmanager.config

import com.quatador.mobile.ads.yahooaxidmanager.status.UPSError

interface YahooAxidListener {

    fun onAxidComplete(consentUserGuid: String, axid: String)

    fun onAxidError(consentUserGuid: String, e: UPSError)
}
