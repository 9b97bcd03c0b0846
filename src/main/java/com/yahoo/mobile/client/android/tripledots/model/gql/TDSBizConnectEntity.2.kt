package com.yahoo.mobile.client.android.tripledots.model.gql

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.yahoo.mobile.client.android.tripledots.model.TDSImage
import kotlinx.parcelize.Parcelize

/**
 * Every field has a default, so a missing JSON key leaves it null, or 0 for friendCount, and the
 * entity can also be built empty. The imMessage and imRawMessage keys map to differently named
 * fields, and lastMessage stays mutable after parsing.
 */
@Parcelize
data class TDSBizConnectEntity(
    val id: String? = null,
    val property: String? = null,
    val userId: String? = null,
    val type: String? = null,
    val status: String? = null,
    val region: String? = null,
    val title: String? = null,
    val brief: String? = null,
    val description: String? = null,
    val categoryIds: List<String>? = null,
    val categories: List<TDSBizConnectCategory>? = null,
    val ecExtensions: List<TDSBizConnectEcExtension>? = null,
    val hashtags: List<String>? = null,
    val imChannelId: String? = null,
    val avatar: TDSImage? = null,
    val badges: List<TDSBizConnectBadge>? = null,
    val friend: TDSBizConnectFriend? = null,
    val friendCount: Int = 0,
    val mallStore: TDSBizConnectMallStore? = null,
    val alias: String? = null,
    @SerializedName("imMessage")
    val lastMessageDigest: TDSMessageDigest? = null,
    val coupon: TDSCoupon? = null,
    @SerializedName("imRawMessage")
    var lastMessage: TDSBizConnectRawMessage? = null
) : Parcelable
