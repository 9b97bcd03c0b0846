/*
 * Sets the themed business avatar background once an image load completes, and on failure also
 * shows a built-in avatar drawable.
 */
package com.yahoo.mobile.client.android.tripledots.listener

import android.graphics.Bitmap
import android.widget.ImageView
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.styledAttrs
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSImageLoader

internal class BizConnectAvatarLoaderListener(private val imageView: ImageView) : TDSImageLoader.SimpleStatusListener() {

    /**
     * Resolved once from the view's theme when the listener is built, so later theme changes do
     * not reach it.
     */
    private val bgColor = imageView.context.styledAttrs.getColor(R.attr.tdsBizAvatarBg)

    override fun onLoadComplete(imageView: ImageView, bitmap: Bitmap) {
        imageView.setBackgroundColor(bgColor)
    }

    override fun onLoadFailed(e: Throwable?) {
        imageView.setBackgroundColor(bgColor)
        imageView.setImageResource(R.drawable.tds_vt_ic_biz_connect_avatar)
    }
}
