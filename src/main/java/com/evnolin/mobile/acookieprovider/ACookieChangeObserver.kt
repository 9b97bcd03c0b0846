package com.evnolin.mobile.acookieprovider

/**
 * Observer that is notified whenever the A cookie changes.
 */
interface ACookieChangeObserver {
    /**
     * Invoked when the A cookie changes
     */
    fun onACookieChange(cookieData: ACookieData)
}
