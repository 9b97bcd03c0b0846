package com.yahoo.mobile.client.android.tripledots.model

/**
 * A text the channel delegate suggests for a keyword typed after the input symbol.
 */
data class TDSSuggestion(val text: String)
