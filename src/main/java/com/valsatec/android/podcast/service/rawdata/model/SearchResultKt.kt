/*
 * Turns a JSON array into podcasts by reading each element's nested "data" object, silently
 * dropping any element that fails to parse.
 */
@file:JvmName("SearchResultKt")

package com.valsatec.android.podcast.service.rawdata.model

import org.json.JSONArray

fun JSONArray.toPodcasts(): List<Podcast> {
    val list = mutableListOf<Podcast>()
    for (index in 0 until length()) {
        try {
            getJSONObject(index).getJSONObject("data").let {
                list.add(Podcast(it))
            }
        } catch (e: Exception) {
            // skip this item
        }
    }
    return list
}
