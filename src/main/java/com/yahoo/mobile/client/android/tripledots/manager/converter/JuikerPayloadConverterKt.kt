/*
 * Maps a property string to the PWECURLComposer property used to build listing item URLs.
 */
@file:JvmName("JuikerPayloadConverterKt")

package com.yahoo.mobile.client.android.tripledots.manager.converter

import com.yahoo.mobile.client.android.libs.planeswalker.core.PWECURLComposer
import com.yahoo.mobile.client.android.tripledots.ConfigProvider

/**
 * Any string other than the two configured papiProperty values returns null, so no URL is
 * composed.
 */
fun String.toPWProperty(): PWECURLComposer.PWProperty? {
    return when {
        this == ConfigProvider.TW_AUCTION.papiProperty -> PWECURLComposer.PWProperty.TwAuction
        this == ConfigProvider.TW_STORE.papiProperty -> PWECURLComposer.PWProperty.Store
        else -> null
    }
}
