/*
 * Each cell pairs a FrameLayout with one content holder, which create picks from the view type,
 * and lays a hidden edit cover above the card. The adapter calls setEditing and setDraggingItem to
 * store page state, then bindView, which applies the drag lift and the vibration on every bind but
 * rebinds the card only on a full bind. Clicks go from the container through onContainerClick to
 * the listener, and only while not editing; card-specific events reach the same listener through
 * the content holders.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.viewholder

import android.os.Bundle
import android.view.HapticFeedbackConstants
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.BeltCard
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.LifeToolsCardSize

/**
 * The grid cell of the life tools page: it holds the content holder of one card type. A large card
 * takes the full row. While the page is being edited the cell covers its card, so a tap or a long
 * press on it belongs to the reorder, not to the card; a tap outside editing opens the card.
 */
class LifeToolsContainerViewHolder private constructor(
    private val container: FrameLayout,
    private val contentHolder: LifeToolsContentViewHolder<BeltCard>,
    private val listener: EventListener
) : RecyclerView.ViewHolder(container) {

    /** Covers the card while editing; it takes the touches the card would otherwise get. */
    private val editCover = View(container.context).apply {
        // Matching the container in both directions, the cover lies over the whole card.
        layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        // Being clickable, the cover consumes taps itself, so they never reach the card's views or
        // the container's click listener underneath.
        isClickable = true
        // A new cell starts out of editing, so the cover stays hidden until setEditing(true).
        visibility = View.GONE
    }

    /**
     * The card from the last bindView; it stays null until the first bind, so a click before that
     * reports nothing.
     */
    private var item: BeltCard? = null
    private var isEditing = false
    /**
     * Key of the card the page is dragging, or null; bindView compares it with the bound card's
     * key.
     */
    private var draggingItem: BeltCard.CardKey? = null

    /**
     * The cover is added after the content so it draws above it. The full-span flag takes effect
     * only when the layout params are StaggeredGridLayoutManager's, which create sets before this
     * runs.
     */
    init {
        container.addView(contentHolder.itemView)
        container.addView(editCover)
        container.setOnClickListener { onContainerClick(this, it) }
        (container.layoutParams as? StaggeredGridLayoutManager.LayoutParams)?.isFullSpan =
            contentHolder.cardSize == LifeToolsCardSize.Large
    }

    /**
     * Only toggles the cover; the card is not rebound, so the change shows at once without a bind.
     */
    fun setEditing(editing: Boolean) {
        isEditing = editing
        editCover.visibility = if (editing) View.VISIBLE else View.GONE
    }

    /**
     * Only stores the key; the lifted look changes at the next bindView.
     */
    fun setDraggingItem(cardKey: BeltCard.CardKey?) {
        draggingItem = cardKey
    }

    fun bindView(item: BeltCard, payloads: MutableList<Any>) {
        this.item = item
        // The card being dragged is lifted; the others stay flat.
        val isDragging = draggingItem != null && draggingItem == item.cardKey
        // Both branches are set because holders are recycled: a cell reused after showing the
        // dragged card would otherwise keep 0.8 alpha and 1.03 scale.
        container.alpha = if (isDragging) 0.8f else 1f
        container.scaleX = if (isDragging) 1.03f else 1f
        container.scaleY = if (isDragging) 1.03f else 1f

        // Any Bundle payload with the vibrate flag set triggers one long-press haptic, whatever
        // the other payloads are.
        val forceVibrate = payloads.any { (it as? Bundle)?.getBoolean(KEY_FORCE_VIBRATE) == true }
        if (forceVibrate) {
            container.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
        }
        // A payload-only rebind (edit state, drag state, vibration) keeps the card as it is.
        if (payloads.isEmpty() || payloads.any { it is Bundle && it.isEmpty }) {
            // Examples: no payloads gives a full bind; a payload list holding an empty Bundle also
            // rebinds; a list holding only a Bundle with the vibrate flag vibrates but leaves the
            // card untouched.
            contentHolder.bindView(item)
        }
    }

    /** Plays the card's entrance animation, for cards that have one. */
    fun showAnimation() {
        (contentHolder as? LifeToolsAnimationContentViewHolder<*>)?.showAnimation()
    }

    /**
     * Because it extends the Stock, Carrier and DayCounter listeners, the same object can be
     * handed straight to those holders in create.
     */
    interface EventListener :
        StockViewHolder.EventListener,
        CarrierViewHolder.EventListener,
        DayCounterViewHolder.EventListener {
        fun onCardClicked(item: BeltCard)
        fun onInvoiceScanEntryClicked(item: BeltCard.Invoice)
        fun onAirQualityClicked(item: BeltCard.Weather)
        fun onWeatherCardGotoLocationPermissionClicked(item: BeltCard.Weather)
        fun onEnableDrag(enable: Boolean)
    }

    companion object {
        private const val KEY_FORCE_VIBRATE = "key_force_vibrate"

        /**
         * Takes the holder explicitly so the click lambda in init can call it; while editing it
         * returns before reading the item.
         */
        @JvmStatic
        fun onContainerClick(holder: LifeToolsContainerViewHolder, view: View) {
            if (holder.isEditing) return
            holder.item?.let { holder.listener.onCardClicked(it) }
        }

        /**
         * The cast at the end holds because each branch builds the holder for the class that
         * getClazzFromViewType returns. Binding an item of another type to the cell would fail
         * inside the content holder's bindView.
         */
        @Suppress("UNCHECKED_CAST")
        fun create(parent: ViewGroup, viewType: Int, listener: EventListener): LifeToolsContainerViewHolder {
            // These params are set before the constructor runs, because init reads them to decide
            // the full span; the height wraps the card.
            val container = FrameLayout(parent.context).apply {
                layoutParams = StaggeredGridLayoutManager.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }
            // Weather and Invoice get small adapter objects that forward to the page listener,
            // since their holders take their own narrower listener types. Unknown view types fall
            // back to EmptyViewHolder.
            val content: LifeToolsContentViewHolder<*> = when (BeltCard.getClazzFromViewType(viewType)) {
                BeltCard.Weather::class.java -> WeatherViewHolder.createIn(
                    container,
                    object : WeatherViewHolder.EventListener {
                        override fun onAirQualityClicked(item: BeltCard.Weather) {
                            listener.onAirQualityClicked(item)
                        }

                        override fun onWeatherCardGotoLocationPermissionClicked(item: BeltCard.Weather) {
                            listener.onWeatherCardGotoLocationPermissionClicked(item)
                        }
                    }
                )
                BeltCard.Mail::class.java -> MailViewHolder.createIn(container)
                BeltCard.Stock::class.java -> StockViewHolder.createIn(container, listener)
                BeltCard.Horoscope::class.java -> HoroscopeViewHolder.createIn(container)
                BeltCard.Currency::class.java -> CurrencyViewHolder.createIn(container, listener)
                BeltCard.DayCounter::class.java -> DayCounterViewHolder.createIn(container, listener)
                BeltCard.Task::class.java -> TaskViewHolder.createIn(container)
                BeltCard.Trainer::class.java -> TrainerViewHolder.createIn(container)
                BeltCard.WoodFish::class.java -> WoodFishViewHolder.createIn(container)
                BeltCard.AnswerBook::class.java -> AnswerBookViewHolder.createIn(container)
                BeltCard.SlackerTimer::class.java -> SlackerTimerViewHolder.createIn(container)
                BeltCard.Carrier::class.java -> CarrierViewHolder.createIn(container, listener)
                BeltCard.OilPrice::class.java -> OilPriceViewHolder.createIn(container)
                BeltCard.Invoice::class.java -> InvoiceViewHolder.createIn(
                    container,
                    object : InvoiceViewHolder.EventListener {
                        override fun onInvoiceScanEntryClicked(item: BeltCard.Invoice) {
                            listener.onInvoiceScanEntryClicked(item)
                        }
                    }
                )
                BeltCard.EarthQuake::class.java -> EarthquakeViewHolder.createIn(container)
                BeltCard.TrafficCard::class.java -> TrafficViewHolder.createIn(container)
                else -> EmptyViewHolder.createIn(container)
            }
            return LifeToolsContainerViewHolder(container, content as LifeToolsContentViewHolder<BeltCard>, listener)
        }
    }
}
