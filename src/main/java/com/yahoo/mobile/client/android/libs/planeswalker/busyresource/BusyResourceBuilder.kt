package com.yahoo.mobile.client.android.libs.planeswalker.busyresource

/**
 * Builder to construct a BusyResource with the [groupName] as the prefix for all resources
 * under this builder.
 */
class BusyResourceBuilder(private val groupName: String) {
    /**
     * Register a busy resource named [resourceName] which will be tracked by the prefixed
     * name as `$groupName.$resourceName`.
     */
    fun register(resourceName: String) = BusyResource("$groupName.$resourceName")
}
