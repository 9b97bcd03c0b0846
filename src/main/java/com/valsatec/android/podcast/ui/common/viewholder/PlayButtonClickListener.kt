/*
 * Forwards a click on the episode play area to the holder's event handler, passing the episode
 * model currently tagged on the item view.
 */
package com.valsatec.android.podcast.ui.common.viewholder

import android.view.View

import com.valsatec.android.podcast.ui.R
import com.valsatec.android.podcast.ui.common.uimodel.EpisodeUIModel

class PlayButtonClickListener(
    private val viewHolder: EpisodeViewHolder,
    private val itemView: View
) : View.OnClickListener {
    override fun onClick(v: View?) {
        viewHolder.eventHander.onPlayButtonClicked(itemView.getTag(R.id.pct_ui_data) as EpisodeUIModel)
    }
}
