/*
 * A "more" tile built on NtkItem, using TAG as its id, a blank title and image, and a
 * custom-scheme newsland url built from linkTabId.
 */
package com.yahoo.mobile.client.android.oldpilot.view.ntk

import com.yahoo.mobile.client.android.abu.common.CommonModule

data class NtkMoreItem(
    val mainTitle: CharSequence,
    val categoryName: String,
    val linkTabId: String,
    val widgetId: String,
    val contentList: List<NtkMoreSubItem>
) : NtkItem(TAG,
    imageUrl = "",
    title = "",
    url = "${CommonModule.app.customScheme}://newsland/${linkTabId}"
) {

    companion object {
        val TAG = "ntk_more"
    }

}
