package com.yahoo.mobile.client.android.monocle.uimodel

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * This object will define the default state to show the FDL, custom category top button & SRP.
 * @param sort the sort to use as the default to show the SRP with.
 * @param isForceEnabled if the custom filter state is forced, all interactions with the button will
 * not result in modifying the filter state.
 */
@Parcelize
data class MNCCustomDefaultFilterSet internal constructor(
    val sort: Int?,
    val isForceEnabled: Boolean
) : Parcelable {
    /**
     * Initial a builder
     */
    class Builder internal constructor() {
        /**
         * Null sort leaves the choice of sort to the caller of this set.
         */
        private var sort: Int? = null
        /**
         * Not forced by default, so button taps can change the filter state unless set true.
         */
        private var isForceEnabled = false

        /**
         * Builders of [MNCCustomDefaultFilterSet]
         */
        fun build() = MNCCustomDefaultFilterSet(
            sort = sort,
            isForceEnabled = isForceEnabled
        )

        /**
         * This object will define the default state of the custom CTA and FDL/SRP.
         * @param sort the sort to use as the default to show the SRP with.
         */
        fun setSort(sort: Int?) = apply { this.sort = sort }

        /**
         * If the custom filter state is forced, all interactions with the button will
         * not result in modifying the filter state. The name of custom category will remained
         * as configured.
         * Default: false
         * NOTE: The tap action will be disabled when being forced enabled
         * @param isForceEnabled true to enable custom filter CTA forcibly
         */
        fun setIsForceEnabled(isForceEnabled: Boolean) =
            apply { this.isForceEnabled = isForceEnabled }
    }

    /**
     * Builder's constructor is internal; outside the module this DSL entry is the way to get one,
     * e.g. buildCustomDefaultFilterSet { setSort(1); setIsForceEnabled(true) }.
     */
    companion object {
        /**
         * Builds a [MNCCustomDefaultFilterSet] via builder
         * @param init configures the builder
         */
        fun buildCustomDefaultFilterSet(
            init: Builder.() -> Unit
        ) = Builder().apply(init).build()
    }
}
