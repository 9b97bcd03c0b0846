/*
 * Enumerates the main tabs; the companion's getter swaps DISNEYLAND for HKCOMMERCELAND when
 * CommonModule.isHongKong() returns true.
 */
package com.yahoo.mobile.client.android.abu.common.app

import com.yahoo.mobile.client.android.abu.common.CommonModule

enum class SuperAppMainTab {
    DISNEYLAND,
    NEWSLAND,
    COZYLAND,
    CLIPLAND,
    EXPLORELAND,
    HKCOMMERCELAND;

    companion object {
        /**
         * A getter, so the Hong Kong check runs again on every read.
         */
        val disneyland get() = if (CommonModule.isHongKong()) HKCOMMERCELAND else DISNEYLAND
    }
}
