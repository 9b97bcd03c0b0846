package com.yahoo.mobile.client.android.tripledots.presenter

/**
 * [TDSMessage] feature presenter spec for [Bubble Read Mark]
 * */
internal class BubbleReadMarkPresenterSpec(val isVisible: Boolean)
