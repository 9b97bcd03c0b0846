/*
 * Shows input-panel functions in a RecyclerView through ListAdapter diffing, with the extend and
 * collapse entries recognised by their tag. Callers push data through replaceFunctions or
 * updateFunctions, and both end in submitList, which also keeps the last submitted list in
 * functions so partial updates can be merged into it. onBindViewHolder gives the holder a click
 * lambda chosen by tag; the holder's throttled click listener calls that lambda with the position
 * read at click time. bindData then fills the icon, text icon, title and badge.
 */
package com.yahoo.mobile.client.android.tripledots.ui.inputpanel.adapter

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.libs.planeswalker.clickthrottle.getThrottle
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getDpInt
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.styledAttrs
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSImageLoader
import com.yahoo.mobile.client.android.tripledots.ui.inputpanel.FunctionPanel
import com.yahoo.mobile.client.android.tripledots.ui.inputpanel.TDSInputPanelFunction
import com.yahoo.mobile.client.android.tripledots.ui.inputpanel.replaceFunctions
import com.yahoo.mobile.client.android.tripledots.utils.loadAnimatedGifImageIfNeeded
import com.yahoo.mobile.client.android.tripledots.utils.setTint

/**
 * iconSizeInDp sets both the icon view's width and height and the target size passed to the image
 * loader, each converted with getDpInt.
 */
