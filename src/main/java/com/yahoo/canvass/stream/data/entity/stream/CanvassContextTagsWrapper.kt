/*
 * Gson target for a list of context tags under the JSON key tags, defaulting to an empty list.
 */
package com.yahoo.canvass.stream.data.entity.stream

import com.google.gson.annotations.SerializedName

data class CanvassContextTagsWrapper(@SerializedName("tags")
                                     var canvassContextTags: List<String>? = mutableListOf())
