/*
 * Default spacing for ads placed into a stream by insertItemToSublist.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.common

object NewslandStreamInsertionDefaults {
    const val FIRST_AD_INDEX_FROM_START = 1
    const val ITEMS_COUNT_BETWEEN_ADS = 3
}
