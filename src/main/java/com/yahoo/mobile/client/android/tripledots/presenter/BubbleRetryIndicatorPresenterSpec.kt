/*
 * Holds the retry indicator's visibility as an Android View visibility constant.
 */
package com.yahoo.mobile.client.android.tripledots.presenter

internal class BubbleRetryIndicatorPresenterSpec(
    val visibility: Int
)
