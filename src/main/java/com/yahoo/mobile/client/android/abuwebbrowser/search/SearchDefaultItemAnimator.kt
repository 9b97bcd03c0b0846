package com.yahoo.mobile.client.android.abuwebbrowser.search

import androidx.recyclerview.widget.DefaultItemAnimator

/**
 * Item animator of the search default list: rows that only change content (the history list
 * refilled in place) are swapped without the cross-fade, so the list does not flicker.
 */
class SearchDefaultItemAnimator : DefaultItemAnimator() {
    init {
        supportsChangeAnimations = false
    }
}
