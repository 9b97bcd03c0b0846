/*
 * Groups constant strings named for tracking parameters and actions; each is a plain val, read
 * through a getter rather than inlined.
 */
package com.valsatec.android.podcast.core.utils.tracking

internal object TrackParams {
    val P_SECTION = "p_sec"
    val P_SUB_SECTION = "p_subsec"
    val PSTCAT = "pstcat"
    val SLK = "slk"
    val PODCAST_SDK = "podcastsdk"
    val PLAY = "play"
    val PAUSE = "pause"
    val ELM = "elm"
    val FOLLOW = "follow"
    val UNFOLLOW = "unfollow"
}
