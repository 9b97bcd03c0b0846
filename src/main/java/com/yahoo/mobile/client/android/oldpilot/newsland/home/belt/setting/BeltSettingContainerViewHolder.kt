/*
 * Wraps a belt card's content holder in a settings frame that adds a plus/minus toggle, an editing
 * overlay and drag start. The companion's create inflates the wrapper, picks a content holder by
 * view type and registers that holder's view into the inner frame. The adapter must set isEditing
 * and isInDisplayList before each bindView. bindView derives the toggle and overlay from them, and
 * the touch, click and toggle listeners read them again when an event arrives. User actions leave
 * through EventListener: card clicks outside editing, drag start, and add/remove requests.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.setting

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.drawable
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.BeltCard
import com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.viewholder.AirQualityViewHolder
import com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.viewholder2.BeltSimpleContainerViewHolder
import com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.viewholder.BookTableViewHolder
import com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.viewholder2.BeltV2ContentViewHolder
import com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.viewholder2.CurrencyViewHolder
import com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.viewholder2.EmptyViewHolder
import com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.viewholder.FindPriceViewHolder
import com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.viewholder.HoroscopeViewHolder
import com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.viewholder.InvoiceViewHolder
import com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.viewholder.LiveViewHolder
import com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.viewholder.LotteryViewHolder
import com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.viewholder.MailViewHolder
import com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.viewholder.OilPriceViewHolder
import com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.viewholder.PodcastViewHolder
import com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.viewholder2.StockViewHolder
import com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.viewholder2.TaskViewHolder
import com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.viewholder2.TrafficViewHolder
import com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.viewholder.TravelViewHolder
import com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.viewholder2.WeatherViewHolder
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.viewholder.AnswerBookViewHolder
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.viewholder.LifeToolsContentViewHolder
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.viewholder.SlackerTimerViewHolder
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.viewholder.TrainerViewHolder
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.viewholder.WoodFishViewHolder

/**
 * The lint suppression covers the touch listener in init, which consumes touches without calling
 * performClick.
 */
