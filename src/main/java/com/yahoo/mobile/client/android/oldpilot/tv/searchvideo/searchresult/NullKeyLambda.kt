/*
 * Key function that ignores its argument and always returns null.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.searchvideo.searchresult

internal object NullKeyLambda : (Any) -> Void? {
    override fun invoke(p1: Any): Void? = null
}
