package com.evnolin.mobile.acookieprovider

/**
 * Receives the A cookie once it is ready to use.
 */
interface ACookieCallback {

    /*
    * A Cookie data is ready to use
    * */
    fun onACookieReady(aCookieData: ACookieData)
}
