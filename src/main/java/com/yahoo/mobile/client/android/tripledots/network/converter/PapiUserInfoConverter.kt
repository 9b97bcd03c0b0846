/*
 * Converts a PapiUserInfoList into UserInfoData by mapping each PapiUserInfo through the private,
 * field-copying toUserInfo.
 */
package com.yahoo.mobile.client.android.tripledots.network.converter

import com.yahoo.mobile.client.android.tripledots.model.UserInfo
import com.yahoo.mobile.client.android.tripledots.model.UserInfoData
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiUserInfo
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiUserInfoList

internal class PapiUserInfoConverter {

    private fun toUserInfo(papiUserInfo: PapiUserInfo): UserInfo =
        UserInfo(
            avatar = papiUserInfo.avatar,
            id = papiUserInfo.id,
            nickname = papiUserInfo.nickname,
            lastAccessedTs = papiUserInfo.lastAccessedTs)

    /**
     * A null users list is passed on as null rather than being replaced with an empty list.
     */
    fun toUserInfoList(papiUserInfoList: PapiUserInfoList): UserInfoData =
        UserInfoData(papiUserInfoList.users?.map(this::toUserInfo))
}
