/*
 * Collects tracking parameters in a string-keyed map through chained calls. Each named setter
 * forwards to put with a fixed key from KeyName and returns the same instance, which lets Tracker
 * build parameters in one expression. Callers then read map directly and hand it to the tracking
 * delegate.
 */
package com.yahoo.mobile.client.android.mbox.tracking

class FlurryParams {
    /**
     * Every setter writes into this one map, so setting the same key twice keeps only the last
     * value.
     */
    val map: MutableMap<String, Any> = mutableMapOf()

    fun appId(appId: String) = put(KeyName.appId, appId)

    fun linkName(linkName: String) = put(KeyName.linkName, linkName)

    fun linkPosition(linkPosition: String) = put(KeyName.linkPosition, linkPosition)

    fun producerId(producerId: String) = put(KeyName.producerId, producerId)

    fun put(key: String, value: Any?): FlurryParams {
        // Null is stored as an empty string, so the map never holds null; for example put("x",
        // null) leaves "x" mapped to "".
        map[key] = value ?: ""
        return this
    }

    fun screenName(screenName: String) = put(KeyName.screenName, screenName)

    fun spaceId(spaceId: String) = put(KeyName.spaceId, spaceId)

    fun tabName(tabName: String) = put(KeyName.tabName, tabName)

    fun targetId(targetId: String) = put(KeyName.targetId, targetId)

    fun targetName(targetName: String) = put(KeyName.targetName, targetName)

    fun targetStatus(targetStatus: String) = put(KeyName.targetStatus, targetStatus)

    /**
     * These are the literal keys that end up in the map sent to the tracking delegate.
     */
    object KeyName {
        const val appId = "app_id"

        const val linkName = "link_name"

        const val linkPosition = "link_position"

        const val producerId = "producer_id"

        const val screenName = "screen_name"

        const val spaceId = "space_id"

        const val tabName = "tab_name"

        const val targetId = "target_id"

        const val targetName = "target_name"

        const val targetStatus = "target_status"
    }
}
