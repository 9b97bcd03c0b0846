/*
 * Supplies a fixed set of space ID values through ISpaceIdsGroup, with one getter per screen or
 * feature and no state beyond constants. Each getter returns a hard-coded Long, so every call on
 * every instance gets the same value. Screens without an assigned ID return -1 rather than a
 * positive value.
 */
package com.yahoo.mobile.client.android.oldpilot.spaceid

import android.util.Log
import com.yahoo.mobile.client.android.abu.core.utils.spaceid.ISpaceIdsGroup

/**
 * Hong Kong edition of spaceId group
 */
class SpaceIdsGroup : ISpaceIdsGroup {

    /**
     * TAG is the log tag used when an instance is created.
     */
    companion object {
        const val TAG = "SpaceIdsGroup"
    }

    /**
     * Creating an instance writes one debug log line; the getters themselves only return
     * constants.
     */
    init {
        Log.d(TAG, "create SpaceIdsGroup for HK region")
    }

    /**
     * Each value is independent, and neighbouring getters do not follow a numeric order, so check
     * each one on its own when editing.
     */
    override fun getSpaceId(): Long {
        return 972760002L
    }

    override fun getSpaceIdComment(): Long {
        return 972760572L
    }

    override fun getSpaceIdCommunity(): Long {
        return 972760561L
    }

    override fun getSpaceIdCommunityAllCategories(): Long {
        return 972760591L
    }

    override fun getSpaceIdCommunityCategory(): Long {
        return 972760592L
    }

    override fun getSpaceIdCommunityEntity(): Long {
        return 972760593L
    }

    override fun getSpaceIdCommunityEntitySettings(): Long {
        return 972760595L
    }

    override fun getSpaceIdCommunityPost(): Long {
        return 972760594L
    }

    override fun getSpaceIdCreatePost(): Long {
        return 972760597L
    }

    override fun getSpaceIdCreateVideoUpload(): Long {
        return 972760598L
    }

    override fun getSpaceIdEntityPreview(): Long {
        return 972760596L
    }

    override fun getSpaceIdHome(): Long {
        return 972760562L
    }

    override fun getSpaceIdHomeBookmark(): Long {
        return 972760567L
    }

    override fun getSpaceIdHomeHistory(): Long {
        return 972760568L
    }

    override fun getSpaceIdHomeSearch(): Long {
        return 972760566L
    }

    override fun getSpaceIdLiveChat(): Long {
        return 972760571L
    }

    override fun getSpaceIdMy(): Long {
        return 972760563L
    }

    override fun getSpaceIdUtility(): Long {
        return 972760565L
    }

    override fun getSpaceIdVod(): Long {
        return 972760570L
    }

    override fun getSpaceIdMbox(): Long {
        return 972760569L
    }

    override fun getSpaceIdShopping(): Long {
        return 972760616L
    }

    /**
     * From here to the end, every getter returns -1, an integer literal that Kotlin types as Long
     * from the declared return type.
     */
    override fun getSpaceIdProgressiveRegistration(): Long {
        return -1
    }

    override fun getSpaceIdTv(): Long {
        return -1
    }

    override fun getSpaceIdTvCardList(): Long {
        return -1
    }

    override fun getSpaceIdTvCategory(): Long {
        return -1
    }

    override fun getSpaceIdTvChannelList(): Long {
        return -1
    }

    override fun getSpaceIdTvChannelVideoList(): Long {
        return -1
    }

    override fun getSpaceIdTvDramaList(): Long {
        return -1
    }

    override fun getSpaceIdTvRankingList(): Long {
        return -1
    }

    override fun getSpaceIdTvSearch(): Long {
        return -1
    }

    override fun getSpaceIdTvThemeList(): Long {
        return -1
    }

    override fun getSpaceIdTvUpcomingLiveList(): Long {
        return -1
    }

    /**
     * Shares the -1 result with the TV getters, so callers cannot tell these apart by value.
     */
    override fun getSpaceIdInvoiceBarcodePage(): Long {
        return -1
    }
}
