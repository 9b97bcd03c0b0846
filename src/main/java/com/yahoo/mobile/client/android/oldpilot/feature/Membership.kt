package com.yahoo.mobile.client.android.oldpilot.feature

import com.yahoo.mobile.client.android.abu.membership.config.ExchangePointConfig
import com.yahoo.mobile.client.android.abu.membership.config.RewardPointConfig

/**
 * Groups the exchange-point and reward-point settings parsed from config.
 */
class Membership constructor(
    val exchangePoint: ExchangePointConfig,
    val rewardPoint: RewardPointConfig
)
