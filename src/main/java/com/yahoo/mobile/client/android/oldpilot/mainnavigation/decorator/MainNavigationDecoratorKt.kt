/*
 * Defines private dp sizes for bottom-bar icons and red spot dots, and vertical offsets for the
 * red spot, red bubble and STADUST bubble badges.
 */
@file:JvmName("MainNavigationDecoratorKt")

package com.yahoo.mobile.client.android.oldpilot.mainnavigation.decorator

private const val BOTTOM_BAR_ICON_SIZE_DP = 24

private const val RED_SPOT_VERTICAL_OFFSET_DP = 5
private const val RED_BUBBLE_VERTICAL_OFFSET_DP = 8
private const val STADUST_BUBBLE_VERTICAL_OFFSET_DP = 2
private const val RED_SPOT_SIZE_DP = 6
