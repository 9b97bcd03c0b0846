/*
 * Category id strings. The TWSUPER and HKSUPER ids pair with each region's app id, and the EC ids
 * pair with the store app ids in ecCategoryList.
 */
package com.yahoo.mobile.client.android.oldpilot.notification.mbox

object MboxType {
    // TWSUPER
    const val TWSUPER_PERSONAL = "twsuper_personal"
    const val TWSUPER_MEMBER = "twsuper_member"
    const val TWSUPER_SUBSCRIBE = "twsuper_subscribe"

    // HKSUPER
    const val HKSUPER_PERSONAL = "hksuper_personal"
    const val HKSUPER_MEMBER = "hksuper_member"
    const val HKSUPER_SUBSCRIBE = "hksuper_subscribe"

    // TWSUPER EC
    const val EC_PERSONAL = "personal"
    const val EC_ORDER = "order"
    const val EC_POINT = "point"
}
