/*
 * Reports a location hint status, one of five HintStatus values.
 */
package com.yahoo.mobile.client.android.abu.everyday.everydayplus.ui.cardview

interface LBSHandler {
    enum class HintStatus {
        NEED_PERMISSION, NEED_ENABLE, BACKFILL, DEFAULT, NO_NEED
    }

    val status: HintStatus
}
