/*
 * Contract for items that carry a Taboola stream ad request and a mutable source index.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.model

import com.yahoo.mobile.client.android.abu.common.ad.TaboolaHelper

interface TaboolaAdData {

    val streamAdManagerRequest: TaboolaHelper.StreamAdManagerRequest
    var srcIndex: Int
}
