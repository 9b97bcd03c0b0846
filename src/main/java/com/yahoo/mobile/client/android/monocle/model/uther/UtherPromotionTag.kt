/*
 * Holds a promotion tag's name and weight, each null when absent.
 */
package com.yahoo.mobile.client.android.monocle.model.uther

data class UtherPromotionTag(
    val name: String? = null,
    val weight: Int? = null
)
