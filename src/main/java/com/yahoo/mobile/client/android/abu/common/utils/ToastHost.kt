/*
 * Contract for a host supplying an optional anchor ViewGroup and an extra bottom margin.
 */
package com.yahoo.mobile.client.android.abu.common.utils

import android.view.ViewGroup

interface ToastHost {
    fun getAnchorView(): ViewGroup?
    fun getExtraBottomMargin(): Int
}
