/*
 * Callback fired when the user swipes the icon wall.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.discount.presentation.adapter

interface IconWallSwipeListener {

    fun onIconWallSwipe()
}
