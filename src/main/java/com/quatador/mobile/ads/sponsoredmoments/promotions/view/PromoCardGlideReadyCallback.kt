/*
 * Glide bitmap callback for promo card images: the one-argument overload does nothing, while the
 * overload given an ImageView shows the loaded bitmap there and ignores the hotspot drawable.
 */
package com.quatador.mobile.ads.sponsoredmoments.promotions.view

import android.graphics.Bitmap
import android.widget.ImageView
import com.quatador.mobile.ads.sponsoredmoments.ui.callbacks.GlideResourceReadyCallBack
import com.quatador.mobile.ads.sponsoredmoments.ui.component.HotpsotIconDrawable

class PromoCardGlideReadyCallback : GlideResourceReadyCallBack {
    override fun onResourceReady(resource: Bitmap) {}
    override fun onResourceReady(
        resource: Bitmap,
        imageView: ImageView,
        hotspotIconDrawable: HotpsotIconDrawable?
    ) {
        imageView.setImageBitmap(resource)
    }
}
