/*
 * Applies the follow locally first, keeping the returned previous row, then asks the server to
 * create the followed item; on a false result or any exception that row is written back, so true
 * comes back only on server success.
 */
package com.valsatec.android.podcast.follow.repository

import com.valsatec.android.podcast.follow.model.FollowedItemInput

internal suspend fun FollowRepository.createFollowedItem(itemInput: FollowedItemInput): Boolean {
    var isUpdatedSuccess = false
    val profile = currentUserOrThrow
    val database = database.followDbItemDao()
    val previousItem = database.followAndGetPreviousState(itemInput.id, itemInput.type)
    // Sends the follow request; the local state is restored if it does not succeed
    val action: suspend () -> Unit = {
        try {
            // A throw here also skips the server call and restores the previous row through the
            // catch.
            profile.throwIfNotCurrentUser()
            isUpdatedSuccess = client.createFollowedItem(itemInput)
            if (!isUpdatedSuccess) {
                previousItem?.let { database.update(it) }
            }
        } catch (e: Exception) {
            previousItem?.let { database.update(it) }
        }
    }
    action()
    return isUpdatedSuccess
}
