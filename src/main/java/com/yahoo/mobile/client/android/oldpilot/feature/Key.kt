/*
 * Config keys whose presence decides whether parse returns a Feature.
 */
package com.yahoo.mobile.client.android.oldpilot.feature

object Key {

    const val MEMBERSHIP_EXCHANGE_POINT = "exchangePoint"
    const val MEMBERSHIP_REWARD_POINT = "rewardPoint"
}
