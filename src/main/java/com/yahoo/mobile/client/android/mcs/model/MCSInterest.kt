/*
 * One interest id with a numeric weight, which defaults to 0f.
 */
package com.yahoo.mobile.client.android.mcs.model

data class MCSInterest(
    val id: String? = null,
    val value: Float = 0f
)
