/*
 * Declares one callback that receives the chosen Gif, which may be null.
 */
package com.yahoo.canvass.stream.ui.view.listener

import com.yahoo.canvass.stream.data.entity.gif.Gif

interface GifSelectedListener {
    fun onGifSelected(gif: Gif?)
}
