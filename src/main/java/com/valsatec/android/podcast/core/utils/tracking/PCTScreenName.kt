/*
 * Public names for the SDK screens, matching the TrackScreen constants used by the trackers.
 */
package com.valsatec.android.podcast.core.utils.tracking

enum class PCTScreenName {
    MINI_PLAYER,
    DISCOVERY_PAGE,
    PODCAST_PAGE,
    EPISODE_PAGE,
    MY_FOLLOW_PAGE,
    SEARCH_ASSIST_PAGE,
    SEARCH_RESULT_PAGE
}
