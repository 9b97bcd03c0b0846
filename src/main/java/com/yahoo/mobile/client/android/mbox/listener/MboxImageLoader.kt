/*
 * Loads images from a nullable URL into an ImageView, plainly or rounded.
 */
package com.yahoo.mobile.client.android.mbox.listener

import android.widget.ImageView

interface MboxImageLoader {
    fun loadImage(url: String?, imageView: ImageView)
    fun loadRoundedImage(url: String?, imageView: ImageView)
}
