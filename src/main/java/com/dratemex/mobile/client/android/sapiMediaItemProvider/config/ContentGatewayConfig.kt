/*
 * Immutable settings that SapiMediaItemProviderConfig holds for its recommended call; the content
 * gateway stays off unless useContentGateway is true.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.config

data class ContentGatewayConfig(
    val clientHeader: String = "core:test",
    val polarisInstance: String = "SPORTS",
    val useContentGateway: Boolean = false,
)
