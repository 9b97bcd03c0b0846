/*
 * Wraps one sponsored-moments ad placement as a list row of type SMAD_PLACEMENT.
 */
package com.yahoo.mobile.client.android.oldpilot.memberland.mytab.adapter.data

import com.quatador.mobile.ads.sponsoredmoments.ui.SMAdPlacement
import com.yahoo.mobile.client.android.oldpilot.memberland.mytab.adapter.MyTabAdapter

data class MyTabSMAdPlacement(
    val placement: SMAdPlacement
) : MyTabAdapterItem, MyTabDirtyItem {

    /**
     * Starts false and is declared in the body, so data-class equality and copy ignore it.
     */
    override var isDirty = false

    override fun getAdapterViewType(): MyTabAdapter.ViewType =
            MyTabAdapter.ViewType.SMAD_PLACEMENT
}
