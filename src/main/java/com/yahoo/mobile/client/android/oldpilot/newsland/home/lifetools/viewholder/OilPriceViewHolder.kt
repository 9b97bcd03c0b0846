/*
 * Binds an oil price card to its views by turning the model into a UI snapshot and applying it
 * through a fixed set of update functions. bindView rebuilds the snapshot only when the item
 * differs from the last one bound, so cachedPrice and currentUI always change together. Each
 * update function switches on UI.State to choose a drawable, color, text size, visibility or
 * ConstraintLayout vertical weight. Empty mostly shares Even's look, except that the price text
 * keeps the large bold style. createIn inflates the layout whose view ids the fields look up when
 * the holder is constructed.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.viewholder

import android.graphics.Typeface
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.yahoo.mobile.client.android.abu.common.utils.tintColor
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.BeltCard
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.LifeToolsCardSize

class OilPriceViewHolder(override val itemView: View) : LifeToolsContentViewHolder<BeltCard.OilPrice> {

    override val cardSize: LifeToolsCardSize = BeltCard.CardKey.OilPrice.lifeToolsCardSize

    private val background: View = itemView.findViewById(R.id.life_tools_oil_price_background)

    private val timeInfoTextView: TextView = itemView.findViewById(R.id.life_tools_oil_price_time_info)
    private val gapView: View = itemView.findViewById(R.id.life_tools_oil_price_gap)

    private val priceChangeView: View = itemView.findViewById(R.id.life_tools_oil_price_price_change)

    private val priceChangeIndicatorImageView: ImageView = itemView.findViewById(
        R.id.life_tools_oil_price_price_change_indicator
    )
    private val priceChangeTextView: TextView = itemView.findViewById(
        R.id.life_tools_oil_price_price_change_text
    )
    private val priceChangeUnitView: TextView = itemView.findViewById(
        R.id.life_tools_oil_price_price_change_unit
    )

    private val priceHintView: View = itemView.findViewById(R.id.life_tools_oil_price_hint)

    private val priceHintTextView: TextView = itemView.findViewById(R.id.life_tools_oil_price_hint_text)

    /**
     * Last item passed to bindView, compared with != (equals) to decide whether currentUI must be
     * rebuilt.
     */
    private var cachedPrice: BeltCard.OilPrice? = null

    /**
     * Starts as the placeholder snapshot from toUI(null), so currentUI is never null even before
     * the first bind.
     */
    private var currentUI = toUI(null)

    override fun bindView(item: BeltCard.OilPrice) {
        // An equal item keeps the cached snapshot, but all five update steps below still run on
        // every call so the views are always rewritten.
        if (item != cachedPrice) {
            currentUI = toUI(item)
            cachedPrice = item
        }

        updateBackground(currentUI)
        updateTimeInfo(currentUI)
        updateGap(currentUI)
        updatePriceChange(currentUI)
        updateHint(currentUI)
    }

    private fun toUI(oilPrice: BeltCard.OilPrice?): UI {
        // A null item, or one whose changeValue is null or empty, shows the placeholder strings in
        // the Empty state.
        return if (oilPrice == null || oilPrice.changeValue.isNullOrEmpty()) {
            UI(
                timeInfo = itemView.context.getString(R.string.life_tools_card_oil_time_placeholder),
                priceChange = itemView.context.getString(R.string.life_tools_card_oil_price_change_placeholder),
                hint = "",
                state = UI.State.Empty
            )
        } else {
            // A missing changeInfo shows an empty time line, not the time placeholder.
            val timeInfo = oilPrice.changeInfo ?: ""
            val state = when (oilPrice.change) {
                BeltCard.OilPrice.Change.Up -> UI.State.Up
                BeltCard.OilPrice.Change.Down -> UI.State.Down
                BeltCard.OilPrice.Change.Unchanged -> UI.State.Even
                // A value with no direction returns the placeholder snapshot straight from toUI,
                // skipping the UI built below, so a change value is never shown without a state.
                null -> return UI(
                    timeInfo = itemView.context.getString(R.string.life_tools_card_oil_time_placeholder),
                    priceChange = itemView.context.getString(R.string.life_tools_card_oil_price_change_placeholder),
                    hint = "",
                    state = UI.State.Empty
                )
            }

            UI(
                timeInfo = timeInfo,
                priceChange = oilPrice.changeValue!!,
                hint = "",
                state = state
            )
        }
    }

    private fun updateBackground(ui: UI) {
        background.setBackgroundResource(
            when (ui.state) {
                UI.State.Up -> R.drawable.bg_oil_price_up
                UI.State.Down -> R.drawable.bg_oil_price_down
                UI.State.Even -> R.drawable.bg_oil_price_even
                UI.State.Empty -> R.drawable.bg_oil_price_even
            }
        )
    }

    private fun updateHint(ui: UI) {
        priceHintTextView.text = ui.hint
        // The as? cast means a parent other than ConstraintLayout leaves the weight unchanged
        // without error; an empty hint gets weight 0f and a non-empty one 0.23f.
        val layoutParams = priceHintView.layoutParams as? ConstraintLayout.LayoutParams
        layoutParams?.apply {
            this.verticalWeight = if (ui.hint.isEmpty()) {
                0f
            } else {
                0.23f
            }
        }
        // requestLayout is posted so it runs after the current pass, and the new text and weight
        // are measured.
        priceHintTextView.post { priceHintTextView.requestLayout() }
    }

    private fun updateGap(ui: UI) {
        val layoutParams = gapView.layoutParams as? ConstraintLayout.LayoutParams
        layoutParams?.apply {
            // Up and Down give 0.2f and Even and Empty give 0.16f, paired with the time row's
            // 0.22f against 0.34f in updateTimeInfo.
            this.verticalWeight = when (ui.state) {
                UI.State.Up,
                UI.State.Down -> 0.2f
                UI.State.Even -> 0.16f
                UI.State.Empty -> 0.16f
            }
            // Assigning the params back is what makes the view lay out again with the new weight.
            gapView.layoutParams = this
        }
    }

    private fun updatePriceChange(ui: UI) {
        updatePriceChangeIndicator(ui, priceChangeIndicatorImageView)
        updatePriceChangeText(ui, priceChangeTextView)
        updatePriceUnit(ui, priceChangeUnitView)
    }

    private fun updatePriceChangeIndicator(ui: UI, indicatorImageView: ImageView) {

        // Even and Empty use INVISIBLE, not GONE, so the arrow keeps its space; the down icon and
        // gray tint are still set but not shown.
        val (resourceId, visibility, iconColor) = when (ui.state) {
            UI.State.Up -> Triple(
                R.drawable.ic_oil_price_up,
                View.VISIBLE,
                R.color.common_red_highlight_color
            )
            UI.State.Down -> Triple(
                R.drawable.ic_oil_price_down,
                View.VISIBLE,
                R.color.common_green_highlight_color
            )
            UI.State.Even -> Triple(
                R.drawable.ic_oil_price_down,
                View.INVISIBLE,
                R.color.common_gray_dark
            )
            UI.State.Empty -> Triple(
                R.drawable.ic_oil_price_down,
                View.INVISIBLE,
                R.color.common_gray_dark
            )
        }

        indicatorImageView.apply {
            this.visibility = visibility
            setImageResource(resourceId)
            tintColor(indicatorImageView.context, iconColor)
        }
    }

    private fun updatePriceChangeText(ui: UI, priceChangeTextView: TextView) {

        // Only Even drops to 24dp normal text; Up, Down and Empty use 40dp bold, so the
        // placeholder matches the size of a real change.
        val (textColor, textSize, textStyle) = when (ui.state) {
            UI.State.Up -> Triple(R.color.common_red_highlight_color, 40f, Typeface.BOLD)
            UI.State.Down -> Triple(R.color.common_green_highlight_color, 40f, Typeface.BOLD)
            UI.State.Even -> Triple(R.color.common_text_primary_color, 24f, Typeface.NORMAL)
            UI.State.Empty -> Triple(R.color.common_text_primary_color, 40f, Typeface.BOLD)
        }
        priceChangeTextView.apply {
            text = ui.priceChange
            setTextColor(
                ContextCompat.getColor(context, textColor)
            )
            // The size uses DIP rather than SP, so it does not follow the user's font scale
            // setting.
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize)
            // Passing the current typeface keeps its family and only switches between bold and
            // normal.
            setTypeface(typeface, textStyle)
        }

        priceChangeTextView.post { priceChangeTextView.requestLayout() }
    }

    private fun updatePriceUnit(ui: UI, priceChangeUnitView: TextView) {

        // The unit label appears only when the state has a direction.
        val visibility = when (ui.state) {
            UI.State.Up,
            UI.State.Down -> View.VISIBLE
            UI.State.Even,
            UI.State.Empty -> View.INVISIBLE
        }

        priceChangeUnitView.visibility = visibility
    }

    private fun updateTimeInfo(ui: UI) {

        timeInfoTextView.text = ui.timeInfo

        val layoutParams = timeInfoTextView.layoutParams as? ConstraintLayout.LayoutParams
        layoutParams?.apply {
            verticalWeight = when (ui.state) {
                UI.State.Up,
                UI.State.Down -> 0.22f
                UI.State.Even -> 0.34f
                UI.State.Empty -> 0.34f
            }
            timeInfoTextView.layoutParams = this
        }
    }

    /**
     * The state each update step reads, built only by toUI. Hint is always set to an empty string.
     */
    data class UI(
        val timeInfo: String,
        val priceChange: String,
        val hint: String,
        val state: State
    ) {
        enum class State {
            Up, // color with red_highlight
            Down, // color with green_highlight
            Even, // color with text_primary
            Empty,
        }
    }

    companion object {

        fun createIn(parent: ViewGroup): OilPriceViewHolder {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.item_life_tools_oil_price, parent, false)
            return OilPriceViewHolder(
                itemView = view
            )
        }
    }
}
