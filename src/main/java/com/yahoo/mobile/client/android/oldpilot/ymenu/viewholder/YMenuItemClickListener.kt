package com.yahoo.mobile.client.android.oldpilot.ymenu.viewholder

import com.yahoo.mobile.client.android.oldpilot.ymenu.adapterModel.YMenu13nItem

/**
 * A tap on a YMenu entry: the link it opens (null when it has none) and the entry, for logging.
 */
interface YMenuItemClickListener {
    fun onItemClicked(deepLink: String?, item: YMenu13nItem)
}
