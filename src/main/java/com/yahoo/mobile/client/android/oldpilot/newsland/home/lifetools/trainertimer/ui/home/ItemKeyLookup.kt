package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.ui.home

/**
 * Maps an item index to the key of the item at that index.
 */
class ItemKeyLookup(
    private val key: (Any) -> Any,
    private val items: List<Any>,
) : (Int) -> Any {
    /**
     * Throws IndexOutOfBoundsException if index is outside items; the key function must never
     * return null.
     */
    override fun invoke(index: Int) = key(items[index])
}
