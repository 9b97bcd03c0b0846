/*
 * UI-thread callbacks that hand a GIF picker a batch of GIFs with a reset flag, or an error string
 * resource.
 */
package com.yahoo.canvass.stream.ui.view.widget

import androidx.annotation.StringRes
import androidx.annotation.UiThread
import com.yahoo.canvass.stream.data.entity.gif.Gif

interface GifSelectorView {
    @UiThread
    fun updateGifs(reset: Boolean, gifs: List<Gif>)

    @UiThread
    fun onLoadError(@StringRes stringResourceId: Int)
}
