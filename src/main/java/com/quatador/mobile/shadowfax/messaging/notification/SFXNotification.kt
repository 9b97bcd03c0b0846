package com.quatador.mobile.shadowfax.messaging.notification

import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONObject

/**
 * A push channel (FCM, ADM): keeps its token, its listeners and its filters, and hands each
 * received message to the filters it matches and to every listener.
 */
abstract class SFXNotification<T> {
    protected var token: String? = null

    val pushToken: String?
        get() = token

    private val listeners: MutableMap<String, SFXNotificationListener<T>> = ConcurrentHashMap()
    private val filters: MutableMap<String, SFXNotificationFilter<T>> = ConcurrentHashMap()

    abstract fun convertToJson(message: T): JSONObject?

    abstract fun defaultNotificationFilter(): SFXNotificationFilter<T>?

    abstract fun tokenRefreshed(token: String)

    fun addNotificationListener(tag: String, listener: SFXNotificationListener<T>) {
        listeners[tag] = listener
    }

    fun removeNotificationListener(tag: String) {
        listeners.remove(tag)
    }

    /**
     * @return the id under which the filter is kept, for removeNotificationFilter
     */
    fun addNotificationFilter(filter: SFXNotificationFilter<T>): String {
        val id = UUID.randomUUID().toString()
        filters[id] = filter
        return id
    }

    fun removeNotificationFilter(id: String) {
        filters.remove(id)
    }

    /**
     * Every matching filter (or, with none, the default filter) gets the message; listeners get it
     * too, and are told it went unhandled when no filter took it.
     */
    fun notificationReceived(message: T) {
        val json = convertToJson(message)
        var handled = false
        for (filter in filters.values) {
            if (filter.matches(json)) {
                filter.listener?.invoke(message)
                handled = true
            }
        }
        if (!handled) {
            val defaultFilter = defaultNotificationFilter()
            if (defaultFilter != null && defaultFilter.matches(json)) {
                defaultFilter.listener?.invoke(message)
                handled = true
            }
        }
        for (listener in listeners.values) {
            listener.onNotificationReceived(message)
            if (!handled) {
                listener.onUnhandledNotification(message)
            }
        }
    }

    fun notifyTokenRefresh(token: String) {
        for (listener in listeners.values) {
            listener.onTokenRefresh(token)
        }
    }

    fun notifyIntegrationType(isAutoIntegration: Boolean) {
        for (listener in listeners.values) {
            listener.onIntegrationTypeUpdate(isAutoIntegration)
        }
    }

    fun notifyNotificationStatus(isAppNotificationAllowed: Boolean) {
        for (listener in listeners.values) {
            listener.onAppNotificationPermissionStatusChange(isAppNotificationAllowed)
        }
    }
}
