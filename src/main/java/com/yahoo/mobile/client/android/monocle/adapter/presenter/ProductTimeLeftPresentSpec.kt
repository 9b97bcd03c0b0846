/*
 * Holds the display flags and remaining milliseconds for a product's time-left badge.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

data class ProductTimeLeftPresentSpec(
        val showTimeLeft: Boolean = false,
        val enableCountDown: Boolean = false,
        val remainTime: Long = 0
)
