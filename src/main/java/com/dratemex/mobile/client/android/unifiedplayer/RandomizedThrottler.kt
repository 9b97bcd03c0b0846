/*
 * Randomly allows about one call in every limit calls using SecureRandom; the companion forwards
 * to one shared instance.
 */
package com.dratemex.mobile.client.android.unifiedplayer

import com.dratemex.mobile.client.android.InternalApi

import java.security.SecureRandom

@InternalApi
class RandomizedThrottler : RandomizedThrottlerI {

    @InternalApi
    companion object : RandomizedThrottlerI {
        val INSTANCE = RandomizedThrottler()

        override fun shouldAllowThisOncePer(limit: Int): Boolean =
                INSTANCE.shouldAllowThisOncePer(limit)
    }

    private val secureRandom = SecureRandom()

    /**
     * For example, with limit 10 the draw is 0 to 9 and passes only on 5.
     */
    override fun shouldAllowThisOncePer(limit: Int): Boolean =
            (limit / 2) == secureRandom.nextInt(limit)
}
