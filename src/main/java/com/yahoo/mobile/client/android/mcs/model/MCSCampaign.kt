/*
 * Holds a campaign's start and end times, image source and link, all kept as strings.
 */
package com.yahoo.mobile.client.android.mcs.model

class MCSCampaign(
        val startTime: String? = null,
        val endTime: String? = null,
        val imgSrc: String? = null,
        val url: String? = null
) {
    /**
     * True only if all four fields are non-empty; an empty url gives false.
     */
    fun isValid() = !(startTime.isNullOrEmpty() ||
            endTime.isNullOrEmpty() ||
            imgSrc.isNullOrEmpty() ||
            url.isNullOrEmpty())
}
