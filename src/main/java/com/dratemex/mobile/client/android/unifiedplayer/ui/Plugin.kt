package com.dratemex.mobile.client.android.unifiedplayer.ui

import android.os.Parcelable

/**
 * An extension a [UnifiedPlayerView] carries, found by its [name] (e.g. the annotation plugin).
 */
interface Plugin : Parcelable {
    val name: String
}
