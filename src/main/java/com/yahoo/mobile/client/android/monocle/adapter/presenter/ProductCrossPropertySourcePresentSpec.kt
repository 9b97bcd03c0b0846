/*
 * Holds the cross-property label's view id for its placeholder, its visibility and its text.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

import androidx.annotation.IdRes

data class ProductCrossPropertySourcePresentSpec(
        @IdRes val centerRightInfo: Int = -1,
        val showSource: Boolean = false,
        val text: String? = null
)
