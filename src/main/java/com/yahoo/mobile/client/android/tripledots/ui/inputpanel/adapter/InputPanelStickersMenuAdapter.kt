/*
 * Shows sticker suites as a row of menu icons and keeps one suite highlighted as selected. A click
 * on an icon goes to setCurrentStickerSet, and then to the outer listener. A change of selection
 * notifies only the old and the new row, each with an UpdateSelectedPayload. The payload overload
 * of onBindViewHolder then flips the selected state without loading the image again. submitList
 * picks the first suite as the selection if none is set. It also keeps the list that the index
 * lookups use.
 */
package com.yahoo.mobile.client.android.tripledots.ui.inputpanel.adapter

import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.model.StickerSet
import com.yahoo.mobile.client.android.tripledots.utils.loadImage

internal class InputPanelStickersMenuAdapter(
    val listener: EventListener?
) : ListAdapter<StickerSet.StickerSuites, InputPanelStickersMenuAdapter.StickerSuiteViewHolder>(diffCallBack) {

    /**
     * Stays null until a non-empty list is submitted or setCurrentStickerSet is called;
     * onBindViewHolder compares each row against it.
     */
    private var selectedStickerSet: StickerSet.StickerSuites? = null

    /**
     * Row indices for selection changes come from this list, not from currentList; submitList
     * assigns it only after the list has been handed to ListAdapter.
     */
    private var stickerSetList: List<StickerSet.StickerSuites>? = listOf()

    override fun onBindViewHolder(holder: StickerSuiteViewHolder, position: Int) {
        val stickerSuite = getItem(position)
        holder.bindData(
            position = position,
            stickerSet = stickerSuite,
            isSelected = stickerSuite == selectedStickerSet
        )
    }

    fun setCurrentStickerSet(stickerSet: StickerSet.StickerSuites) {
        // Passing the suite that is already selected gives null, so tapping the highlighted icon
        // again changes nothing and the selection is never cleared here.
        val selectedSet = if (stickerSet == selectedStickerSet) null else stickerSet
        if (selectedSet != null) {
            // indexOf gives -1 when nothing was selected or the old suite is no longer in the
            // list, and then no row is cleared. For example, moving from the suite at index 2 to
            // the one at index 5 notifies row 2 with false and row 5 with true.
            val prevPos = stickerSetList?.indexOf(selectedStickerSet) ?: -1
            if (prevPos != -1) {
                notifyItemChanged(prevPos, UpdateSelectedPayload(false))
            }
            selectedStickerSet = selectedSet
            val selectedPos = stickerSetList?.indexOf(selectedSet) ?: -1
            if (selectedPos != -1) {
                notifyItemChanged(selectedPos, UpdateSelectedPayload(true))
            }
        }
    }

    fun setCurrentStickerSetPosition(position: Int) {
        // getItem throws for a position outside currentList.
        setCurrentStickerSet(getItem(position))
    }

    override fun submitList(list: MutableList<StickerSet.StickerSuites>?) {
        // Only an empty selection is filled, so a suite selected earlier stays selected across
        // later submissions.
        list?.getOrNull(0)?.also {
            if (selectedStickerSet == null) {
                selectedStickerSet = it
            }
        }
        super.submitList(list)
        stickerSetList = list
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StickerSuiteViewHolder {
        return StickerSuiteViewHolder(
            parent = parent,
            listener = object : EventListener {
                override fun onStickerMenuClicked(
                    position: Int,
                    stickerSet: StickerSet.StickerSuites
                ) {
                    // The highlight moves here first, and the outer listener then gets the same
                    // position and suite.
                    setCurrentStickerSet(stickerSet)
                    listener?.onStickerMenuClicked(position, stickerSet)
                }
            })
    }

    override fun onBindViewHolder(
        holder: StickerSuiteViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // No payload means a full bind: the image is reloaded and the selection is recomputed from
        // selectedStickerSet.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            payloads.forEach {
                // Payloads of any other type are ignored.
                if (it is UpdateSelectedPayload) {
                    holder.setSelected(isSelected = it.isSelected)
                }
            }
        }
    }

    interface EventListener {
        fun onStickerMenuClicked(position: Int, stickerSet: StickerSet.StickerSuites)
    }

    data class UpdateSelectedPayload(val isSelected: Boolean)

    companion object {
        private val diffCallBack = object : DiffUtil.ItemCallback<StickerSet.StickerSuites>() {
            override fun areItemsTheSame(
                oldItem: StickerSet.StickerSuites,
                newItem: StickerSet.StickerSuites
            ): Boolean {
                return oldItem == newItem
            }

            override fun areContentsTheSame(
                oldItem: StickerSet.StickerSuites,
                newItem: StickerSet.StickerSuites
            ): Boolean {
                // Contents are never reported equal, so every item that DiffUtil matches is also
                // dispatched as changed. Each such row then gets a full bind, with its image and
                // selection refreshed, on every submitList.
                return false
            }
        }
    }

    class StickerSuiteViewHolder(parent: ViewGroup, val listener: EventListener?)
        : RecyclerView.ViewHolder(parent.inflateItemView(R.layout.tds_item_sticker_suite)) {

        private val menuIv = itemView as ImageView

        /**
         * Filled in by bindData; the click handler reads it together with stickerSuite.
         */
        private var position: Int? = null
        private lateinit var stickerSuite: StickerSet.StickerSuites

        init {
            menuIv.setOnClickListener {
                listener?.onStickerMenuClicked(position!!, stickerSuite)
            }
        }

        fun bindData(position: Int, stickerSet:StickerSet.StickerSuites, isSelected: Boolean) {
            this.position = position
            this.stickerSuite = stickerSet
            menuIv.loadImage(stickerSet.menuImageUrl)
            setSelected(isSelected)
        }

        /**
         * menuIv is itemView, so both state flags are set on the same view, and a drawable can key
         * off either the activated or the selected state.
         */
        fun setSelected(isSelected: Boolean) {
            menuIv.isActivated = isSelected
            itemView.isSelected = isSelected
        }
    }
}
