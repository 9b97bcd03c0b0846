/*
 * Wraps a MonButtonEntry as a menu item whose slk value is the entry's title.
 */
package com.yahoo.mobile.client.android.oldpilot.ymenu.adapterModel

import com.yahoo.mobile.client.android.oldpilot.ymenu.model.MonButtonEntry

data class MonEntryItem(val metaData: MonButtonEntry) : YMenu13nItem {

    override val slk: String
        get() = metaData.title
}
