package com.yahoo.mobile.client.android.oldpilot.tv.ncp.model

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

/**
 * {
 *   "channelName":"...",
 *   "totalEpisodesCount":10000,
 *   "currentEpisodesCount":5,
 *   "currentEpisodeName":"Episode 3",
 *   "eps":[...]
 * }
 */
@Parcelize
data class NCPVideoEpisodes(
    val totalCount: Int,
    val currentCount: Int,
    val currentEpisodeName: String?,
    val channelName: String?,
    val episodes: List<NCPEpisode>
): Parcelable {

    /**
     * {"uuid":"...","epName":"..."}
     */
    @Parcelize
    data class NCPEpisode(
        val uuid: String,
        val name: String
    ): Parcelable

}
