/*
 * Maps GraphQL models into app and UI models: user lists into UserInfoData, channel functions into
 * input panel entries, and e-commerce orders into order message extras. Null optional fields fall
 * back to defaults such as -1, 0 or an empty string.
 */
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
     * A null input list stays null inside UserInfoData rather than becoming an empty list.
     */
    fun toUserInfoList(gqlUserInfoList: List<GqlUserInfo>?) = UserInfoData(
        gqlUserInfoList?.map { it.toUserInfo() }
    )

    /**
     * Badges without an icon URL are dropped, and a missing im section gives a message limit of -1
     * and null counters.
     */
    private fun GqlUserInfo.toUserInfo() = UserInfo(
        avatar = avatarUrl,
        id = userId,
        nickname = nickname,
        lastAccessedTs = lastAccessTime,
        badges = badges?.mapNotNull { it.iconUrl },
        activityChannelMsgLimit = im?.activityChannelMsgLimit ?: -1,
        activityChannelCounters = im?.activityChannelCounters
    )

    /**
     * Any id other than private chat or coupon gets the generic link tag; a null count gives a
     * badge count of 0, and a missing name gives an empty title and icon text.
     */
    fun toInputPanelFunction(channelFunction: GqlChannelFunction) = TDSInputPanelFunction(
        tag = when (channelFunction.id) {
            GqlChannelFunctionId.PrivateChat.value -> "tag_im"
            GqlChannelFunctionId.BizConnectCoupon.value -> "tag_biz_connect_coupon"
            else -> "tag_link"
        },
        iconUrl = channelFunction.iconUrl,
        title = channelFunction.name ?: "",
        iconText = channelFunction.name ?: "",
        badgeCount = channelFunction.count?.toInt() ?: 0,
        link = channelFunction.link
    )

    /**
     * Listings without a thumbnail are skipped.
     */
    fun toOrderMessageExtra(order: GqlEcOrder) = TDSOrderMessageExtra(
        status = order.statusText,
        id = order.id,
        createTimestamp = order.createdTs?.toEpochTimestamp(),
        price = order.totalPrice,
        listingImage = order.listings?.mapNotNull { it.thumbnail }?.toList(),
        property = order.property,
        orderDetailUrl = order.orderDetailUrl
    )
}
