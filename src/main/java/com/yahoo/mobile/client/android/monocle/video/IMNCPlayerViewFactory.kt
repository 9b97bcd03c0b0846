/*
 * Inflates a player view into the given parent view group.
 */
package com.yahoo.mobile.client.android.monocle.video

import android.view.ViewGroup

interface IMNCPlayerViewFactory {

    fun inflate(parent: ViewGroup): MNCPlayerView
}
