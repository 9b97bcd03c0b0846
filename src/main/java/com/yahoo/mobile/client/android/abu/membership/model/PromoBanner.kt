/*
 * Holds a promo banner's link, background image URL and Long start and finish times.
 */
package com.yahoo.mobile.client.android.abu.membership.model

data class PromoBanner(
        val link: String,
        val backgroundImageURL: String,
        val dateStart: Long,
        val dateFinish: Long
)
