package com.yahoo.mobile.client.android.abu.common.utils

import android.view.ViewGroup

/**
 * The anchor is nullable, so hosts may provide no anchor view.
 */
interface ToastHost {
    val anchorView: ViewGroup?
    val extraBottomMargin: Int
}
