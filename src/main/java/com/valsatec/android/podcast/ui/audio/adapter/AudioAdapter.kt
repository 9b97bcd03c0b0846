/*
 * Feeds a RecyclerView with a fixed four-part screen. A row's position picks its view type, and
 * the type picks the layout to inflate and the view holder to build. The holder's runtime class
 * then decides how the item at that position in data is cast and bound. setData replaces the
 * contents through a DiffUtil pass, so only changed rows are rebound. The three constructor
 * listeners go to the cover and player holders when they are created. The data list is also the
 * old side of AudioDiffCallback, so it must be diffed before it is cleared.
 */
package com.valsatec.android.podcast.ui.audio.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.valsatec.android.podcast.ui.R
import com.valsatec.android.podcast.ui.audio.uimodel.PlayerUIModel
import com.valsatec.android.podcast.ui.audio.viewholder.CoverViewHolder
import com.valsatec.android.podcast.ui.audio.viewholder.DescriptionViewHolder
import com.valsatec.android.podcast.ui.audio.viewholder.PlayerViewHolder
import com.valsatec.android.podcast.ui.common.uimodel.EpisodeUIModel
import com.valsatec.android.podcast.ui.common.uimodel.PCTUIModel
import com.valsatec.android.podcast.ui.common.viewholder.FooterViewHolder

internal class AudioAdapter(
    private val coverClickListener: CoverViewHolder.OnClickListener,
    private val coverLoadListener: CoverViewHolder.OnLoadListener,
    private val playerActionListener: PlayerViewHolder.OnActionListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val TYPE_COVER = 1
        private const val TYPE_PLAYER = 2
        private const val TYPE_DESCRIPTION = 3
        private const val TYPE_FOOTER = 4
    }

    /**
     * Every bind reads from this public, mutable list. Changes made to it outside setData are
     * neither diffed nor dispatched to the RecyclerView.
     */
    val data = ArrayList<PCTUIModel>()

    // The layout is fixed by position: cover, player, description, then footer.
    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> TYPE_COVER
            1 -> TYPE_PLAYER
            2 -> TYPE_DESCRIPTION
            else -> TYPE_FOOTER
        }
    }

    /**
     * Any view type other than the first three falls through to the footer layout, and so does the
     * footer type itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_COVER -> {
                val view =
                    LayoutInflater.from(parent.context).inflate(R.layout.pct_ui_item_cover, parent, false)
                CoverViewHolder(view, coverClickListener, coverLoadListener)
            }
            TYPE_PLAYER -> {
                val view =
                    LayoutInflater.from(parent.context).inflate(R.layout.pct_ui_item_player, parent, false)
                PlayerViewHolder(view, playerActionListener)
            }
            TYPE_DESCRIPTION -> {
                val view =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.pct_ui_item_description, parent, false)
                DescriptionViewHolder(view)
            }
            else -> {
                val view =
                    LayoutInflater.from(parent.context).inflate(R.layout.pct_ui_item_footer, parent, false)
                FooterViewHolder(view)
            }
        }
    }

    override fun getItemCount() = data.size

    /**
     * Dispatch goes by holder class, not by position, so the item must be the model that holder
     * expects: EpisodeUIModel for the cover and description, PlayerUIModel for the player. A
     * mismatch throws ClassCastException, and the footer ignores its item.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is CoverViewHolder -> holder.bindData(data[position] as EpisodeUIModel)
            is DescriptionViewHolder -> holder.bindData(data[position] as EpisodeUIModel)
            is PlayerViewHolder -> holder.bindData(data[position] as PlayerUIModel)
            is FooterViewHolder -> holder.bindData()
        }
    }

    fun setData(newList: List<PCTUIModel>?) {
        // The diff must run before data is cleared, because AudioDiffCallback holds this same list
        // as its old side. A null newList is diffed as empty, so every current row is reported
        // removed.
        val diffResult = DiffUtil.calculateDiff(AudioDiffCallback(data, newList ?: emptyList()))
        data.clear()
        if (!newList.isNullOrEmpty()) {
            data.addAll(newList)
        }
        // Updates are dispatched after the list is swapped, so the adapter already reports the new
        // size when RecyclerView applies the notifications.
        diffResult.dispatchUpdatesTo(this)
    }
}
