/*
 * Carries a banner's display fields, anchored message and entity; every field but isFriend is
 * immutable and defaults to null.
 */
package com.yahoo.mobile.client.android.tripledots.model.gql

data class ExploreTopicBanner(
    val title: String? = null,
    val alias: String? = null,
    val image: String? = null,
    val text: String? = null,
    val anchoredMessageId: String? = null,
    val anchoredMessage: TDSMessageDigest? = null,
    val entity: TDSBizConnectEntity? = null,
    var isFriend: Boolean = false
)
