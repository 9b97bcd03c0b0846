/*
 * Holds message ids; toString joins them with commas, so ids a and b give "a,b".
 */
package com.yahoo.canvass.stream.data.entity.presence

data class MessageIds(val ids: List<String> = listOf()) {
    /**
     * Keeps only the map's keys and drops the Int values.
     */
    constructor(messageIdsMap: Map<String, Int>) : this(ids = messageIdsMap.keys.toList())

    override fun toString(): String {
        return ids.joinToString(separator = ",")
    }
}
