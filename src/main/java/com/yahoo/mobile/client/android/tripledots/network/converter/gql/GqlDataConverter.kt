package com.yahoo.mobile.client.android.tripledots.network.converter.gql

import com.yahoo.mobile.client.android.tripledots.model.UserInfo
import com.yahoo.mobile.client.android.tripledots.model.UserInfoData
import com.yahoo.mobile.client.android.tripledots.model.gql.GqlChannelFunction
import com.yahoo.mobile.client.android.tripledots.model.gql.GqlChannelFunctionId
import com.yahoo.mobile.client.android.tripledots.model.gql.GqlEcOrder
import com.yahoo.mobile.client.android.tripledots.model.gql.GqlUserInfo
import com.yahoo.mobile.client.android.tripledots.ui.inputpanel.TDSInputPanelFunction
import com.yahoo.mobile.client.android.tripledots.uimodel.TDSOrderMessageExtra
import com.yahoo.mobile.client.android.tripledots.utils.toEpochTimestamp

/**
 * Converters for converting the received models to corresponding view models.
 */
object GqlDataConverter {

    /**
     * A null input list gives UserInfoData holding null, not an empty list.
     */
    fun toUserInfoList(gqlUserInfoList: List<GqlUserInfo>?) = UserInfoData(
        gqlUserInfoList?.map { it.toUserInfo() }
    )

    private fun GqlUserInfo.toUserInfo() = UserInfo(
        avatarUrl = avatarUrl,
        userId = userId,
        userName = nickname,
        lastAccessDate = lastAccessTime,
        badgeUrls = badges?.mapNotNull { it.iconUrl },
        activityChannelMsgLimit = im?.activityChannelMsgLimit ?: -1,
        activityChannelCounters = im?.activityChannelCounters
    )

    /**
     * Unknown function ids fall back to "tag_link"; a missing name becomes an empty string for
     * both texts.
     */
    fun toInputPanelFunction(channelFunction: GqlChannelFunction) = TDSInputPanelFunction(
        tag = when (channelFunction.id) {
            GqlChannelFunctionId.PrivateChat.value -> "tag_im"
            GqlChannelFunctionId.BizConnectCoupon.value -> "tag_biz_connect_coupon"
            else -> "tag_link"
        },
        iconUrl = channelFunction.iconUrl,
        contentDescription = channelFunction.name ?: "",
        description = channelFunction.name ?: "",
        count = channelFunction.count?.toInt() ?: 0,
        formCustomized = true,
        formUrl = channelFunction.link
    )

    fun toOrderMessageExtra(order: GqlEcOrder) = TDSOrderMessageExtra(
        statusText = order.statusText,
        id = order.id,
        createdTs = order.createdTs?.toEpochTimestamp(),
        totalPrice = order.totalPrice,
        thumbnails = order.listings?.mapNotNull { it.thumbnail }?.toList(),
        property = order.property,
        orderDetailUrl = order.orderDetailUrl
    )
}
