/*
 * Maps each tracked screen to the numeric space id sent with its events.
 */
package com.yahoo.mobile.client.android.mcs.tracking

interface MCSSpaceIdProvider {
    fun spaceId(screen: MCSScreen): Long
}
