/*
 * Pairs the exchange and reward point configs, each built from the JSON object under its key. That
 * object may be null when the key is absent. The literal keys match those in Key, and latest picks
 * the latest value source.
 */
package com.yahoo.mobile.client.android.oldpilot.feature

import com.yahoo.android.yconfig.Config
import com.yahoo.mobile.client.android.abu.membership.config.ExchangePointConfig
import com.yahoo.mobile.client.android.abu.membership.config.RewardPointConfig

class Membership constructor(
    val exchangePoint: ExchangePointConfig,
    val rewardPoint: RewardPointConfig
)

private fun Config.getExchangePointConfig(latest: Boolean = false): ExchangePointConfig =
    ExchangePointConfig(getJSONObject(latest, "exchangePoint"))

fun Config.getMembershipConfig(latest: Boolean): Membership =
    Membership(getExchangePointConfig(latest), getRewardPointConfig(latest))

private fun Config.getRewardPointConfig(latest: Boolean = false) =
    RewardPointConfig(getJSONObject(latest, "rewardPoint"))
