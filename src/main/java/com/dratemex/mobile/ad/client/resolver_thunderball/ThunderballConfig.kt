/*
 * Holds two endpoint strings, of which ThunderballAdResolver reads only tbAdBreaksEndpoint.
 */
package com.dratemex.mobile.ad.client.resolver_thunderball

internal data class ThunderballConfig(
    val tbAdsEndpoint: String,
    val tbAdBreaksEndpoint: String,
)
