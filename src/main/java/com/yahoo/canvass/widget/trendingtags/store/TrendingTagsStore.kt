package com.yahoo.canvass.widget.trendingtags.store

import com.yahoo.canvass.widget.trendingtags.data.entity.CanvassTrendingTag
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Single shared instance, so tag state persists across screens using the store.
 */
@Singleton
class TrendingTagsStore @Inject constructor() {
    private val trendingTagsFormatted = ArrayList<String>()
    private val mutableTrendingTagsState = MutableStateFlow<List<String>>(emptyList())
    private val trendingTagsStateFlow = mutableTrendingTagsState.asStateFlow()

    private val contextTags = ArrayList<String>()
    var selectedTags: MutableList<String> = arrayListOf()

    /** Adds the non-blank context tags, prefixed with '#', leaving out those in intersectionTags. **/
    fun addFormattedContextTags(contextTags: List<String>, intersectionTags: List<String>?) {
        // Clears the previously stored context tags before adding the new ones.
        if (this.contextTags.isNotEmpty()) this.contextTags.clear()

        val cleanedContextTags = contextTags.filter { !it.isNullOrBlank() }.toMutableList()

        val filteredContextTags = if (!cleanedContextTags.isNullOrEmpty() && !intersectionTags.isNullOrEmpty()) {
            // Drop the tags contained in intersectionTags, matching case-sensitively
            cleanedContextTags.filterNot { it in intersectionTags }
        } else {
            cleanedContextTags
        }

        filteredContextTags.forEach { tag ->
            this.contextTags.add("#$tag")
        }
    }

    /** Stores the non-blank trending tags, prefixed with '#', leaving out those in intersectionTags, and emits them. **/
    suspend fun addFormattedTrendingTags(
        trendingTags: List<CanvassTrendingTag>,
        intersectionTags: List<String>?
    ) {
        if (trendingTagsFormatted.isNotEmpty()) trendingTagsFormatted.clear()

        // Null entries and null or blank tags are dropped before filtering.
        val trendingTagStringsSet = trendingTags.mapNotNull { it?.tag }
            .filter { !it.isNullOrBlank() }.toMutableList()

        // With no intersection tags, every cleaned tag is kept.
        val filteredTrendingTags = if (!trendingTagStringsSet.isNullOrEmpty() && !intersectionTags.isNullOrEmpty()) {
            // Drop the tags contained in intersectionTags, matching case-sensitively
            trendingTagStringsSet.filterNot { it in intersectionTags }
        } else {
            trendingTagStringsSet
        }

        filteredTrendingTags.forEach { tag ->
            trendingTagsFormatted.add("#$tag")
        }

        // Emits a snapshot copy of the list; StateFlow skips emission when the new value
        // equals the current one.
        mutableTrendingTagsState.emit(trendingTagsFormatted.toList())
    }

    /** Whether any formatted trending tags are stored **/
    fun hasTrendingTags() = trendingTagsFormatted.isNotEmpty()

    /** Flow of the formatted trending tags **/
    fun getTrendingTagsFlow(): StateFlow<List<String>> = trendingTagsStateFlow

    /** The formatted trending tags **/
    fun getTrendingTagsAsFormattedStrings(): List<String> = trendingTagsFormatted

    /** The formatted context tags **/
    fun getContextTags(): List<String> = contextTags

    /** Clears the trending and selected tags **/
    fun clearTags() {
        // Context tags and the flow's value are left as they are.
        trendingTagsFormatted.clear()
        selectedTags.clear()
    }

}
