/*
 * Shows a list of carousel blocks in a horizontal RecyclerView and forwards clicks on its items to
 * one EventListener. In Edit mode, submitList adds a footer item while there are fewer than
 * MAX_CARDS_LIMIT blocks, and currentList removes it again, so callers only deal with real blocks.
 * setUp keeps the adapter's mode and the single item decoration's boundary margin in step with the
 * view's mode. After each list commit, every item gets an indicator payload update, and then the
 * caller's callback runs.
 */
package com.yahoo.mobile.client.android.tripledots.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.OnViewHolderClickListener
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderEvent
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.adapter.MessageCarouselAdapter
import com.yahoo.mobile.client.android.tripledots.adapter.payload.NotifyIndicatorUpdatedPayload
import com.yahoo.mobile.client.android.tripledots.databinding.TdsViewMessageCarouselBinding
import com.yahoo.mobile.client.android.tripledots.holder.MessageCarouselFooterViewHolder
import com.yahoo.mobile.client.android.tripledots.holder.MessageCarouselViewHolder
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentCarousel

/**
 * [MessageCarouselView] shows carousel blocks in a horizontal list.
 */
class MessageCarouselView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Edit adds a footer item to short lists and uses the edit boundary margin. Draft adds no
     * footer and uses the draft margin.
     */
    enum class Mode {
        Edit,
        Draft
    }

    interface EventListener {
        fun onAddClicked()
        fun onButtonClicked(position: Int, buttonPosition: Int)
        fun onLeftIndicatorClicked(position: Int)
        fun onRightIndicatorClicked(position: Int)
        fun onImageClicked(position: Int)
        fun onCopyIndicatorClicked(position: Int)
        fun onEditIndicatorClicked(position: Int)
        fun onRemoveIndicatorClicked(position: Int)
    }

    /**
     * Inflating with this as parent attaches the layout's views directly to this ConstraintLayout.
     */
    private val binding = TdsViewMessageCarouselBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Starts in Edit to match the mode field, so an initial setUp(Mode.Edit) has nothing to
     * change.
     */
    private val adapter = MessageCarouselAdapter(Mode.Edit)

    /**
     * Returns a copy with the first footer entry removed, so it holds only the caller's blocks.
     * For example, an adapter list of 4 blocks plus the footer gives back the 4 blocks.
     */
    val currentList: List<TDSMessageContentCarousel.Block>
        get() = adapter.currentList.toMutableList().apply {
            remove(MessageCarouselAdapter.FooterObject)
        }

    private var mode = Mode.Edit

    private var listener: EventListener? = null

    /**
     * Fired by the footer view holder, which only exists in Edit mode below the card limit.
     */
    private val onAddClicked = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            listener?.onAddClicked()
        }
    }

    /**
     * The clicked view's id decides the callback; ids not listed here are ignored. The position is
     * the holder's adapter position as given, which can be RecyclerView.NO_POSITION while a holder
     * is leaving.
     */
    private val onCardClicked = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            val bindingAdapterPosition = event.holder.bindingAdapterPosition

            when(event.view.id) {
                R.id.tds_bubble_left_indicator -> {
                    listener?.onLeftIndicatorClicked(bindingAdapterPosition)
                }
                R.id.tds_bubble_right_indicator -> {
                    listener?.onRightIndicatorClicked(bindingAdapterPosition)
                }
                R.id.tds_bubble_copy_indicator -> {
                    listener?.onCopyIndicatorClicked(bindingAdapterPosition)
                }
                R.id.tds_bubble_edit_indicator -> {
                    listener?.onEditIndicatorClicked(bindingAdapterPosition)
                }
                R.id.tds_bubble_remove_indicator -> {
                    listener?.onRemoveIndicatorClicked(bindingAdapterPosition)
                }
                // Action views map to button indexes 0 and 1 in their order.
                R.id.tds_message_bubble_carousel_action1 -> {
                    listener?.onButtonClicked(bindingAdapterPosition, 0)
                }
                R.id.tds_message_bubble_carousel_action2 -> {
                    listener?.onButtonClicked(bindingAdapterPosition, 1)
                }
                R.id.tds_message_bubble_carousel_image -> {
                    listener?.onImageClicked(bindingAdapterPosition)
                }
            }
        }
    }

    init {
        binding.tdsMessageCarouselRecyclerview.apply {
            // This is the only decoration, so setUp can remove it later by index 0.
            addItemDecoration(LinearItemDecoration(context, extraBoundaryMarginRes = R.dimen.tds_message_carousel_start_end_margin_edit))
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)

            // Click handlers are registered per view holder class, so footer clicks and card
            // clicks reach different listeners.
            this@MessageCarouselView.adapter.eventHub {
                setOnClickListener(MessageCarouselFooterViewHolder::class.java, onAddClicked)
                setOnClickListener(MessageCarouselViewHolder::class.java, onCardClicked)
            }
            this.adapter = this@MessageCarouselView.adapter
        }
    }

    fun setEventListener(listener: EventListener) {
        this.listener = listener
    }

    fun setUp(mode: Mode) {
        // Returning early for the same mode avoids removing and re-adding the same decoration.
        if (this.mode == mode) {
            return
        }

        this.mode = mode
        adapter.setMode(mode)
        binding.tdsMessageCarouselRecyclerview.apply {
            // Relies on the single decoration added in init sitting at index 0, so it is swapped
            // for one with the margin of the new mode.
            removeItemDecorationAt(0)
            when (mode) {
                Mode.Edit -> {
                    addItemDecoration(LinearItemDecoration(context, extraBoundaryMarginRes = R.dimen.tds_message_carousel_start_end_margin_edit))
                }
                Mode.Draft -> {
                    addItemDecoration(LinearItemDecoration(context, extraBoundaryMarginRes = R.dimen.tds_message_carousel_start_end_margin_draft))
                }
            }
            // Makes the new margins take effect on items that are already laid out.
            invalidateItemDecorations()
        }
    }

    /**
     * The list passed in is not changed; the footer is added to a copy.
     */
    fun submitList(list: List<TDSMessageContentCarousel.Block>, commitCallback: Runnable? = null) {
        var newList = list
        // The footer is added only while there are fewer than 6 blocks in Edit mode. For example,
        // 5 blocks become 6 items with the footer, while 6 blocks stay 6 with no footer.
        if (list.size < MAX_CARDS_LIMIT && mode == Mode.Edit) {
            newList = list.toMutableList().apply {
                add(MessageCarouselAdapter.FooterObject)
            }
        }

        adapter.submitList(
            newList,
            Runnable { notifyListChanged(this, newList, commitCallback) }
        )
    }

    fun scrollTo(position: Int) {
        binding.tdsMessageCarouselRecyclerview.scrollToPosition(position)
    }

    private companion object {
        const val MAX_CARDS_LIMIT = 6

        // Refreshes the indicators of all items once the list is committed.
        fun notifyListChanged(view: MessageCarouselView, list: List<TDSMessageContentCarousel.Block>, commitCallback: Runnable?) {
            // The range covers the submitted list including the footer, and uses
            // NotifyIndicatorUpdatedPayload so a bind can tell this refresh apart from a full
            // rebind.
            view.adapter.notifyItemRangeChanged(
                0,
                list.size,
                NotifyIndicatorUpdatedPayload
            )
            // Runs only after the indicator refresh, so the caller sees a committed and refreshed
            // list.
            commitCallback?.run()
        }
    }
}
