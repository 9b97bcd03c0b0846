/*
 * Declares the space id and screen name that logging code needs; VideoStreamI13NUtil implements
 * it.
 */
package com.yahoo.mobile.client.android.apactv.tvstream

interface VideroStreamI13nInfoSupplier {
    val spaceId: Long
    val screenName: String
}
