/*
 * Returns a new read-only list with a SectionHeader first and the given items after it, so an
 * empty list yields just the header.
 */
@file:JvmName("SearchAssistItemKt")

package com.yahoo.mobile.client.android.tripledots.model

fun List<SearchAssistItem>.appendHeader(name: String): List<SearchAssistItem> {
    return mutableListOf<SearchAssistItem>().apply {
        add(SearchAssistItem.SectionHeader(name))
        addAll(1, this@appendHeader)
    }.toList()
}
