/*
 * Parcelable model of one filter group: a title, a raw value string, lists of cluster and
 * attribute items, and mutable UI state (expanded flag, update time, selected count). The nested
 * Builder collects fields through chained setters. build() throws if title or value was never set.
 * buildSndFilter wraps the Builder in a lambda. setAttributesFromValue reads whatever value holds
 * at call time, so setValue must come before it.
 */
package com.yahoo.mobile.client.android.monocle.model

import android.os.Parcelable
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.R
import kotlinx.parcelize.Parcelize

@Parcelize
data class MNCSndFilter(
    val title: String = "",
    val value: String = "",
    val clusters: List<MNCSndFilterItem> = emptyList(),
    val attributes: List<MNCSndFilterItem> = emptyList(),
    val isClusterAttribute: Boolean = false,
    var isExpanded: Boolean = false,
    var updateUiTime: Long = 0,
    var selectedCount: Int = 0
): Parcelable {

    /**
     * Valid needs both a non-empty title and at least one attribute; value and clusters are not
     * checked.
     */
    fun isValid(): Boolean {
        return title.isNotEmpty() && attributes.isNotEmpty()
    }

    /**
     * Any positive selectedCount counts as selected; zero or negative does not.
     */
    fun isSelected(): Boolean {
        return selectedCount > 0
    }

    class Builder {

        private var title: String? = null
        private var value: String? = null

        private val clusters = ArrayList<MNCSndFilterItem>()
        private val attributes = ArrayList<MNCSndFilterItem>()

        private var isClusterAttribute: Boolean = false
        private var updateUiTime: Long = 0
        private var selectedCount = 0
        private var isExpanded = false

        /**
         * Replaces rather than appends: passing null or an empty list leaves attributes empty.
         */
        fun setAttributes(attributes: List<MNCSndFilterItem>?): Builder {
            this.attributes.clear()
            this.attributes.addAll(attributes.orEmpty())
            return this
        }

        /**
         * Splits value on commas and keeps untrimmed non-blank pieces as items with count 0, e.g.
         * "red,,blue" gives red and blue; a null value clears attributes.
         */
        fun setAttributesFromValue(): Builder {
            return setAttributes(value?.split(",")?.mapNotNull { attribute ->
                if (attribute.isNotBlank()) {
                    MNCSndFilterItem(name = attribute, count = 0)
                } else {
                    null
                }
            })
        }

        fun setClusters(clusters: List<MNCSndFilterItem>?): Builder {
            this.clusters.clear()
            this.clusters.addAll(clusters.orEmpty())
            return this
        }

        fun setIsClusterAttribute(clusterAttribute: Boolean): Builder {
            this.isClusterAttribute = clusterAttribute
            return this
        }

        fun setSelectedCount(count: Int): Builder {
            this.selectedCount = count
            return this
        }

        fun setTitle(title: String): Builder {
            this.title = title
            return this
        }

        fun setUpdateUiTime(time: Long): Builder {
            this.updateUiTime = time
            return this
        }

        fun setValue(value: String?): Builder {
            this.value = value
            return this
        }

        /**
         * error() throws IllegalStateException when title or value is null, so both setters must
         * be called before building.
         */
        fun build(): MNCSndFilter {
            return MNCSndFilter(
                title ?: error("title is missing"),
                value ?: error("value is missing"),
                clusters,
                attributes,
                isClusterAttribute,
                isExpanded,
                updateUiTime,
                selectedCount
            )
        }
    }

    companion object {

        /**
         * Applies init to a fresh Builder, then builds, so the lambda must set title and value or
         * the call throws.
         */
        fun buildSndFilter(init:Builder.() -> Unit): MNCSndFilter {
            return Builder().apply(init).build()
        }

        @JvmStatic
        fun getClusterTitle(): String {
            return string(R.string.ymnc_category_layer_title)
        }
    }
}
