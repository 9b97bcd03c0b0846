package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.ui.home

/**
 * Maps an item index to the content type of the item at that index.
 */
class ItemContentTypeLookup(
    private val contentType: (Any) -> Any?,
    private val items: List<Any>,
) : (Int) -> Any? {
    /**
     * Index must be within items; a null result means the item has no content type.
     */
    override fun invoke(index: Int) = contentType(items[index])
}
