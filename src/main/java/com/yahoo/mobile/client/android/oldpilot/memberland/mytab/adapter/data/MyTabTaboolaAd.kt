/*
 * List item for the TABOOLA_AD view type that carries an SMAdPlacement; its mutable isDirty flag
 * starts false and, being declared outside the constructor, is left out of equals, hashCode and
 * copy.
 */
package com.yahoo.mobile.client.android.oldpilot.memberland.mytab.adapter.data

import com.quatador.mobile.ads.sponsoredmoments.ui.SMAdPlacement
import com.yahoo.mobile.client.android.oldpilot.memberland.mytab.adapter.MyTabAdapter

data class MyTabTaboolaAd(val placement: SMAdPlacement) : MyTabAdapterItem, MyTabDirtyItem {
    override val viewType: MyTabAdapter.ViewType = MyTabAdapter.ViewType.TABOOLA_AD
    override var isDirty: Boolean = false
}
