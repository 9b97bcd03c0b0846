package com.quatador.mobile.analytics

/**
 * YSNEventObserver abstracts the interface to receive new YSNEvent.
 *
 */
interface YSNEventObserver {
    /**
     * Called after an event is logged, so state taken from it applies to the next event.
     */
    fun onEventLogged(event: YSNEvent)
}
