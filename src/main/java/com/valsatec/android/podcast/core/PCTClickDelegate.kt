package com.valsatec.android.podcast.core

/**
 * Callbacks from podcast pages into the host app, which owns playback, sharing and link handling.
 */
interface PCTClickDelegate {

    // Triggered when the user clicks the play button on an Episode or Podcast page.
    // Consumer can optionally start playback of the episode and report whether it succeeded or not.
    fun onPlayClick(callback: (Boolean) -> Unit)

    /**
     * Triggered when the user shares a whole podcast rather than a single episode.
     */
    fun onSharePodcastClick(podcastId: String, podcastTitle: String)

    // Triggered when the user clicks the share button on an Episode or Podcast page.
    // Consumer shall handle the intents.
    fun onShareEpisodeClick(podcastId: String, podcastTitle: String, episodeId: String, episodeTitle: String)

    // Triggered when a URL link needs to be opened.
    // This is to allow the consumer handling those URL links in a separate WebView.
    fun onLinkClick(url: String)
}
