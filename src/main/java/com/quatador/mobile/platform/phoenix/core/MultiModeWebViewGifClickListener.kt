/*
 * Click listener with three mode branches. Mode 0 closes a dialog and finishes a web-view
 * activity, mode 1 hands a Gif to the holder's selection listener, and other values forward to a
 * back-to-top handler.
 */
package com.quatador.mobile.platform.phoenix.core

import android.app.Dialog
import android.view.View
import android.widget.ImageView
import com.yahoo.canvass.stream.data.entity.gif.Gif
import com.yahoo.canvass.stream.ui.view.viewholder.GifSelectViewHolder
import com.yahoo.mobile.client.android.oldpilot.newsland.NewslandFragment

class MultiModeWebViewGifClickListener(val mode: Int, val first: Any, val second: Any) : View.OnClickListener {

    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                // Both casts happen before the dialog is dismissed, so a wrong argument type fails
                // before anything changes.
                val activity = first as BaseWebViewActivity
                (second as Dialog).dismiss()
                activity.finish()
            }
            1 -> {
                (first as GifSelectViewHolder).gifSelectedListener.onGifSelected(second as Gif)
            }
            else -> {
                NewslandFragment.onBackToTopButtonClick(first as NewslandFragment, second as ImageView, v)
            }
        }
    }
}
