/*
 * Visibility flag and nullable text for a bubble's timestamp label.
 */
package com.yahoo.mobile.client.android.tripledots.presenter

internal class BubbleCreatedTimestampPresenterSpec(
    val isVisible:Boolean,
    val text: String?
)
