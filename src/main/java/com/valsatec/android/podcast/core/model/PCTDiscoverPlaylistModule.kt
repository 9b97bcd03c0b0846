/*
 * The PCTDiscoverModule variant that holds a list of PCTEpisode entries. Its toString renders each
 * episode through PCTEpisode's own toString.
 */
package com.valsatec.android.podcast.core.model

data class PCTDiscoverPlaylistModule(
        override val id: String,
        override val title: String,
        val episodeList: List<PCTEpisode>
) : PCTDiscoverModule(id = id, title = title) {
    override fun toString(): String {
        return "PCTDiscoverPlaylistModule(id=$id, title=$title, episodeList=$episodeList)"
    }
}
