/*
 * Content-type function that returns null for any hot keyword given.
 */
package com.yahoo.mobile.client.android.newsearch

object SearchHotFirstItemNoContentType : (Any?) -> Nothing? {
    override fun invoke(p1: Any?): Nothing? = null
}
