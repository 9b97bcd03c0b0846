/*
 * Carries one logged event's details and, when run, hands them unchanged to every listener
 * registered on the shared Analytics instance, in the collection's iteration order.
 */
package com.quatador.mobile.analytics

internal class ListenerDispatchRunnable(
    private val eventName: String,
    private val eventType: Config.EventType,
    private val spaceId: Long,
    private val fromUserInteraction: Boolean,
    private val params: Map<String, Any>?,
    private val linkViews: List<Map<String, String>>?,
    private val reasonCode: Config.ReasonCode?,
    private val sdkName: String?,
    private val eventTrigger: Config.EventTrigger
) : Runnable {
    override fun run() {
        val listeners = Analytics.instance.eventLoggingListeners
        // Each entry is cast to OAEventLoggingListener, so an entry of any other type throws
        // ClassCastException and stops delivery to the listeners after it.
        for (key in listeners) {
            (key as OAEventLoggingListener).didLogEvent(
                eventName,
                eventType,
                spaceId,
                fromUserInteraction,
                params,
                linkViews,
                reasonCode,
                sdkName,
                eventTrigger
            )
        }
    }
}
