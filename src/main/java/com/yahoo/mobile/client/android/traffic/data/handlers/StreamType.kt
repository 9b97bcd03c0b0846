/*
 * Enumerates three distinct stream kinds: Normal, Deflate and GZip.
 */
package com.yahoo.mobile.client.android.traffic.data.handlers

enum class StreamType {
    Normal,
    Deflate,
    GZip
}
