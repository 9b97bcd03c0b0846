/*
 * Process-wide holder for the current stream parameters. Assigning canvassParams copies its sort
 * type and screen name into MutableParams and joins its intersection, union and selected tags, in
 * that order, into one comma-separated string in tags. Assigning null stores null but leaves every
 * derived value as it was. MutableParams ignores null or blank sort types and namespaces and keeps
 * the previous value.
 */
package com.yahoo.canvass.stream.utils

import android.text.TextUtils
import com.yahoo.canvass.stream.data.entity.message.Author
import com.yahoo.canvass.stream.external.api.CanvassParams
import com.yahoo.canvass.stream.ui.view.enums.ScreenName
import com.yahoo.canvass.stream.ui.view.enums.SortType
import kotlin.jvm.JvmStatic

internal object CanvassParamsProvider {
    @JvmStatic
    var tags: String? = null

    @JvmStatic
    fun getCustomAuthor(author: Author): Author {
        // Returns the configured author whose id matches; the given author comes back when no list
        // is set or no entry matches.
        canvassParams?.authorList?.let {
            return it.find { author1 -> author1.id == author.id } ?: author
        }
        return author
    }

    @JvmStatic
    var canvassParams: CanvassParams? = null
        set(value) {
            field = value
            value?.let {
                MutableParams.sortType = value.sortType.toString()
                MutableParams.screenName = value.screenName
                val intTags: List<String>? = value.intersectionWithTags
                val unionTags: List<String>? = value.unionWithTags
                val tags: List<String>? = value.selectedTags

                val allTags: MutableList<String> = ArrayList()
                intTags?.let { allTags.addAll(it) }
                unionTags?.let { allTags.addAll(it) }
                tags?.let { allTags.addAll(it) }
                // Example: intersection [a], union null and selected [b, c] give "a,b,c"; with no
                // tags at all the result is an empty string, not null.
                CanvassParamsProvider.tags =  if (allTags.isNotEmpty()) TextUtils.join(Constants.COMMA, allTags) else ""
            }
        }

    object MutableParams {
        @JvmStatic
        var sortType: String? = SortType.POPULAR.toString()
            set(value) {
                value?.run {
                    if (isNotBlank()) field = value
                }
            }
        @JvmStatic
        var screenName: ScreenName? = null
        @JvmStatic
        var namespace: String? = "YAHOO_INVALID"
            set(value) {
                value?.run {
                    if (isNotBlank()) field = value
                }
            }
    }
}
