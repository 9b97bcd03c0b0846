/*
 * String keys for the default app config and the two regional domain configs.
 */
package com.yahoo.mobile.client.android.oldpilot.feature

object Domain {
    @JvmStatic
    val DEFAULT = "default"
    @JvmStatic
    val TW = "com.yahoo.mobile.client.android.superapp.tw"
    @JvmStatic
    val HK = "com.yahoo.mobile.client.android.superapp.hk"
}
