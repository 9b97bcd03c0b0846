/*
 * Applies the same slide-in-left/slide-out-right pair to both normal and back-stack pop
 * transitions of a fragment transaction.
 */
package com.yahoo.mobile.client.android.tripledots.utils

import androidx.fragment.app.FragmentTransaction

import com.yahoo.mobile.client.android.tripledots.R

fun FragmentTransaction.applyDefaultAnimation() {
    val animIn = R.anim.tds_slide_in_left
    val animOut = R.anim.tds_slide_out_right
    setCustomAnimations(
        animIn,
        animOut,
        animIn,
        animOut
    )
}
