/*
 * Turns HLS #EXT-X-DATERANGE tag strings into ExtXDateRangeHolder objects and indexes them so that
 * holders already seen in an earlier manifest are not added again. createHolders splits each tag
 * into an attribute map and keeps only tags that have an id and a CLASS starting with one of the
 * given prefixes. create then drops holders whose ids are already known, files end-on-next starts
 * by class and records each new holder by id and by class. The id set and end-on-next holders
 * passed in usually come from a previous info, for example through allExtantEndOnNextHolders.
 */
package com.dratemex.mobile.client.android.player.cue

import com.dratemex.mobile.client.android.InternalApi

import java.text.ParseException
import java.util.TreeSet

/**
 * Holds the [ExtXDateRangeHolder]s parsed from manifest tags, indexed by id and by class name,
 * together with the ids seen so far and the holders that end on the next holder of their class.
 */
@InternalApi
data class ManifestExtDateRangeInfo(
    var extantHolderIds: MutableSet<String> = mutableSetOf(),
    var extantEndOnNextHoldersByClassName: MutableMap<String, TreeSet<ExtXDateRangeHolder>> =
        mutableMapOf(),
    var holdersById: MutableMap<String, ExtXDateRangeHolder> = mutableMapOf(),
    var allHoldersByClassName: MutableMap<String, TreeSet<ExtXDateRangeHolder>> = mutableMapOf()
) {

    /**
     * Merges the per-class sets into one TreeSet, so the result is ordered by the holders' own
     * comparison and can be passed back to create as extantEndOnNextHolders.
     */
    fun allExtantEndOnNextHolders(): Set<ExtXDateRangeHolder> {
        val set = TreeSet<ExtXDateRangeHolder>()
        extantEndOnNextHoldersByClassName.values.forEach { set.addAll(it) }
        return set
    }

    /**
     * Removes the ids from all four collections, so an id cleared here is treated as new by a
     * later create call.
     */
    fun errorCleanupRemoveIds(idsToRemove: Set<String>) {
        extantHolderIds.removeAll(idsToRemove)
        extantEndOnNextHoldersByClassName.values.forEach {
            it.removeAll { x -> idsToRemove.contains(x.id) }
        }
        idsToRemove.forEach { holdersById.remove(it) }
        allHoldersByClassName.values.forEach { it.removeAll { x -> idsToRemove.contains(x.id) } }
    }

    @InternalApi
    companion object {
        const val TAG = "ManifestExtDateRangeIn"

        /**
         * Given [tags], create the [ManifestExtDateRangeInfo], skipping holders whose ids are
         * already in [extantHolderIds].
         */
        @Throws(ParseException::class)
        fun create(
            tags: List<String>,
            classNamePrefixes: Set<String>,
            extantHolderIds: Set<String>,
            extantEndOnNextHolders: Set<ExtXDateRangeHolder>
        ): ManifestExtDateRangeInfo {
            val holders = createHolders(tags, classNamePrefixes)
            // Regroups the carried-over end-on-next holders by class name so new starts of the
            // same class join the same set.
            val extantEndOnNext = mutableMapOf<String, TreeSet<ExtXDateRangeHolder>>()
            extantEndOnNextHolders.forEach {
                extantEndOnNext.getOrPut(it.className) { sortedSetOf() }.add(it)
            }
            // holdersById and allHoldersByClassName start empty, so they hold only holders new in
            // this call, while the id set also keeps earlier ids.
            val manifestHolders = ManifestExtDateRangeInfo(
                extantHolderIds.toMutableSet(),
                extantEndOnNext
            )
            holders.forEach { holder ->
                if (manifestHolders.extantHolderIds.contains(holder.id)) {
                    return@forEach
                }
                if (holder.isStartOfEndOnNext()) {
                    val holderEONClassSet = manifestHolders.extantEndOnNextHoldersByClassName.getOrPut(
                        holder.className
                    ) {
                        sortedSetOf()
                    }
                    holderEONClassSet.add(holder)
                }
                val classSet = manifestHolders.allHoldersByClassName.getOrPut(holder.className) {
                    sortedSetOf()
                }
                classSet.add(holder)
                manifestHolders.holdersById[holder.id] = holder
                manifestHolders.extantHolderIds.add(holder.id)
            }
            return manifestHolders
        }

        /**
         * Given a set of [tags], create [ExtXDateRangeHolder] objects for tags that successfully
         * parse and whose class names match any of [classNamePrefixes].
         */
        @Throws(ParseException::class)
        fun createHolders(
            tags: List<String>,
            classNamePrefixes: Set<String>
        ): List<ExtXDateRangeHolder> {
            val holders = mutableListOf<ExtXDateRangeHolder>()
            tags.forEach { tag ->
                // Collect the quoted attributes and the unquoted END-ON-NEXT value of the tag
                val attributes: MutableMap<String, String>? = if (tag.startsWith("#EXT-X-DATERANGE")) {
                    val map = mutableMapOf<String, String>()
                    // For `#EXT-X-DATERANGE:ID="a1",CLASS="c",END-ON-NEXT=YES` this gives the keys
                    // `#EXT-X-DATERANGE:ID`, `CLASS` and `END-ON-NEXT`, with the values `a1`, `c`
                    // and `YES`.
                    for (part in tag.split(',')) {
                        try {
                            val separatorIndex = part.indexOf("=\"")
                            if (separatorIndex == -1) {
                                if (part.startsWith("END-ON-NEXT=")) {
                                    // 12 is the length of "END-ON-NEXT=", so only the value after
                                    // the equals sign is kept.
                                    map["END-ON-NEXT"] = part.substring(12)
                                }
                                continue
                            }
                            // Dropping the last character removes the closing quote; a part ending
                            // in `="` throws here and is skipped by the catch.
                            map[part.substring(0, separatorIndex)] =
                                part.substring(separatorIndex + 2, part.length - 1)
                        } catch (ex: StringIndexOutOfBoundsException) {
                            // malformed attribute, skip it
                        }
                    }
                    map
                } else {
                    null
                }
                // The first part still carries the tag name, so the id is stored under
                // "#EXT-X-DATERANGE:ID".
                val holder = if (attributes != null && attributes["#EXT-X-DATERANGE:ID"] != null) {
                    val className = attributes["CLASS"]
                    // With the prefix "com.ads", the class "com.ads.break" matches but "com.other"
                    // does not.
                    if (className != null && classNamePrefixes.any { className.startsWith(it) }) {
                        // this tag has valid id and class
                        ExtXDateRangeHolder.create(attributes)
                    } else {
                        null
                    }
                } else {
                    null
                }
                holder?.let { holders.add(it) }
            }
            return holders
        }
    }
}
