/*
 * Wraps the basic member entries as one adapter row of type BASIC_ENTRY_LIST.
 */
package com.yahoo.mobile.client.android.oldpilot.memberland.mytab.adapter.data

import com.yahoo.mobile.client.android.oldpilot.memberland.mytab.adapter.MyTabAdapter

data class MyTabBasicEntryList(val list: List<MemberBasicEntry>)
    : MyTabAdapterItem {

    override fun getAdapterViewType(): MyTabAdapter.ViewType =
            MyTabAdapter.ViewType.BASIC_ENTRY_LIST
}
