/*
 * Holds a reward point balance and its next expiry time; the point count defaults to 0.
 */
package com.yahoo.mobile.client.android.abu.membership.model

data class RewardPoint(var nextExpiryTime:String, var point:Int = 0)
