/*
 * Gives a fixed Long space id for each property it overrides from ISpaceIdsGroup. Each value is a
 * constant set when the instance is built, and nothing changes it later. Callers read these
 * properties directly, with no lookup and no shared state.
 */
package com.yahoo.mobile.client.android.oldpilot.i13n

import com.yahoo.mobile.client.android.abu.common.i13n.ISpaceIdsGroup

class SpaceIdsGroup : ISpaceIdsGroup {

    override val spaceId: Long = 972760002
    /**
     * This is 0, while the entries that have no id of their own use -1.
     */
    override val spaceIdAnimation: Long = 0
    override val spaceIdAppLocal: Long = 972760658
    override val spaceIdNewsland: Long = 972760659
    override val spaceIdCustomTab: Long = 972760833
    /**
     * These lines have no declared type, so the L suffix is what makes the inferred type Long.
     * Without it the literal would be Int and could not override a Long property.
     */
    override val spaceIdCozyland = 972760805L
    override val spaceIdDiscover = 972760806L
    override val spaceIdCategoryEntity = 972760807L
    override val spaceIdArticleEntity: Long = 972760808
    override val spaceIdArticleList: Long = 972760809
    override val spaceIdDisneyland: Long = 972760660
    override val spaceIdCommerce = 972760815L
    /**
     * -1 is used by many entries here, so those screens cannot be told apart by their space id.
     */
    override val spaceIdFeebee = -1L
    override val spaceIdRushbuy = -1L
    override val spaceIdExploreland = 972760828L
    override val spaceIdYmenu = 972760829L
    override val spaceIdMy: Long = 972760661
    override val spaceIdMemberCenter = 972760697L
    override val spaceIdTaskList = 972760792L
    override val spaceIdSetting = 972760793L
    override val spaceIdCardPage = 972760834L
    override val spaceIdInvoiceDetail = -1L
    override val spaceIdVideo: Long = 972760662
    override val spaceIdVod = 972760718L
    override val spaceIdVideoChat = 972760701L
    override val spaceIdTv = 972760830L
    override val spaceIdTvSearch = 972760769L
    override val spaceIdClips = 972760816L
    override val spaceIdTvCategory = 972760753L
    override val spaceIdPodcastMiniPlayer = -1L
    override val spaceIdPodcastDiscoveryPage = -1L
    override val spaceIdPodcastPodcastPage = -1L
    override val spaceIdPodcastEpisodePage = -1L
    override val spaceIdPodcastMyFollowPage = -1L
    override val spaceIdPodcastSearchAssistPage = -1L
    override val spaceIdPodcastSearchResultPage = -1L
    /**
     * With ": Long" declared, the plain literal -1 is taken as a Long, so no suffix is needed.
     */
    override val spaceIdChatRoomList: Long = -1
    override val spaceIdIMDiscover: Long = -1
    override val spaceIdSingleChatRoom: Long = -1
    override val spaceIdGroupChatRoom: Long = -1
    override val spaceIdBroadcastChatRoomAudience: Long = -1
    override val spaceIdBroadcastChatRoomHost: Long = -1
    override val spaceIdChatRoomEdit: Long = -1
    override val spaceIdBroadcastChatRoomPreview: Long = -1
    override val spaceIdChatRoomSRP: Long = -1
    override val spaceIdQuizCampaign = 972760800L
    override val spaceIdHomeSearch = 972760667L
    override val spaceIdTutorialLogin = 972760810L
    override val spaceIdTutorialTheme = 972760797L
    override val spaceIdTutorialTabPreference = 972760798L
    override val spaceIdTutorialNotification = 972760799L
    override val spaceIdEntityPage = 972760666L
    override val spaceIdMbox = 972760668L
    override val spaceIdEpisodeDrawer = 972760727L
    override val spaceIdSave = 972760773L
    override val spaceIdVideoHistory = 972760795L
    override val spaceIdWebView = 972760770L

    companion object {

        /**
         * As a const in the companion object, this can be read as SpaceIdsGroup.TAG without
         * creating an instance.
         */
        const val TAG = "SpaceIdsGroup"
    }
}
