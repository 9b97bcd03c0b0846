package com.evnolin.mobile.acookieprovider

/**
 * Receives one ACookieData for each TLD, delivered as a set.
 */
interface ACookiesForAllTLDsCallback {
    /**
     * The function to call when acookies for all TLDs are ready
     * @param cookies - the set of acookies for all tlds
     */
    fun onACookiesForAllTLDsReady(cookies: Set<ACookieData>)
}
