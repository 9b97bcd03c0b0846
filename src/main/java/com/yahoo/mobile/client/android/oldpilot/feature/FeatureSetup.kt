/*
 * Copies the exchange and reward point enable flags and info page URLs into the global
 * MembershipConfiguration; membership must already be set.
 */
package com.yahoo.mobile.client.android.oldpilot.feature

import com.yahoo.mobile.client.android.oldpilot.membership.MembershipConfiguration

internal fun Feature.setup() {
    MembershipConfiguration.apply {
        exchangePointEnable = membership.exchangePoint.enable
        exchangePointInfoPageUrl = membership.exchangePoint.infoPageUrl
        rewardPointEnable = membership.rewardPoint.enable
        rewardPointInfoPageUrl = membership.rewardPoint.infoPageUrl
    }
}
