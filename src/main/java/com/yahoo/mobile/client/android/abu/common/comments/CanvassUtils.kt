/*
 * Appends ysrc=ysuper as a query parameter, after & when a ? exists; null stays null.
 */
package com.yahoo.mobile.client.android.abu.common.comments

fun processCanvassContextUrl(contextUrl: String?) : String? {
    return contextUrl?.run {
        val adElement = "ysrc=ysuper"
        if (this.contains("?")) {
            "$this&$adElement"
        } else {
            "$this?$adElement"
        }
    }
}
