package com.dratemex.mobile.ad.client.analytics.processors.tracking.workers

/**
 * The tracking-pixel policy (no retries, 10-second timeouts) shared with the ad event processors.
 */
internal typealias TrackingNetworkPolicy = com.yahoo.mobile.client.android.adevtprocessors.processors.tracking.workers.TrackingNetworkPolicy
