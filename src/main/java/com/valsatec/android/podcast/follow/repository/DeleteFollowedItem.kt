/*
 * Unfollows locally first, keeping the returned previous row, then asks the server to delete the
 * item by id alone; that row is restored when the server returns false or anything throws.
 */
package com.valsatec.android.podcast.follow.repository

import com.valsatec.android.podcast.follow.model.FollowType

internal suspend fun FollowRepository.deleteFollowedItem(itemId: String, type: FollowType): Boolean {
    var isUpdatedSuccess = false
    val profile = currentUserOrThrow
    val database = database.followDbItemDao()
    val previousItem = database.unfollowAndGetPreviousState(itemId, type)
    try {
        profile.throwIfNotCurrentUser()
        isUpdatedSuccess = client.deleteFollowedItem(itemId)
        if (!isUpdatedSuccess) {
            previousItem?.let { database.update(it) }
        }
    } catch (e: Exception) {
        previousItem?.let { database.update(it) }
    }
    return isUpdatedSuccess
}
