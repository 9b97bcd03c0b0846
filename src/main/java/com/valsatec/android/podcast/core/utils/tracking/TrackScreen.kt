/*
 * Lists the screens that tracking events belong to, each with its own screen-name string, and
 * resolves a screen to a numeric space id by mapping it to the matching PCTScreenName and looking
 * that up in the map from the configured track delegate.
 */
package com.valsatec.android.podcast.core.utils.tracking

import com.valsatec.android.podcast.core.PCTSdk

internal enum class TrackScreen(val screenName: String) {

    MINI_PLAYER("mini_player"),
    DISCOVERY_PAGE("discover_page"),
    PODCAST_PAGE("podcast_page"),
    EPISODE_PAGE("episode_page"),
    MY_FOLLOW_PAGE("myfollow_page"),
    SEARCH_ASSIST_PAGE("assist_page"),
    SEARCH_RESULT_PAGE("srp_page");

    fun getSpaceId(): Long {
        // The when covers every constant, so adding a screen without a branch fails to compile.
        val pctScreen = when (this) {
            MINI_PLAYER -> PCTScreenName.MINI_PLAYER
            DISCOVERY_PAGE -> PCTScreenName.DISCOVERY_PAGE
            PODCAST_PAGE -> PCTScreenName.PODCAST_PAGE
            EPISODE_PAGE -> PCTScreenName.EPISODE_PAGE
            MY_FOLLOW_PAGE -> PCTScreenName.MY_FOLLOW_PAGE
            SEARCH_ASSIST_PAGE -> PCTScreenName.SEARCH_ASSIST_PAGE
            SEARCH_RESULT_PAGE -> PCTScreenName.SEARCH_RESULT_PAGE
        }
        // getValue throws NoSuchElementException when the delegate's map has no entry for the
        // screen, unless the map was built with a default.
        return PCTSdk.sConfig.trackDelegate.getSpaceIdMap().getValue(pctScreen)
    }
}
