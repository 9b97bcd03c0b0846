/*
 * Holds process-wide, mutable switches and info-page URLs for reward points and exchange points.
 */
package com.yahoo.mobile.client.android.oldpilot.membership

object MembershipConfiguration {
    var rewardPointEnable = false
    var rewardPointInfoPageUrl = ""
    var exchangePointEnable = false
    var exchangePointInfoPageUrl = ""
}
