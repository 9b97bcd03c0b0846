package com.yahoo.mobile.client.android.oldpilot.membership.tos

/**
 * A row that carries one model object (a redeem, a challenge, the promo banners, an ad unit).
 */
class TOSCustomItem<T>(
    var `object`: T,
    override val type: Int
) : ITOSItem
