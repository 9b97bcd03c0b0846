/*
 * Immutable podcast record where cover is a plain String. Its toString prints all five fields,
 * including the description.
 */
package com.valsatec.android.podcast.core.model

data class PCTPodcast(
        val id: String,
        val title: String,
        val artistName: String,
        val cover: String,
        val description: String
) {
    override fun toString(): String {
        return "PCTPodcast(id=$id, title=$title, artistName=$artistName, " +
                "cover=$cover, description=$description)"
    }
}
