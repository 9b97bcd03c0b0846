package com.yahoo.mobile.client.android.apactv.common.follow

/**
 * Common shape for anything that can be followed; type selects display rules such as "cap-term".
 */
interface IFollowItem {
    val type: String

    /**
     * The id of the follow item
     */
    val id: String

    /**
     * Name of the follow item
     */
    val name: String

    /**
     * Link to content
     */
    val link: String

    /**
     * A preview image of the content
     */
    val itemAvatar: String

    /**
     * Follower count
     */
    val followingCount: Int
}
