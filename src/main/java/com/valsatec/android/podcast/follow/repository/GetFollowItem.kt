/*
 * Returns the DAO's LiveData for one item and type, first calling refreshItem with the given
 * display data when a user is logged in; otherwise only the stored row is observed.
 */
package com.valsatec.android.podcast.follow.repository

import androidx.lifecycle.LiveData

import com.valsatec.android.podcast.core.PCTSdk
import com.valsatec.android.podcast.follow.db.FollowDbItem
import com.valsatec.android.podcast.follow.model.FollowType

internal suspend fun FollowRepository.getFollowItem(
    itemId: String,
    type: FollowType,
    displayName: String,
    imageUrl: String,
    alias: String
): LiveData<FollowDbItem?> {
    val dao = database.followDbItemDao()
    if (PCTSdk.isUserLogin()) {
        refreshItem(dao, itemId, type, displayName, imageUrl, alias)
    }
    return dao.getLiveData(itemId, type)
}
