package com.yahoo.canvass.stream.ui.view.fragment

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/**
 * Result of loading the chosen GIF into the composer: shows the preview once it is ready, or drops
 * the preview (back to text input) when it fails.
 */
class SetupGifForPreviewListener(private val fragment: StreamFragment) : RequestListener<Drawable> {

    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
        fragment.selectedGif = null
        fragment.hideImagePreview()
        return false
    }

    override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
        fragment.setupComposeBarForImagePreview()
        return false
    }
}
