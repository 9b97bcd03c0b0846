/*
 * Holds the parcelable settings of one Mbox tab: title, app id, categories, tags, property icon
 * options, i13n names and a listing limit. The nested Builder collects them through chainable
 * setters in any order. Its build checks that an app id and at least one category were given
 * before creating the config.
 */
package com.yahoo.mobile.client.android.mbox.model

import android.os.Parcelable
import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred
import kotlinx.parcelize.Parcelize

@Parcelize
@Keep
@StabilityInferred(parameters = 0)
data class MboxTabConfig(
    val title: String,
    val appId: String,
    val categories: List<MboxCategory>,
    val tags: String?,
    val showPropertyIcon: Boolean,
    val showPropertyIconAppIds: List<String>,
    val i13nScreenName: String,
    val i13nEventName: String,
    val i13nParamOfScreenName: String,
    val listingLimit: Int,
) : Parcelable {

    @StabilityInferred(parameters = 0)
    class Builder {

        /**
         * Title and the i13n names default to empty strings, and build does not check them.
         */
        private var title = ""
        /**
         * Nullable with no default, so build can tell whether setAppId was ever called.
         */
        private var appId: String? = null
        private val categories = mutableListOf<MboxCategory>()

        private var tags: String? = null
        private var showPropertyIcon: Boolean = false
        private val showPropertyIconAppIds = mutableListOf<String>()

        private var i13nScreenName: String = ""
        private var i13nEventName: String = ""
        private var i13nParamOfScreenName: String = ""

        /**
         * Used as the listing limit when setListingLimit is never called; the value is stored as
         * given, with no range check.
         */
        private var listingLimit: Int = 20

        fun setTitle(title: String) = apply {
            this.title = title
        }

        fun setAppId(id: String) = apply {
            this.appId = id
        }

        /**
         * Appends, so repeated calls add several categories, duplicates included, in call order.
         */
        fun addCategory(category: MboxCategory) = apply {
            this.categories.add(category)
        }

        fun setTags(tags: String?) = apply {
            this.tags = tags
        }

        fun setShowPropertyIcon(enabled: Boolean) = apply {
            this.showPropertyIcon = enabled
        }

        fun setShowPropertyIconAppIds(appIds: List<String>) = apply {
            // Clearing first makes this a replace, unlike addCategory: calling it with [a] and
            // then with [b] leaves only [b].
            this.showPropertyIconAppIds.clear()
            this.showPropertyIconAppIds.addAll(appIds)
        }

        fun setScreenName(screenName: String) = apply {
            this.i13nScreenName = screenName
        }

        fun setEventName(eventName: String) = apply {
            this.i13nEventName = eventName
        }

        fun setParamOfScreenName(value: String) = apply {
            this.i13nParamOfScreenName = value
        }

        fun setListingLimit(limit: Int) = apply {
            this.listingLimit = limit
        }

        fun build(): MboxTabConfig {
            // Throws IllegalStateException with this message when setAppId was never called; a
            // blank string still passes.
            val appId = checkNotNull(appId) { "appId is missing" }
            check(categories.isNotEmpty()) {
                "must specify at least 1 category"
            }
            return MboxTabConfig(
                title = title,
                appId = appId,
                categories = categories,
                tags = tags,
                showPropertyIcon = showPropertyIcon,
                showPropertyIconAppIds = showPropertyIconAppIds,
                i13nScreenName = i13nScreenName,
                i13nEventName = i13nEventName,
                i13nParamOfScreenName = i13nParamOfScreenName,
                listingLimit = listingLimit,
            )
        }
    }
}
