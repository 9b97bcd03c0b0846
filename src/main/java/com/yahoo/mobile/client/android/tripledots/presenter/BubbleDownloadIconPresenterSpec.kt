/*
 * Single visibility flag for a bubble's download icon.
 */
package com.yahoo.mobile.client.android.tripledots.presenter

internal class BubbleDownloadIconPresenterSpec(
    val isVisible : Boolean
)
