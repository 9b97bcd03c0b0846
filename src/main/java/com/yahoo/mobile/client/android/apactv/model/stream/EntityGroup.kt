/*
 * Holds a growing list of follow items measured against totalCount, with offset and info carried
 * alongside; the group counts as full once the list reaches that total.
 */
package com.yahoo.mobile.client.android.apactv.model.stream

import com.yahoo.mobile.client.android.apactv.common.follow.FollowItem

class EntityGroup constructor(
    val totalCount: Int,
    val offset: Int,
    val info: Info
) {

    val entities: MutableList<FollowItem> = mutableListOf()

    val count: Int
        get() = entities.size

    private var _count: Int = 0
    private var _isFull: Boolean = false

    /**
     * For example, 20 entities with totalCount 20 is full, and a totalCount of 0 makes even an
     * empty group full.
     */
    fun isFull(): Boolean {
        return entities.size >= totalCount
    }

    fun setFull(isFull: Boolean) {
        this._isFull = isFull
    }
}
