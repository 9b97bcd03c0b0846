/*
 * Lists refresh causes, each mapped to a fixed lowercase string value.
 */
package com.quatador.mobile.ads.sponsoredmoments.analytics

enum class AdRefreshTrigger(val value: String) {
    ON_CLICK("click"),
    ON_FOREGROUND("foreground"),
    ON_TIMER("timer"),
    DEFAULT("default")
}
