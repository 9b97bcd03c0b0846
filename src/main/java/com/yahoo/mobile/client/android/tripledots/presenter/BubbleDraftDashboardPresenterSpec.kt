package com.yahoo.mobile.client.android.tripledots.presenter

/**
 * [TDSMessage] feature presenter spec for [MessageBubbleDraftDashboardView]
 * */
internal class BubbleDraftDashboardPresenterSpec(val isDashboardVisible : Boolean, val isEditIndicatorVisible : Boolean)