@SuppressLint("ClickableViewAccessibility")
class BeltSettingContainerViewHolder<T : BeltCard>(
    itemView: View,
    contentHolder: BeltV2ContentViewHolder<T>,
    val listener: EventListener?
) : BeltSimpleContainerViewHolder<T>(itemView, contentHolder) {

    /**
     * Frame that receives the content view in create and carries the editing overlay set in
     * bindView.
     */
    private val container: ViewGroup = itemView.findViewById(R.id.item_newsland_belt_setting_card_container)
    private val toggleIcon: ImageView = itemView.findViewById(R.id.item_newsland_belt_setting_card_toggle_switch)

    /**
     * Set by the adapter before each bind; read both by bindView and by the listeners at event
     * time.
     */
    var isEditing: Boolean = false
    /**
     * True when the holder sits in the list of shown cards; decides the toggle icon, whether the
     * card can be dragged and which direction a toggle click requests.
     */
    var isInDisplayList: Boolean = false

    init {
        // Returning isEditing marks every touch as handled while editing, so itemView's own touch
        // handling does not turn it into a click; outside editing, touches pass on unchanged.
        itemView.setOnTouchListener { _, event ->
            // Initiates the drag event.
            if (isEditing && isInDisplayList && !item.isPinned && event.action == MotionEvent.ACTION_DOWN) {
                listener?.onStartDrag(this)
            }

            // If we are in editing mode, must consume the touch event
            // to prevent it from being passed down to the recycler view item.
            isEditing
        }
        // A second guard for clicks that reach the listener without going through touch handling
        // while editing.
        itemView.setOnClickListener {
            if (isEditing) {
                return@setOnClickListener
            }

            listener?.onBeltCardClicked(item)
        }
        toggleIcon.setOnClickListener {
            // Sends the opposite of the current membership: a shown card asks to be removed
            // (false), a card in the other list asks to be added (true).
            listener?.onToggleClicked(item, !isInDisplayList)
        }
    }

    /**
     * Example: editing an unpinned card outside the display list shows the toggle with a plus icon
     * but no overlay, since only display-list cards can be dragged; a pinned card never shows the
     * toggle.
     */
    override fun bindView(item: BeltCard) {
        val isEditableItem = isEditing && !item.isPinned
        val isDraggableItem = isInDisplayList && isEditableItem

        toggleIcon.isVisible = isEditableItem
        toggleIcon.setImageResource(
            if (isInDisplayList) {
                R.drawable.ic_indicator_minus_dark
            } else {
                R.drawable.ic_indicator_plus_dark
            }
        )

        // The overlay marks exactly the cards the touch listener would start dragging; null clears
        // an overlay a recycled holder kept from an earlier bind.
        container.foreground = if (isDraggableItem) {
            R.drawable.bg_newsland_belt_card_editing.drawable()
        } else {
            null
        }
        super.bindView(item)
    }

    companion object {
        fun create(parent: ViewGroup, viewType: Int, listener: EventListener?): BeltSettingContainerViewHolder<*> {
            val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_newsland_belt_setting_card_wrapper, parent, false) as ViewGroup
            val container = itemView.findViewById<FrameLayout>(R.id.item_newsland_belt_setting_card_container)

            // Stretches each content view to the frame's width before adding it, so the view must
            // already carry layout params.
            val registerContentView: (View) -> Unit = {
                it.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                container.addView(it)
            }

            // Injects the content holder against the given view type into container.
            val contentHolder: BeltV2ContentViewHolder<*> = when (BeltCard.getClazzFromViewType(viewType)) {
                // Most belt holders take the parent plus this callback and add their own views;
                // unknown classes fall back to EmptyViewHolder, so every view type yields a
                // holder.
                BeltCard.Weather::class.java -> WeatherViewHolder.createIn(parent, registerContentView)
                BeltCard.Podcast::class.java -> PodcastViewHolder.createIn(parent, registerContentView)
                BeltCard.Invoice::class.java -> InvoiceViewHolder.createIn(parent, registerContentView)
                BeltCard.Horoscope::class.java -> HoroscopeViewHolder.createIn(parent, registerContentView)
                BeltCard.Live::class.java -> LiveViewHolder.createIn(parent, registerContentView)
                BeltCard.Stock::class.java -> StockViewHolder.createIn(parent, registerContentView)
                BeltCard.Lottery::class.java -> LotteryViewHolder.createIn(parent, registerContentView)
                BeltCard.AirQuality::class.java -> AirQualityViewHolder.createIn(parent, registerContentView)
                BeltCard.OilPrice::class.java -> OilPriceViewHolder.createIn(parent, registerContentView)
                BeltCard.Task::class.java -> TaskViewHolder.createIn(parent, registerContentView)
                BeltCard.FindPrice::class.java -> FindPriceViewHolder.createIn(parent, registerContentView)
                BeltCard.BookTable::class.java -> BookTableViewHolder.createIn(parent, registerContentView)
                BeltCard.Travel::class.java -> TravelViewHolder.createIn(parent, registerContentView)
                BeltCard.Currency::class.java -> CurrencyViewHolder.createIn(parent, registerContentView)
                BeltCard.Mail::class.java -> MailViewHolder.createIn(parent, registerContentView)
                BeltCard.TrafficCard::class.java -> TrafficViewHolder.createIn(container!!)
                // The life tools page's own cards have no belt holder: the setting shows them as that page does.
                BeltCard.Trainer::class.java -> TrainerViewHolder.createIn(container).asBeltContent(registerContentView)
                BeltCard.WoodFish::class.java -> WoodFishViewHolder.createIn(container).asBeltContent(registerContentView)
                BeltCard.AnswerBook::class.java -> AnswerBookViewHolder.createIn(container).asBeltContent(registerContentView)
                BeltCard.SlackerTimer::class.java -> SlackerTimerViewHolder.createIn(container).asBeltContent(registerContentView)
                else -> EmptyViewHolder.createIn(parent, registerContentView)
            }
            // The when yields a star-projected holder, so it is cast; the view type chosen above
            // must match the card later bound at that position.
            @Suppress("UNCHECKED_CAST")
            return BeltSettingContainerViewHolder(
                itemView = itemView,
                contentHolder = contentHolder as BeltV2ContentViewHolder<BeltCard>,
                listener = listener
            )
        }

        /**
         * Registers the life tools holder's view into the frame at once and returns an object that
         * forwards each bindView to that holder.
         */
        private fun <T : BeltCard> LifeToolsContentViewHolder<T>.asBeltContent(register: (View) -> Unit): BeltV2ContentViewHolder<T> {
            register(itemView)
            return object : BeltV2ContentViewHolder<T> {
                override fun bindView(item: T) = this@asBeltContent.bindView(item)
            }
        }
    }

    /**
     * onToggleClicked receives the requested membership, not the current one.
     */
    interface EventListener {
        fun onBeltCardClicked(item: BeltCard)

        fun onStartDrag(viewHolder: RecyclerView.ViewHolder)

        fun onToggleClicked(item: BeltCard, addToDisplayList: Boolean)
    }
}
