package com.yahoo.mobile.client.android.abu.core.utils.spaceid

/**
 * Each value is the space id for one screen or list; implementations supply one group per app
 * environment.
 */
interface ISpaceIdsGroup {
    val spaceId: Long
    val spaceIdTv: Long
    val spaceIdTvChannelList: Long
    val spaceIdTvChannelVideoList: Long
    val spaceIdTvUpcomingLiveList: Long
    val spaceIdTvRankingList: Long
    val spaceIdTvThemeList: Long
    val spaceIdTvCardList: Long
    val spaceIdTvDramaList: Long
    val spaceIdTvCategory: Long
    val spaceIdTvSearch: Long
    val spaceIdMbox: Long
    val spaceIdCommunity: Long
    val spaceIdCommunityAllCategories: Long
    val spaceIdCommunityCategory: Long
    val spaceIdCommunityEntity: Long
    val spaceIdCommunityEntitySettings: Long
    val spaceIdHome: Long
    val spaceIdHomeHistory: Long
    val spaceIdHomeBookmark: Long
    val spaceIdHomeSearch: Long
    val spaceIdVod: Long
    val spaceIdShopping: Long
    val spaceIdMy: Long
    val spaceIdUtility: Long
    val spaceIdCreatePost: Long
    val spaceIdCommunityPost: Long
    val spaceIdComment: Long
    val spaceIdCreateVideoUpload: Long
    val spaceIdInvoiceBarcodePage: Long
    val spaceIdEntityPreview: Long
    val spaceIdLiveChat: Long
    val spaceIdProgressiveRegistration: Long
}
