/*
 * Declares the header and tab-list tap events a page reports; the search-bar flag defaults to
 * false, meaning the text field.
 */
package com.yahoo.mobile.client.android.oldpilot.disneyland.yi13n

import android.content.Context

interface IDisneylandYi13NSender {
    fun logAvatarClick(
        context: Context
    )

    fun logCartEntryClick(tabId: String)

    fun logMboxEntryClick(tabId: String)

    fun logSearchBarClick(tabId: String, fromSearchIcon: Boolean = false)

    fun logTabClick(tabId: String)
}
