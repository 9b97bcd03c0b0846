/*
 * A PCTDiscoverModule variant that holds a list of PCTPodcast entries. Its toString prints the id,
 * the title and the full list.
 */
package com.valsatec.android.podcast.core.model

data class PCTDiscoverChannelModule(
        override val id: String,
        override val title: String,
        val podcastList: List<PCTPodcast>
) : PCTDiscoverModule(id = id, title = title) {
    override fun toString(): String {
        return "PCTDiscoverChannelModule(id=$id, title=$title, podcastList=$podcastList)"
    }
}
