/*
 * Holds a list of items and drops them from the front in steps of snippetCount. newPagination
 * replaces the contents, nextPagination advances, getPagination returns a copy of everything still
 * held, and hasMore reports whether anything remains.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.anime

class IdentifierPaginator<T>(private val snippetCount: Int) {
    private var pagingObject = mutableListOf<T>()

    fun newPagination(
        pages: List<T>
    ) {
        clear()
        addPagination(pages)
    }

    fun nextPagination() {
        // With snippetCount 10 and 25 items, this leaves 15 items and then 5, after which the else
        // branch empties the list.
        if (pagingObject.size > snippetCount) {
            pagingObject = pagingObject.subList(snippetCount, pagingObject.size)
        } else {
            pagingObject.clear()
        }
    }

    fun hasMore(): Boolean = pagingObject.isNotEmpty()

    fun clear() {
        pagingObject.clear()
    }

    fun getPagination(): List<T> = pagingObject.toList()

    private fun addPagination(pages: List<T>) {
        pagingObject.addAll(pages)
    }
}
