package com.quatador.mobile.shadowfax.messaging.notification

import org.json.JSONObject

/**
 * Matches a push message by a path into its JSON data (each withNextPath goes one key deeper) and,
 * when withEqual was given, by the value found there; a match goes to the filter's listener.
 */
class SFXNotificationFilter<T> private constructor(
    private val path: List<String>,
    private val equalValue: String?,
    internal val listener: ((T) -> Unit)?
) {
    fun matches(json: JSONObject?): Boolean {
        if (json == null || path.isEmpty()) {
            return false
        }
        var node: Any? = json
        for (key in path) {
            node = (node as? JSONObject)?.opt(key) ?: return false
        }
        return equalValue == null || equalValue == node.toString()
    }

    class Builder<T> {
        private val path = ArrayList<String>()
        private var equalValue: String? = null
        private var listener: ((T) -> Unit)? = null

        fun withNextPath(pathNode: String): Builder<T> {
            path.add(pathNode)
            return this
        }

        fun withEqual(equalNode: String): Builder<T> {
            equalValue = equalNode
            return this
        }

        fun withListener(listener: (T) -> Unit): Builder<T> {
            this.listener = listener
            return this
        }

        fun build(): SFXNotificationFilter<T> {
            return SFXNotificationFilter(ArrayList(path), equalValue, listener)
        }
    }
}
