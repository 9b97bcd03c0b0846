package com.yahoo.mobile.client.android.oldpilot.tv.ncp.model

import kotlin.ranges.coerceAtMost

open class InflatableStream<T>(inflatedContents: List<T>, unInflatedContents: List<String>) {

    private val _inflatedContents = inflatedContents.toMutableList()
    val inflatedContents: MutableList<T>
        get() = _inflatedContents

    private val _unInflatedContents = unInflatedContents.toMutableList()
    val unInflatedContents: MutableList<String>
        get() = _unInflatedContents

    /**
     * @return a view of at most [count] entries of unInflatedContents from [offset], capped at its size.
     */
    fun getSnapshotOfUnInflated(count: Int, offset: Int = 0): MutableList<String> {
        // Only the end index is capped; an offset larger than the size makes subList throw.
        val snapshotCapacity = count.coerceAtMost(unInflatedContents.size - offset)
        // subList returns a live view, so clearing it later removes these entries from
        // unInflatedContents.
        return unInflatedContents.subList(offset, offset + snapshotCapacity)
    }

    var loadMoreTimes = 0
        private set

    fun hasBeenLoadedMore(): Boolean = loadMoreTimes > 0

    fun isAllInflated() = unInflatedContents.isEmpty()

    /**
     * The snapshot must be a view taken from this stream's unInflatedContents for the clear to
     * shrink it.
     */
    fun updateInflatedContents(list: List<T>, snapshot: MutableList<String>) {
        inflatedContents.addAll(list)
        // Clearing the snapshot view removes those entries from unInflatedContents
        snapshot.clear()
        loadMoreTimes += 1
    }
}
