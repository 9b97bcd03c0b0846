/*
 * Content-type function that returns null for any item it receives.
 */
package com.yahoo.mobile.client.android.newsearch

object SearchHintItemNoContentType : (Any?) -> Nothing? {
    override fun invoke(p1: Any?): Nothing? = null
}
