/*
 * Contract for the anime tab's screen-view and item-tap analytics logging.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.anime

interface IAnimeTabYi13NSender {
    fun logScreenView()
    fun logAnimeItemClick(slk: String)
    fun logHistoryItemClick(slk: String)
}
