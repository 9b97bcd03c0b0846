/*
 * Parcelable record of one anime subchannel, holding its id, logo URL, date string and episode
 * info.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.anime.model

import android.os.Parcelable
import com.yahoo.mobile.client.android.oldpilot.tv.ncp.model.NCPVideoEpisodes
import kotlinx.parcelize.Parcelize

@Parcelize
data class SubChannel(
    val id: String,
    val logoUrl: String,
    val pubDate: String,
    val episodeInfo: NCPVideoEpisodes
) : Parcelable
