package com.yahoo.mobile.client.android.oldpilot.notification.mbox

import android.content.Context
import android.widget.ImageView

import com.yahoo.mobile.client.android.abu.imageloader.ImageLoader
import com.yahoo.mobile.client.android.oldpilot.R

class MboxImageLoader(context: Context) : com.yahoo.mobile.client.android.mbox.listener.MboxImageLoader {
    private val imageRadius =
        context.resources.getDimensionPixelSize(R.dimen.mbox_img_round_rect_radius)

    override fun loadImage(url: String?, imageView: ImageView) {
        ImageLoader.load(url)
            .fitCenter()
            .roundCorner(imageRadius)
            .dontAnimate()
            .into(imageView)
    }

    override fun loadRoundedImage(url: String?, imageView: ImageView) {
        ImageLoader.load(url)
            .circleCrop()
            .dontAnimate()
            .into(imageView)
    }
}
