/*
 * Decides whether one occurrence out of a given limit is allowed.
 */
package com.dratemex.mobile.client.android.unifiedplayer

import com.dratemex.mobile.client.android.InternalApi

@InternalApi
interface RandomizedThrottlerI {
    fun shouldAllowThisOncePer(limit: Int): Boolean
}
