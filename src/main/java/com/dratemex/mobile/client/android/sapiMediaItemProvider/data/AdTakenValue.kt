package com.dratemex.mobile.client.android.sapiMediaItemProvider.data

/**
 * Ad taken value options.
 */
enum class AdTakenValue(val value: Int) {
    /**
     * Numeric values are 1 and 2, matching declaration order.
     */
    TRY_TO_MONETIZE(1),
    WILL_NOT_MONETIZE(2),
}
