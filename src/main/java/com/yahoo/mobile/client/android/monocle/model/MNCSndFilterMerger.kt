/*
 * Merges the current search selections with the old and new filter lists into one ordered filter
 * list. All lookup maps are computed once, at construction, from the constructor arguments;
 * merge() only reads them. Its output has up to three parts, in this order: an optional cluster
 * filter, then one filter per selected attribute title, then one filter per new-list title that
 * has no selection. Filters rejected by the matching rule are dropped from both lists before any
 * lookup, and a null rule keeps every filter.
 */
package com.yahoo.mobile.client.android.monocle.model

import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter
import com.yahoo.mobile.client.android.monocle.uimodel.shouldDisplayClusterSelector

class MNCSndFilterMerger(
    private val conditionData: MNCSearchConditionData,
    oldFilters: List<MNCSndFilter>?,
    newFilters: List<MNCSndFilter>?,
    private val sndFilterMatchingRule:((MNCSndFilter) -> Boolean)? = null
) {
    private val clusterTitle = MNCSndFilter.getClusterTitle()
    private val selectedCluster = conditionData.cluster
    /**
     * Keyed by title, so if several filters share a title only the last one is kept; a null list
     * gives an empty map.
     */
    private val oldFilterMap =
        oldFilters?.filter { sndFilterMatchingRule?.invoke(it) ?: true }?.associateBy { it.title } ?: emptyMap()
    private val newFilterMap =
        newFilters?.filter { sndFilterMatchingRule?.invoke(it) ?: true }?.associateBy { it.title } ?: emptyMap()
    private val selectedAttributes = conditionData.filterSet.attributes
    private val selectedAttributeMap = selectedAttributes.groupBy { it.attribute.orEmpty() }
    /**
     * For each attribute title, this holds the newest updateUiTime among its selected values.
     */
    private val selectedAttributeUpdateTimeMap = selectedAttributeMap.map {
        it.key to (it.value.maxByOrNull { it.updateUiTime }?.updateUiTime ?: 0L)
    }.toMap()
    /**
     * Ascending by update time, so the least recently changed selection comes first; for example,
     * "size" at time 3 is placed before "color" at time 5.
     */
    private val sortedSelectedFilters = selectedAttributeMap.toList().sortedWith(
        compareBy { selectedAttributeUpdateTimeMap[it.first] ?: 0L }
    )
    /**
     * Counts selected values per title, and a chosen cluster counts as one under the cluster
     * title; for example, two "color" selections give color=2. Attributes with a null name are
     * skipped here, although the grouping above files them under an empty title.
     */
    private val selectedCountMap: Map<String, Int> = LinkedHashMap<String, Int>().apply {
        if (conditionData.cluster != null) {
            put(clusterTitle, 1)
        }
        conditionData.filterSet.attributes.forEach {
            val attr = it.attribute ?: return@forEach
            put(attr, (get(attr) ?: 0) + 1)
        }
    }
    /**
     * Includes the cluster title whenever the new list has it and it is not a selected attribute
     * title.
     */
    private val unselectedFilterMap = newFilterMap.filterKeys { it !in selectedAttributeMap }
    private val unselectedCluster = unselectedFilterMap[clusterTitle]

    fun merge(): List<MNCSndFilter> {
        val result = mutableListOf<MNCSndFilter>()
        // parse cluster
        if (conditionData.shouldDisplayClusterSelector()) {
            if (selectedCluster != null) {
                result.add(MNCSndFilter.buildSndFilter { buildSelectedClusterFilter() })
            } else if (unselectedCluster != null) {
                result.add(MNCSndFilter.buildSndFilter { buildUnselectedClusterFilter() })
            }
        }
        // parse selected attributes
        sortedSelectedFilters.forEach {
            val newFilter = newFilterMap[it.first]
            // The old list's value is preferred, so a selected filter keeps the value it had
            // before the refresh.
            val value = if (newFilter != null) {
                oldFilterMap[it.first]?.value ?: newFilter.value
            } else {
                // When the title is absent from the new list, the value is rebuilt from the
                // selections; for example, "a_red" and "a_blue" become "red,blue".
                it.second.joinToString(",") { attr -> attr.extractAttributeValueSuffix() }
            }
            result.add(MNCSndFilter.buildSndFilter {
                buildSelectedAttributeFilter(it.first, value)
            })
        }

        // parsed unselected attributes
        unselectedFilterMap.forEach {
            // The cluster was already handled at the top of merge().
            if (it.key == clusterTitle) return@forEach
            result.add(MNCSndFilter.buildSndFilter {
                buildUnselectedAttributeFilter(it.key, it.value)
            })
        }
        return result
    }

    private fun MNCSndFilter.Builder.buildSelectedAttributeFilter(key: String, value: String?) {
        setTitle(key)
        setValue(value)
        setAttributesFromValue()
        setUpdateUiTime(selectedAttributeUpdateTimeMap[key] ?: 0L)
        setSelectedCount(selectedCountMap[key] ?: 0)
    }

    private fun MNCSndFilter.Builder.buildUnselectedAttributeFilter(key: String, filter: MNCSndFilter) {
        setTitle(key)
        setValue(filter.value)
        setAttributesFromValue()
    }

    private fun MNCSndFilter.Builder.buildSelectedClusterFilter() {
        setTitle(clusterTitle)
        setValue(selectedCluster)
        setIsClusterAttribute(true)
        // Safe to assert non-null because this is only called after merge() checks
        // selectedCluster.
        setClusters(listOf(MNCSndFilterItem(selectedCluster!!)))
        setSelectedCount(1)
    }

    private fun MNCSndFilter.Builder.buildUnselectedClusterFilter() {
        setTitle(clusterTitle)
        // Only called when unselectedCluster was found non-null.
        setValue(unselectedCluster!!.value)
        setIsClusterAttribute(true)
        setClusters(newFilterMap[clusterTitle]?.clusters)
        setSelectedCount(selectedCountMap[clusterTitle] ?: 0)
    }

    /**
     * Returns the text after the first underscore, or the whole value if there is no underscore.
     */
    private fun MNCUiFilter.extractAttributeValueSuffix() =
        value.substringAfter("_")
}
