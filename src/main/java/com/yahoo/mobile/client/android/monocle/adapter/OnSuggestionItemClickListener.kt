/*
 * Callback for tapping a suggestion row or deleting a suggestion's text.
 */
package com.yahoo.mobile.client.android.monocle.adapter

import android.view.View

interface OnSuggestionItemClickListener {
    fun onSuggestionItemClick(v: View)
    fun onSuggestionDeleteClick(suggestionText: String)
}
