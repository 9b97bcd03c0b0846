/*
 * Lists the Gif items held in CanvassAdapter's list in a RecyclerView, giving each
 * GifSelectViewHolder the shared GifSelectedListener so that selections are reported back.
 */
package com.yahoo.canvass.stream.ui.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.yahoo.canvass.R
import com.yahoo.canvass.stream.data.entity.gif.Gif
import com.yahoo.canvass.stream.ui.view.listener.GifSelectedListener
import com.yahoo.canvass.stream.ui.view.viewholder.GifSelectViewHolder

class GifAdapter internal constructor(private val selectedListener: GifSelectedListener) :
    CanvassAdapter<Gif, GifSelectViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GifSelectViewHolder {
        return GifSelectViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.canvass_gif_select_view,
                parent,
                false
            ), selectedListener
        )
    }

    override fun onBindViewHolder(holder: GifSelectViewHolder, position: Int) {
        // getItem returns a nullable value, so a null entry in the list is passed straight to
        // bind.
        holder.bind(getItem(position))
    }
}
