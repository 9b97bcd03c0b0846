/*
 * Turns an index into a content type by applying contentType to the item at that index.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.searchvideo.searchresult

internal class ContentTypeLambda(
    private val contentType: (item: Any) -> Any,
    private val items: List<Any>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return contentType(items[index])
    }
}
