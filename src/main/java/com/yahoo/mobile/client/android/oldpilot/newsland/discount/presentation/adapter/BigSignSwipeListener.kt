/*
 * Callback for a big sign swipe, told whether the swipe was automatic.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.discount.presentation.adapter

interface BigSignSwipeListener {
    fun onBigSignSwipe(autoSwipe: Boolean)
}
