/*
 * Holds a promo banner's link, image URL and start and end timestamps.
 */
package com.yahoo.mobile.client.android.abu.membership.viewholder.vhmodel

data class PromoBannerViewModel(
    val link: String,
    val backgroundImageURL: String,
    val dateStart: Long,
    val dateFinish: Long
)
