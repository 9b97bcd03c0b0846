package com.yahoo.mobile.client.android.abu.common.ad

/**
 * A manager is built only when both taboolaAdUnit and a non-negative taboolaStartIndex are set.
 */
interface TaboolaStreamAdProvider {
    /* The taboola ad unit configuration */
    val taboolaAdUnit: TaboolaConfig.TaboolaAdUnit?

    val taboolaStartIndex: Int?

    val taboolaTabIndex: Int?
}
