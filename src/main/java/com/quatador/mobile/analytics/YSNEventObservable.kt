/*
 * Keeps observers in registration order and calls each one's onEventLogged for every notified
 * event. The list is built lazily on first use and is not synchronized.
 */
package com.quatador.mobile.analytics

/**
 * YSNEventObservable is an Observer Pattern implementation for YSNEvent.
 *
 */
open class YSNEventObservable {
    private val eventObserverList by lazy { ArrayList<YSNEventObserver>() }

    fun addEventObserver(observer: YSNEventObserver) {
        eventObserverList.add(observer)
    }

    fun notifyEventObservers(event: YSNEvent) {
        for (observer in eventObserverList) {
            observer.onEventLogged(event)
        }
    }
}
