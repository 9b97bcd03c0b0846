/*
 * Declares the full set of Long space ids an app hands over as one object, which SpaceIdUtils.init
 * stores for later reads. Implementations must supply every property except spaceIdCardHome, the
 * only member with a default body. Each id is a plain value with no checks, so distinct properties
 * may return the same number.
 */
package com.yahoo.mobile.client.android.abu.common.i13n

interface ISpaceIdsGroup {
    val spaceId: Long
    val spaceIdHomeSearch: Long
    val spaceIdTvSearch: Long
    val spaceIdGroupChatRoom: Long
    val spaceIdRushbuy: Long
    val spaceIdExploreland: Long
    val spaceIdCommerce: Long
    val spaceIdCozyland: Long
    val spaceIdSingleChatRoom: Long
    val spaceIdChatRoomEdit: Long
    val spaceIdBroadcastChatRoomHost: Long
    val spaceIdBroadcastChatRoomAudience: Long
    val spaceIdBroadcastChatRoomPreview: Long
    val spaceIdChatRoomSRP: Long
    val spaceIdChatRoomList: Long
    val spaceIdAnimation: Long
    val spaceIdDisneyland: Long
    /**
     * spaceIdCardHome reads this value by default, so an implementation that overrides only
     * spaceIdCardPage changes both ids at once.
     */
    val spaceIdCardPage: Long
    /**
     * The everyday card home is the card page.
     */
    val spaceIdCardHome: Long
        get() = spaceIdCardPage
    val spaceIdTaskList: Long
    val spaceIdWebView: Long
    val spaceIdVideoHistory: Long
    val spaceIdSave: Long
    val spaceIdInvoiceDetail: Long
    val spaceIdMemberCenter: Long
    val spaceIdTv: Long
    val spaceIdTvCategory: Long
    val spaceIdSetting: Long
    val spaceIdTutorialTabPreference: Long
    val spaceIdTutorialLogin: Long
    val spaceIdTutorialTheme: Long
    val spaceIdTutorialNotification: Long
    val spaceIdArticleEntity: Long
    val spaceIdEntityPage: Long
    val spaceIdCategoryEntity: Long
    val spaceIdDiscover: Long
    val spaceIdNewsland: Long
    val spaceIdArticleList: Long
    val spaceIdCustomTab: Long
    val spaceIdAppLocal: Long
    val spaceIdIMDiscover: Long
    val spaceIdVideo: Long
    val spaceIdClips: Long
    val spaceIdVideoChat: Long
    val spaceIdYmenu: Long
    val spaceIdMy: Long
    val spaceIdFeebee: Long
    val spaceIdPodcastMiniPlayer: Long
    val spaceIdPodcastEpisodePage: Long
    val spaceIdPodcastPodcastPage: Long
    val spaceIdPodcastMyFollowPage: Long
    val spaceIdPodcastDiscoveryPage: Long
    val spaceIdPodcastSearchResultPage: Long
    val spaceIdPodcastSearchAssistPage: Long
    val spaceIdEpisodeDrawer: Long
    val spaceIdMbox: Long
    val spaceIdVod: Long
    val spaceIdQuizCampaign: Long
}
