/*
 * List item for the MyTab adapter that holds an optional IDB2B profile and always reports the
 * BC_CARD view type.
 */
package com.yahoo.mobile.client.android.oldpilot.memberland.mytab.adapter.data

import com.yahoo.mobile.client.android.abu.common.idb2b.IDB2BProfile
import com.yahoo.mobile.client.android.oldpilot.memberland.mytab.adapter.MyTabAdapter

class MyTabBCEntry(val idB2BProfile: IDB2BProfile?) : MyTabAdapterItem {
    override fun getViewType(): MyTabAdapter.ViewType {
        return MyTabAdapter.ViewType.BC_CARD
    }
}
