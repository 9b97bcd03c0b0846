/*
 * Holds either a classic page or a ready-made unit. build turns the page into a unit, and
 * fetchContent then asks that unit for content, so a page-based proxy must be built before any
 * fetch.
 */
package com.quatador.mobile.ads.sponsoredmoments

import android.content.Context

import androidx.annotation.CallSuper

import com.cyratra.android.TBLClassicPage
import com.cyratra.android.TBLClassicUnit
import com.cyratra.android.listeners.TBLClassicListener

open class TaboolaClassicProxy {
    var page: TBLClassicPage? = null
    lateinit var unit: TBLClassicUnit

    constructor(page: TBLClassicPage?)  {
        this.page = page
    }
    constructor(unit: TBLClassicUnit)  {
        this.unit = unit
    }

    /**
     * Overrides must call super, or a page-based proxy never gets its unit.
     */
    @CallSuper
    open fun build(context: Context,
                   placement: String,
                   mode: String,
                   placementType: Int,
                   tblClassicListener: TBLClassicListener) {
        // With no page, build leaves the given unit as it is; reading the lateinit unit before it
        // is set throws UninitializedPropertyAccessException.
        page?.also {
            unit = it.build(context, placement, mode, placementType, tblClassicListener)
        }
    }

    open fun fetchContent() {
        unit.fetchContent()
    }
}
