package com.yahoo.mobile.client.android.tripledots.model

/**
 * The top-level tabs of the chat UI.
 */
enum class TDSTab {
    Message,
    Discovery,
}
