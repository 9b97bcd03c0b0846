/*
 * Declares the logging hooks a following-entities screen calls: it supplies its screen name and
 * space id and reports clicks on stream content, entities and comments, and menu opens and item
 * clicks.
 */
package com.yahoo.mobile.client.android.apactv.subscription

import androidx.annotation.IdRes

interface FollowingEntitiesLogger {
    fun getScreenName(): String

    fun getSpaceId(): Long

    fun logStreamContentClick(
        title: String,
        type: String,
        uuid: String,
        entityId: String,
        pos: Int,
        categoryId: String,
        source: String
    )

    fun logStreamEntityClick(title: String, type: String, uuid: String, pos: Int)

    fun logStreamCommentClick(
        title: String,
        type: String,
        uuid: String,
        pos: Int,
        entityId: String,
        source: String
    )


    fun logMenuOpened(contentTitle: String, contentUuid: String)
    fun logMenuItemClicked(@IdRes menuItemId: Int, contentTitle: String, contentUuid: String)
}
