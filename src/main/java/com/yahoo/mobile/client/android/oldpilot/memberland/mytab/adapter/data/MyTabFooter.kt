/*
 * Stateless row that always reports the FOOTER view type.
 */
package com.yahoo.mobile.client.android.oldpilot.memberland.mytab.adapter.data

import com.yahoo.mobile.client.android.oldpilot.memberland.mytab.adapter.MyTabAdapter

class MyTabFooter()
    : MyTabAdapterItem {
    override fun getAdapterViewType(): MyTabAdapter.ViewType =
            MyTabAdapter.ViewType.FOOTER
}
