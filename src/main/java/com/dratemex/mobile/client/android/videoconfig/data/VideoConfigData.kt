/*
 * Carries cookies, ad opt-out and device IDs; every field defaults, so any can be omitted.
 */
package com.dratemex.mobile.client.android.videoconfig.data

import java.net.HttpCookie

internal data class VideoConfigData(
    val cookieHeader: String = "",
    val cookies: List<HttpCookie> = mutableListOf(),
    val isAdsOptOut: Boolean = false,
    val applicationSpaceId: String? = null,
    val effectiveDeviceId: String = "",
)
