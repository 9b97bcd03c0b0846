/*
 * Visibility and optional text for a bubble's clock timestamp label.
 */
package com.yahoo.mobile.client.android.tripledots.presenter

internal class BubbleTimestampPresenterSpec(
    val isVisible: Boolean,
    val text: String?,
)
