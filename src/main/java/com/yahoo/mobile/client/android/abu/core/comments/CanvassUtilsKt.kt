/*
 * Appends ysrc=ysuper to a context URL, using & when a query already exists; for example,
 * "page?x=1" becomes "page?x=1&ysrc=ysuper" and null stays null.
 */
package com.yahoo.mobile.client.android.abu.core.comments

fun processCanvassContextUrl(contextUrl: String?): String? {
    if (contextUrl != null) {
        return if (contextUrl.contains("?")) {
            "$contextUrl&ysrc=ysuper"
        } else {
            "$contextUrl?ysrc=ysuper"
        }
    }
    return null
}
