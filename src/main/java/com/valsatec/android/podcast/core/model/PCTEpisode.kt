/*
 * Immutable episode record identified by podcastId plus episodeId. It carries podcastTitle and
 * artistName next to its own fields.
 */
package com.valsatec.android.podcast.core.model

data class PCTEpisode(
        val podcastId: String,
        val episodeId: String,
        val title: String,
        val description: String,
        val coverUrl: String,
        val podcastTitle: String,
        val artistName: String
) {
    /**
     * Prints all seven fields, including the complete description text.
     */
    override fun toString(): String {
        return "PCTEpisode(podcastId=$podcastId, episodeId=$episodeId, title=$title, " +
                "description=$description, coverUrl=$coverUrl, podcastTitle=$podcastTitle, " +
                "artistName=$artistName)"
    }
}
