package com.yahoo.mobile.client.android.apactv.common

/**
 * Sealed base for the payloads that openVodPage switches over by subtype.
 */
sealed class VodData
