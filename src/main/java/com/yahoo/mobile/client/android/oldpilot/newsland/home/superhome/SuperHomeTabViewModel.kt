package com.yahoo.mobile.client.android.oldpilot.newsland.home.superhome

import com.yahoo.mobile.client.android.oldpilot.newsland.model.NewslandTab

/**
 * Fixed values, ignoring the receiver: six widgets first, then one per load.
 */
val NewslandTab.WidgetsInfo.initialSize: Int
    get() = 6

val NewslandTab.WidgetsInfo.nextLoadingSize: Int
    get() = 1
