package com.quatador.mobile.ads.yahooaxidmanager.exception

import com.quatador.mobile.ads.yahooaxidmanager.status.UPSError

/**
 * The failure of an AXID request; its cause is the [UPSError] that the UPS request reported.
 */
class YahooAxidException(error: UPSError) : Exception(error.description, error)
