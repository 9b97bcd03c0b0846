/*
 * Carries one content item's promo text, image, anchored message and entity; as in the banner,
 * only isFriend is mutable, starting false.
 */
package com.yahoo.mobile.client.android.tripledots.model.gql

data class ExploreTopicContent(
    val alias: String? = null,
    val promoteText: String? = null,
    val image: String? = null,
    val text: String? = null,
    val anchoredMessageId: String? = null,
    val anchoredMessage: TDSMessageDigest? = null,
    val entity: TDSBizConnectEntity? = null,
    var isFriend: Boolean = false
)
