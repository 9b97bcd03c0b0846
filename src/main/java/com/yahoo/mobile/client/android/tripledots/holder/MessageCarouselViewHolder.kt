/*
 * Binds one carousel card block into a recycled card view and controls the indicator strip shown
 * with it: move left or right, copy, edit and remove. bindData fills the text, image, action
 * buttons and spacing, then passes an IndicatorVisibility to updateIndicatorVisibility.
 * createIndicatorVisibility picks that value from the card's position, the list size and the mode.
 * getHolderAlignHeight reuses this holder to bind and measure every block in turn, and
 * setCardHeight applies the result so that all cards share one height.
 */
package com.yahoo.mobile.client.android.tripledots.holder

import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getDpInt
import com.yahoo.mobile.client.android.tripledots.databinding.TdsMessageCarouselElementBinding
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentCarousel
import com.yahoo.mobile.client.android.tripledots.ui.MessageCarouselView
import com.yahoo.mobile.client.android.tripledots.utils.loadImage

class MessageCarouselViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val binding = TdsMessageCarouselElementBinding.bind(itemView)
    /**
     * Index-aligned with block.buttons: a block's button at index i is shown in buttons[i].
     */
    private val buttons: List<TextView> = listOf(
        binding.tdsMessageBubbleCarouselAction1,
        binding.tdsMessageBubbleCarouselAction2
    )

    /**
     * Registers the two actions, the five indicators and the image with the event hub once, for
     * the holder's whole life.
     */
    init {
        eventHub {
            setClickableViews(
                binding.tdsMessageBubbleCarouselAction1,
                binding.tdsMessageBubbleCarouselAction2,
                binding.tdsBubbleLeftIndicator,
                binding.tdsBubbleRightIndicator,
                binding.tdsBubbleCopyIndicator,
                binding.tdsBubbleEditIndicator,
                binding.tdsBubbleRemoveIndicator,
                binding.tdsMessageBubbleCarouselImage
            )
        }
    }

    fun bindData(block: TDSMessageContentCarousel.Block, visibility: IndicatorVisibility) {
        binding.tdsMessageBubbleCarouselTitle.text = block.title
        // The tag hides on null or empty text, while the subtitle and price below also hide on
        // whitespace-only text.
        binding.tdsMessageBubbleCarouselTag.isVisible = !block.specialTag.isNullOrEmpty()
        binding.tdsMessageBubbleCarouselTag.text = block.specialTag

        binding.tdsMessageBubbleCarouselImage.loadImage(block.image?.origin?.url)
        binding.tdsMessageBubbleCarouselSubtitle.text = block.subtitle
        binding.tdsMessageBubbleCarouselSubtitle.isVisible = !block.subtitle.isNullOrBlank()
        binding.tdsMessageBubbleCarouselPrice.text = block.price
        binding.tdsMessageBubbleCarouselPrice.isVisible = !block.price.isNullOrBlank()

        // Both actions start hidden so a rebound holder does not keep buttons from its previous
        // block; a block with one button leaves the second hidden.
        binding.tdsMessageBubbleCarouselAction1.visibility = View.GONE
        binding.tdsMessageBubbleCarouselAction2.visibility = View.GONE
        block.buttons?.forEachIndexed {index: Int, button: TDSMessageContentCarousel.Button ->
            buttons[index].also {
                it.text = button.title
                // A button shows only when both its link and its title are non-blank.
                it.isVisible = !button.link.isNullOrBlank() && !button.title.isNullOrBlank()
            }
        }

        // Reassigning layoutParams, not just setting the height field, makes the view request a
        // new layout. The gap is 20dp when buttons has any entry, even if every button ended up
        // hidden, and 12dp when it is null or empty.
        binding.tdsMessageBubbleCarouselSpace.layoutParams =
            binding.tdsMessageBubbleCarouselSpace.layoutParams.also {
                it.height =
                    if (!block.buttons.isNullOrEmpty()) {
                        20.getDpInt()
                    } else {
                        12.getDpInt()
                    }
            }
        updateIndicatorVisibility(visibility)
    }

    /**
     * In Edit mode the choice follows position: with listSize 3, position 0 gives FirstCard, 1
     * gives MiddleCard and 2 gives LastCard. With listSize 1 it gives Single whatever the
     * position. Draft mode always gives Hide.
     */
    fun createIndicatorVisibility(position: Int, listSize: Int, mode: MessageCarouselView.Mode): IndicatorVisibility {
        return when (mode) {
            MessageCarouselView.Mode.Edit -> {
                when {
                    listSize == 1 -> IndicatorVisibility.Single
                    position == 0 -> IndicatorVisibility.FirstCard
                    position == listSize - 1 -> IndicatorVisibility.LastCard
                    else -> IndicatorVisibility.MiddleCard
                }
            }
            MessageCarouselView.Mode.Draft -> {
                IndicatorVisibility.Hide
            }
        }
    }

    /**
     * Returns the tallest natural height of the card container over all blocks, or 0 for an empty
     * list. Each block is bound in Draft mode, so indicators are hidden while measuring.
     * Afterwards the holder still shows the last block and must be rebound before display.
     */
    fun getHolderAlignHeight(list: List<TDSMessageContentCarousel.Block>): Int {
        var maxHeight = 0
        list.forEachIndexed { index: Int, block: TDSMessageContentCarousel.Block ->
            bindData(block, createIndicatorVisibility(index, list.size, MessageCarouselView.Mode.Draft))
            val widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.AT_MOST)
            // An UNSPECIFIED height is free, so the result is the content's natural height.
            val heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            binding.tdsMessageCarouselCardContainer.measure(widthMeasureSpec, heightMeasureSpec)
            if (binding.tdsMessageCarouselCardContainer.measuredHeight > maxHeight) {
                maxHeight = binding.tdsMessageCarouselCardContainer.measuredHeight
            }
        }
        return maxHeight
    }

    /**
     * Takes the value from getHolderAlignHeight so that this card gets the shared height.
     */
    fun setCardHeight(height: Int) {
        binding.tdsMessageCarouselCardContainer.layoutParams =
            binding.tdsMessageCarouselCardContainer.layoutParams.also {
                it.height = height
            }
    }

    fun updateIndicatorVisibility(visibility: IndicatorVisibility) {
        // Hide only hides the whole dashboard and leaves each individual indicator in its previous
        // state.
        if (visibility == IndicatorVisibility.Hide) {
            binding.tdsCarouselCardDraftDashboard.isVisible = false
        } else {
            binding.tdsCarouselCardDraftDashboard.isVisible = true
            binding.tdsBubbleLeftIndicator.isVisible = visibility.leftIndicator
            binding.tdsBubbleLeftIndicator.isEnabled = visibility.leftIndicatorEnable
            binding.tdsBubbleRightIndicator.isVisible = visibility.rightIndicator
            binding.tdsBubbleRightIndicator.isEnabled = visibility.rightIndicatorEnable
            binding.tdsBubbleCopyIndicator.isVisible = visibility.copyIndicator
            binding.tdsBubbleEditIndicator.isVisible = visibility.editIndicator
            binding.tdsBubbleRemoveIndicator.isVisible = visibility.removeIndicator
        }
    }

    /**
     * Per-position flags for the indicator strip. An arrow can be visible yet disabled, as the
     * first card's left arrow and the last card's right arrow are.
     */
    enum class IndicatorVisibility(
        val leftIndicator: Boolean,
        val leftIndicatorEnable: Boolean,
        val rightIndicator: Boolean,
        val rightIndicatorEnable: Boolean,
        val copyIndicator: Boolean,
        val editIndicator: Boolean,
        val removeIndicator: Boolean
    ) {
        /**
         * A lone card cannot move, so both arrows are hidden.
         */
        Single(
            leftIndicator = false,
            leftIndicatorEnable = false,
            rightIndicator = false,
            rightIndicatorEnable = false,
            copyIndicator = true,
            editIndicator = true,
            removeIndicator = true
        ),
        FirstCard(
            leftIndicator = true,
            leftIndicatorEnable = false,
            rightIndicator = true,
            rightIndicatorEnable = true,
            copyIndicator = true,
            editIndicator = true,
            removeIndicator = true
        ),
        MiddleCard(
            leftIndicator = true,
            leftIndicatorEnable = true,
            rightIndicator = true,
            rightIndicatorEnable = true,
            copyIndicator = true,
            editIndicator = true,
            removeIndicator = true
        ),
        LastCard(
            leftIndicator = true,
            leftIndicatorEnable = true,
            rightIndicator = true,
            rightIndicatorEnable = false,
            copyIndicator = true,
            editIndicator = true,
            removeIndicator = true
        ),
        /**
         * All flags are false, but updateIndicatorVisibility only checks for Hide and hides the
         * dashboard.
         */
        Hide(
            leftIndicator = false,
            leftIndicatorEnable = false,
            rightIndicator = false,
            rightIndicatorEnable = false,
            copyIndicator = false,
            editIndicator = false,
            removeIndicator = false
        )
    }
}
