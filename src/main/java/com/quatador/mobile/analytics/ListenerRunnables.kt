/*
 * Each runnable looks up Analytics.instance.eventLoggingListeners when it runs, not when it is
 * built, so it acts on whatever listeners are registered at that moment. The three notifying
 * runnables loop over that collection while the two others add to it and remove from it, so those
 * loops rely on no add or remove running against the collection at the same time.
 */
package com.quatador.mobile.analytics

/*
 * The listener work Analytics queues on its serial executor: listener adds and removes, and the
 * fan-out of direct events and global parameter changes to every OAEventLoggingListener.
 */

internal class LogDirectEventRunnable(
    private val eventName: String,
    private val params: Map<String, Any>?,
    private val hostName: String?
) : Runnable {
    override fun run() {
        for (listener in Analytics.instance.eventLoggingListeners) {
            listener.didLogDirectEvent(eventName, params, hostName)
        }
    }
}

/**
 * The constructor that is called sets isInt, so the value itself does not. For example ("k", 5)
 * stores intValue 5 and isInt true, and a null Int still goes to the Int overload of
 * didAddGlobalParameter.
 */
internal class LogAddedGlobalParametersRunnable private constructor(
    private val key: String,
    private val intValue: Int?,
    private val stringValue: String?,
    private val isInt: Boolean
) : Runnable {
    constructor(key: String, value: Int?) : this(key, value, null, true)
    constructor(key: String, value: String?) : this(key, null, value, false)

    override fun run() {
        for (listener in Analytics.instance.eventLoggingListeners) {
            if (isInt) listener.didAddGlobalParameter(key, intValue) else listener.didAddGlobalParameter(key, stringValue)
        }
    }
}

internal class LogRemovedGlobalParametersRunnable(private val key: String) : Runnable {
    override fun run() {
        for (listener in Analytics.instance.eventLoggingListeners) {
            listener.didRemoveGlobalParameter(key)
        }
    }
}

internal class AddLoggingListenerRunnable(private val listener: OAEventLoggingListener) : Runnable {
    override fun run() {
        Analytics.instance.eventLoggingListeners.add(listener)
    }
}

internal class RemoveLoggingListenerRunnable(private val listener: OAEventLoggingListener) : Runnable {
    override fun run() {
        Analytics.instance.eventLoggingListeners.remove(listener)
    }
}
