package com.yahoo.mobile.client.android.abu.tripledots_helper

import com.yahoo.mobile.client.android.abu.common.i13n.SpaceIdUtils
import com.yahoo.mobile.client.android.tripledots.model.TDSTab

/**
 * The IM land tab that shows the SDK's tab: the channel list for Message, the discover page for
 * Discovery; [defaultTab] is the one the land opens on.
 */
fun TDSTab.toImlandTab(defaultTab: TDSTab): ImlandTab? {
    val spaceIds = SpaceIdUtils.getSpaceIdGroup()
    val (type, nameRes, spaceId) = when (this) {
        TDSTab.Message -> Triple(ImlandTabType.CHATROOM_LIST, R.string.tripledots_im_tab_chat_list, spaceIds.spaceIdChatRoomList)
        TDSTab.Discovery -> Triple(ImlandTabType.DISCOVER, R.string.tripledots_im_tab_discover, spaceIds.spaceIdDiscover)
    }
    return ImlandTab(
        type = type,
        displayName = TripleDotsHelper.application.getString(nameRes),
        isDefault = this == defaultTab,
        i13nSpaceId = spaceId,
        i13nTabId = type.tabId
    )
}
