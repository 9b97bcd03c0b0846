/*
 * Parcelable pair of an optional keyword and display name for a category. It comes with a fluent
 * builder and a helper that runs a configuration block on a fresh builder and then builds.
 */
package com.yahoo.mobile.client.android.monocle.uimodel

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class MNCCategoryExtra(var keyword: String? = null, var displayName: String? = null) : Parcelable {

    class Builder {
        private var keyword: String? = null
        private var displayName: String? = null

        fun setKeyword(keyword: String?): Builder {
            this.keyword = keyword
            return this
        }

        fun setDisplayName(displayName: String?): Builder {
            this.displayName = displayName
            return this
        }

        fun build(): MNCCategoryExtra {
            return MNCCategoryExtra(keyword, displayName)
        }
    }

    companion object {
        /**
         * Inline, so the lambda runs directly on a new Builder, and any field the block never sets
         * stays null in the result.
         */
        inline fun buildCategoryExtra(init: Builder.() -> Unit): MNCCategoryExtra {
            val builder = Builder()
            builder.init()
            return builder.build()
        }
    }
}
