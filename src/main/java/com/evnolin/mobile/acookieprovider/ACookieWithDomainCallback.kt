package com.evnolin.mobile.acookieprovider

/**
 * Like ACookieCallback, except the data may be null.
 */
interface ACookieWithDomainCallback {

    /*
   * A Cookie data is ready to use
   * */
    fun onACookieReady(aCookieData: ACookieData?)
}
