/*
 * Holds string constants that serve as message-box type keys, in three groups of three. The two
 * super-member groups prefix their values, and the e-commerce values are bare words.
 */
package com.yahoo.mobile.client.android.oldpilot.notification

object MboxType {
    // e-commerce
    const val EC_ORDER = "order"
    const val EC_POINT = "point"
    const val EC_PERSONAL = "personal"

    // HK super member
    const val HKSUPER_SUBSCRIBE = "hksuper_subscribe"
    const val HKSUPER_MEMBER = "hksuper_member"
    const val HKSUPER_PERSONAL = "hksuper_personal"

    // Taiwan super member
    const val TWSUPER_SUBSCRIBE = "twsuper_subscribe"
    const val TWSUPER_MEMBER = "twsuper_member"
    const val TWSUPER_PERSONAL = "twsuper_personal"
}
