/*
 * Declares getters that each return a Long space id for one screen or section, covering TV lists,
 * community pages, home tabs, shopping, posting and other flows. Implementations supply every
 * value, and callers pick the getter that matches the screen being tracked.
 */
package com.yahoo.mobile.client.android.abu.core.utils.spaceid

interface ISpaceIdsGroup {
    /**
     * No getter has a default body, so each implementation must define all of them.
     */
    fun getSpaceId(): Long
    fun getSpaceIdTv(): Long
    fun getSpaceIdTvChannelList(): Long
    fun getSpaceIdTvChannelVideoList(): Long
    fun getSpaceIdTvUpcomingLiveList(): Long
    fun getSpaceIdTvRankingList(): Long
    fun getSpaceIdTvThemeList(): Long
    fun getSpaceIdTvCardList(): Long
    fun getSpaceIdTvDramaList(): Long
    fun getSpaceIdTvCategory(): Long
    fun getSpaceIdTvSearch(): Long
    fun getSpaceIdMbox(): Long
    fun getSpaceIdCommunity(): Long
    fun getSpaceIdCommunityAllCategories(): Long
    fun getSpaceIdCommunityCategory(): Long
    fun getSpaceIdCommunityEntity(): Long
    fun getSpaceIdCommunityEntitySettings(): Long
    fun getSpaceIdHome(): Long
    fun getSpaceIdHomeHistory(): Long
    fun getSpaceIdHomeBookmark(): Long
    fun getSpaceIdHomeSearch(): Long
    fun getSpaceIdVod(): Long
    fun getSpaceIdShopping(): Long
    fun getSpaceIdMy(): Long
    fun getSpaceIdUtility(): Long
    fun getSpaceIdCreatePost(): Long
    fun getSpaceIdCommunityPost(): Long
    fun getSpaceIdComment(): Long
    fun getSpaceIdCreateVideoUpload(): Long
    fun getSpaceIdInvoiceBarcodePage(): Long
    fun getSpaceIdEntityPreview(): Long
    fun getSpaceIdLiveChat(): Long
    fun getSpaceIdProgressiveRegistration(): Long
}
