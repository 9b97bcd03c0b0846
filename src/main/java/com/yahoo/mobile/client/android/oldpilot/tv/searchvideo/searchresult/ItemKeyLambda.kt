/*
 * Turns an index into a lazy-list key by applying key to the item there.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.searchvideo.searchresult

internal class ItemKeyLambda(
    private val key: (item: Any) -> Any,
    private val items: List<Any>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