class FunctionPanelAdapter (
        private val iconSizeInDp: Int,
        val eventListener: FunctionPanel.EventListener?,
        private val isOneImBroadcast: Boolean,
        private val onMultiBroadcastAnchorReady: ((anchorView: View) -> Unit)? = null
) : ListAdapter<TDSInputPanelFunction, FunctionPanelAdapter.ViewHolder>(diffCallBack) {

    /**
     * getItemViewType returns the ordinal. onCreateViewHolder ignores viewType, so all three types
     * inflate the same layout and differ only in their recycling pools.
     */
    enum class FunctionPanelViewType {
        Extend,
        Collapse,
        Item
    }

    companion object {
        private val diffCallBack = object : DiffUtil.ItemCallback<TDSInputPanelFunction>() {
            override fun areItemsTheSame(oldItem: TDSInputPanelFunction, newItem: TDSInputPanelFunction): Boolean {
                // Items are identified only by tag, so two entries with the same tag are matched
                // as the same item.
                return oldItem.tag == newItem.tag
            }

            override fun areContentsTheSame(oldItem: TDSInputPanelFunction, newItem: TDSInputPanelFunction): Boolean {
                // A changed item is rebound only when TDSInputPanelFunction's equals reports a
                // difference.
                return oldItem == newItem
            }
        }
    }

    /**
     * Set as soon as a list is submitted, while ListAdapter may still be diffing, so
     * updateFunctions merges against the newest list even before currentList reflects it. It is
     * null before the first submit.
     */
    var functions: List<TDSInputPanelFunction>? = null
        private set

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        return when (item.tag) {
            "tag_extend" -> FunctionPanelViewType.Extend
            "tag_collapse" -> FunctionPanelViewType.Collapse
            else -> FunctionPanelViewType.Item
        }.ordinal
    }

    fun replaceFunctions(functions: List<TDSInputPanelFunction>) {
        // toList copies the list, so later changes to the caller's mutable list cannot alter the
        // list being diffed.
        submitList(functions.toList())
    }

    override fun submitList(functions: List<TDSInputPanelFunction>?) {
        super.submitList(functions)
        this.functions = functions
    }

    fun updateFunctions(updatedFunctions: Set<TDSInputPanelFunction>) {
        // When nothing has been submitted yet, no merge happens and an empty list is submitted.
        val functions = this.functions?.replaceFunctions(updatedFunctions)
        submitList(functions ?: listOf())
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        when(item.tag) {
            "tag_collapse" -> {
                // The rotation is animated to an absolute angle, so repeated clicks leave the icon
                // at -45 degrees rather than adding to it.
                holder.onClickListener = {
                    holder.iconIv.animate().rotation(-45.0f).start()
                    eventListener?.onCollapseClicked()
                }
            }
            "tag_extend" -> {
                holder.onClickListener = {
                    holder.iconIv.animate().rotation(45.0f).start()
                    eventListener?.onExtendClicked()
                }
            }
            else -> {
                // The position comes from the click, not from bind time. It is range-checked
                // because bindingAdapterPosition is -1 while an item is being removed, and those
                // clicks are dropped.
                holder.onClickListener = {
                    if (currentList.indices.contains(it)) {
                        // The item and the second argument both come from the live click position.
                        eventListener?.onFunctionPanelClicked(getItem(it), it)
                    }
                }
                // The anchor callback runs on every bind of the carousel item, so it may fire
                // several times for the same view.
                if (item.tag == "tag_carousel") {
                    onMultiBroadcastAnchorReady?.invoke(holder.iconIv)
                }
            }
        }
        holder.setData(position, item)
        holder.bindData(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // The layout is fixed for the whole adapter, not per view type.
        val layoutId = if (isOneImBroadcast) {
            R.layout.tds_listitem_input_panel_function_broadcast
        } else {
            R.layout.tds_listitem_input_panel_function
        }
        val itemView = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
        return ViewHolder(itemView, isOneImBroadcast, iconSizeInDp)
    }

    class ViewHolder(itemView: View, isBroadcast: Boolean, private val iconSizeInDp: Int) : RecyclerView.ViewHolder(itemView) {

        var onClickListener: ((position: Int) -> Unit)? = null
        private val functionVg: ViewGroup = itemView.findViewById(R.id.tds_vg_function_panel)
        val iconIv: ImageView = itemView.findViewById(R.id.tds_iv_function_panel_icon)
        val textIconTv: TextView = itemView.findViewById(R.id.tds_tv_function_panel_text_icon)
        private val titleTv: TextView = itemView.findViewById(R.id.tds_tv_function_panel_title)
        val badgeTv: TextView = itemView.findViewById(R.id.tds_tv_function_panel_badge)

        // active
        private val activeTintColor = if (isBroadcast) {
            itemView.context.styledAttrs.getColor(R.attr.tdsIconInSecondaryButton)
        } else {
            itemView.context.styledAttrs.getColor(R.attr.tdsIconPrimary)
        }

        // inactive
        private val inactiveTintColor = ContextCompat.getColor(itemView.context, R.color.tds_palette_disable_grey)

        init {
            iconIv.layoutParams.also {
                it.width = iconSizeInDp.getDpInt()
                it.height = iconSizeInDp.getDpInt()
            }

            // The throttle limits rapid repeat taps, and the position is read when the click
            // happens, so it follows later moves of the item.
            functionVg.getThrottle().setOnClickListener {
                onClickListener?.invoke(bindingAdapterPosition)
            }
        }

        fun bindData(function: TDSInputPanelFunction) {
            // With no resource icon and no URL, the image view is hidden and the text icon is
            // shown instead.
            val hasText = function.iconId == null && function.iconUrl == null

            // tint
            iconIv.isActivated = function.isActivated
            textIconTv.isActivated = function.isActivated
            // This colour is applied only in the URL-load callback; icons set from iconId are not
            // tinted here.
            val tintColor = if (function.isActivated) {
                activeTintColor
            } else {
                inactiveTintColor
            }

            // text icon
            iconIv.isGone = hasText

            // When both sources are set, the resource is applied first and then the URL load
            // starts on the same view.
            function.iconId?.let {
                iconIv.setImageResource(it)
            }
            function.iconUrl?.let {
                iconIv.loadAnimatedGifImageIfNeeded(
                        url = it,
                        statusListener = object: TDSImageLoader.SimpleStatusListener() {
                            override fun onLoadComplete(imageView: ImageView, bitmap: Bitmap) {
                                imageView.setTint(tintColor)
                            }
                        },
                        config = TDSImageLoader.Config(iconSizeInDp.getDpInt())
                )
            }

            // text icon
            textIconTv.isVisible = hasText
            // An empty iconText falls back to DEFAULT_NUMBER_ICON_TEXT, so the visible text icon
            // is never blank.
            textIconTv.text = function.iconText.let {
                if (it.isEmpty()) {
                    DEFAULT_NUMBER_ICON_TEXT
                } else {
                    it
                }
            }

            // text title
            titleTv.text = function.title

            // badge
            badgeTv.isGone = function.badgeCount <= 0
            // For example, 100 shows "99+" and 99 shows "99". A count of 0 hides the badge, but
            // the text "0" is still assigned.
            badgeTv.text = if (function.badgeCount > MAX_BADGE_COUNT) {
                OVER_MAX_BADGE_COUNT_TEXT
            } else {
                function.badgeCount.toString()
            }
        }

        companion object {
            const val DEFAULT_NUMBER_ICON_TEXT = "\uff0d"
            const val MAX_BADGE_COUNT = 99
            const val OVER_MAX_BADGE_COUNT_TEXT = "99+"
        }
    }
}
