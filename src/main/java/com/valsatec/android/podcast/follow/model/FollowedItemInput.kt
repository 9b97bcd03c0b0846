/*
 * Builds request input from a stored FollowDbItem. Cap-term rows become CapTermFollowedItemInput,
 * with their displayName as the term, and every other type becomes a plain FollowedItemInput.
 */
package com.valsatec.android.podcast.follow.model

import com.valsatec.android.podcast.follow.db.FollowDbItem

/**
 * FollowedItem input for GraphQL mutation following an item
 */
open class FollowedItemInput(
    val id: String,
    val type: FollowType,
    val notificationFrequency: NotificationFrequency? = null
) {
    companion object {
        @Throws(IllegalStateException::class)
        fun newInstance(dbItem: FollowDbItem): FollowedItemInput {
            // The stored type decides which subclass is built, and toRequestBody adds a term field
            // only for the cap-term subclass.
            return when (dbItem.type) {
                FollowType.CAP_TERM -> {
                    // A cap-term row with no displayName throws IllegalArgumentException instead
                    // of yielding input without a term.
                    CapTermFollowedItemInput(
                        id = dbItem.id,
                        notificationFrequency = dbItem.notificationFrequency,
                        term = dbItem.displayName
                            ?: throw IllegalArgumentException("missing displayName for cap-term")
                    )
                }
                else -> {
                    FollowedItemInput(
                        id = dbItem.id,
                        type = dbItem.type,
                        notificationFrequency = dbItem.notificationFrequency
                    )
                }
            }
        }
    }
}
