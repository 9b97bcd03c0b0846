/*
 * Models an explore banner whose fields all default to null.
 */
package com.yahoo.mobile.client.android.tripledots.model.gql

data class ExploreBannerResult(
    val image: String? = null,
    val text: String? = null,
    val alias: String? = null,
    val anchoredMessageId: String? = null,
    val entity: TDSBizConnectEntity? = null
)

/**
 * Returns false when the banner, alias, entity, image or text is null; anchoredMessageId may be
 * absent.
 */
fun ExploreBannerResult?.isValid(): Boolean {
    return this != null && alias != null && entity != null && image != null && text != null
}
