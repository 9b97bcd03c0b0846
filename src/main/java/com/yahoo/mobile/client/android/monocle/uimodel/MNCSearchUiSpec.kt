package com.yahoo.mobile.client.android.monocle.uimodel

import com.yahoo.mobile.client.android.monocle.MonocleEnvironment
import com.yahoo.mobile.client.android.monocle.manager.MNCConfigManager

/**
 * Read on every access, so the value follows the current config manager state rather than a cached
 * copy.
 */
internal val defaultShowFilterBarPromoButton: Boolean
    get() {
        return MNCConfigManager.getInstance().isEnableFilterBarPromoButton
    }

/**
 * Read on every access from the app properties each time it is used.
 */
internal val defaultShowSimilarProduct: Boolean
    get() {
        return MonocleEnvironment.appProperty.isShowSimilarProducts
    }

internal val defaultShowSmartCollection: Boolean
    get() {
        return MNCConfigManager.getInstance().isEnableSmartCollection
    }
