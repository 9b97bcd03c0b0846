/*
 * Holds a parcelable pair: a backfill status and an all-site-search flag. It can be made directly,
 * through the fluent Builder, or through buildBackfill, which runs a lambda on a fresh Builder and
 * then calls build. A builder field left unset keeps the constructor's default, None or false.
 */
package com.yahoo.mobile.client.android.monocle.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class MNCBackfill(
    val status: MNCBackfillStatus = MNCBackfillStatus.None,
    val isAllSiteSearch: Boolean = false) : Parcelable {

    /**
     * Builder helper
     */
    class Builder {
        /**
         * These defaults match the constructor's defaults, so build() on an untouched builder
         * equals MNCBackfill().
         */
        private var status: MNCBackfillStatus = MNCBackfillStatus.None
        private var isAllSiteSearch = false
        fun setStatus(status: MNCBackfillStatus): Builder {
            this.status = status
            return this
        }

        fun setIsAllSiteSearch(isAllSiteSearch: Boolean): Builder {
            this.isAllSiteSearch = isAllSiteSearch
            return this
        }

        fun build(): MNCBackfill {
            return MNCBackfill(status, isAllSiteSearch)
        }
    }

    companion object {
        /**
         * DSL helper
         */
        fun buildBackfill(init: Builder.() -> Unit): MNCBackfill {
            val builder = Builder()
            // The lambda runs with the builder as receiver, so calls like setStatus(...) inside it
            // change this builder before build reads it.
            builder.init()
            return builder.build()
        }
    }
}
