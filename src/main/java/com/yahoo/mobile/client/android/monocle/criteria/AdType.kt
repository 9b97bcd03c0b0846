/*
 * Maps ad kinds to the string codes they are sent as.
 */
package com.yahoo.mobile.client.android.monocle.criteria

enum class AdType(val value: String) {
    SearchKeyword("searchkwads")
}
