@file:JvmName("TaboolaStreamAdProviderKt")

package com.yahoo.mobile.client.android.abu.common.ad

/**
 * Returns a lambda, so the provider's properties are read on each call, not when this is created.
 */
fun TaboolaStreamAdProvider.taboolaStreamAdManager(): () -> TaboolaHelper.TaboolaStreamAdManager? =
        { resolveTaboolaStreamAdManager(this) }

// A negative start index is treated as missing; no manager without an ad unit and a start index.
private fun resolveTaboolaStreamAdManager(provider: TaboolaStreamAdProvider): TaboolaHelper.TaboolaStreamAdManager? {
    val taboolaAdUnit = provider.taboolaAdUnit
    // A negative start index counts as missing, so no manager is built.
    val taboolaStartIndex = provider.taboolaStartIndex?.takeIf { it >= 0 }

    return if (taboolaAdUnit != null && taboolaStartIndex != null) {
        TaboolaHelper.getManager(
            TaboolaHelper.StreamAdManagerRequest(taboolaAdUnit, provider.taboolaTabIndex, taboolaStartIndex)
        )
    } else {
        null
    }
}
