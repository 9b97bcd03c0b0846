package com.yahoo.mobile.client.android.abu.core.utils

import android.view.ViewGroup

/**
 * Interface for hosting provide toast information at different scenes
 */
interface ToastHost {
    /**
     * Provides the anchor view that the toast should be added to
     */
    fun getAnchorView(): ViewGroup?

    /** Extra margin added below the toast */
    val extraBottomMargin: Int
}
