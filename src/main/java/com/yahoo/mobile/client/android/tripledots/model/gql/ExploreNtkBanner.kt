package com.yahoo.mobile.client.android.tripledots.model.gql

/**
 * All server fields are optional. isAd defaults to false when absent, and isFriend is set on the
 * client only.
 */
data class ExploreNtkBanner(
    val text: String? = null,
    val tag: String? = null,
    val image: String? = null,
    val alias: String? = null,
    val anchoredMessageId: String? = null,
    val entity: TDSBizConnectEntity? = null,
    val isAd: Boolean = false,

    /**
     * Client-side flag that can be changed after creation; it is transient, so it is
     * not serialized.
     */
    @Transient var isFriend: Boolean = false
) {
    /**
     * The call form of [isAd] that the banner pager uses.
     */
    @JvmName("isAdOf")
    fun isAd(): Boolean = isAd
}
