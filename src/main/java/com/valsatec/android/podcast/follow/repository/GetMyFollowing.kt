package com.valsatec.android.podcast.follow.repository

import com.valsatec.android.podcast.follow.model.FollowType
import com.valsatec.android.podcast.follow.model.MyFollowing

internal suspend fun FollowRepository.getMyFollowing(offset: Int, count: Int, site: String?, types: List<FollowType>): MyFollowing {
    val profile = currentUserOrThrow
    val following = client.getMyFollowing(offset, count, site, types)
    // Checked after the network call so results fetched for a previous user are not written to the
    // cache.
    profile.throwIfNotCurrentUser()
    // An empty first page means nothing of these types is followed, so the cached items are dropped
    if (offset == 0 && count > 0 && following.items.isEmpty() && following.total == 0) {
        database.followDbItemDao().deleteTypes(types)
    } else {
        // Non-empty pages are cached; an empty later page inserts nothing and leaves older rows in
        // place.
        val list = following.items.map { it.toFollowDbItem() }.toTypedArray()
        database.followDbItemDao().insert(*list)
    }
    return following
}
