/*
 * Shows the day-counter card as a Compose view inside a classic view holder, with two LiveData
 * fields as the only link between binding and the composition. bindView posts the card into
 * dayCounter, and showAnimation posts a flag that the composition reads and resets once the card
 * has played its animation. User actions in the card go back to the EventListener along with the
 * bound card. Nothing is drawn until the first bind.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.viewholder

import android.view.ViewGroup
import androidx.compose.material3.LocalTextStyle
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.unit.Density
import androidx.lifecycle.MutableLiveData
import com.yahoo.mobile.client.android.abu.common.compose.theme.LocalTypography
import com.yahoo.mobile.client.android.abu.common.compose.theme.SuperTheme
import com.yahoo.mobile.client.android.abu.common.compose.theme.SuperTypography
import com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.BeltCard
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.LifeToolsCardSize
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.daycounter.card.DayCounterCard
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.daycounter.model.DayCounterEvent

/**
 * The parent argument is kept as a property but is not read anywhere in this class.
 */
class DayCounterViewHolder(
    override val itemView: ComposeView,
    val listener: EventListener,
    val parent: ViewGroup
) : LifeToolsAnimationContentViewHolder<BeltCard.DayCounter> {

    override val cardSize: LifeToolsCardSize = BeltCard.CardKey.DayCounter.lifeToolsCardSize

    /**
     * Starts as null so the composition shows nothing until bindView posts a card; postValue lets
     * binding happen off the main thread.
     */
    private val dayCounter = MutableLiveData<BeltCard.DayCounter?>(null)
    /**
     * Set synchronously in bindView, unlike dayCounter, so the duplicate check sees the latest
     * item even before the posted value arrives.
     */
    private var lastBoundItem: BeltCard.DayCounter? = null
    /**
     * Set to true by showAnimation() and set back to false by the card's playAnimation callback,
     * so each request plays the animation once.
     */
    private val showAnimation = MutableLiveData(false)

    init {
        // Disposes the composition when the lifecycle of the view tree is destroyed, not when the
        // view is detached, so a view that is recycled and reattached keeps its state.
        itemView.setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
        )
        itemView.setContent {
            SuperTheme {
                val typography = SuperTypography()
                CompositionLocalProvider(
                    // Keep text size independent of the system font scale
                    LocalDensity provides Density(LocalDensity.current.density, 1f),
                    LocalTypography provides typography,
                    LocalTextStyle provides typography.normal
                ) {
                    val counter by dayCounter.observeAsState()
                    // While no card has been bound, this emits nothing and the view stays empty.
                    counter?.let { card ->
                        val show by showAnimation.observeAsState()
                        DayCounterCard(
                            eventList = card.allEvents,
                            onAddEventClicked = { listener.onDayCounterAddEventClicked(card) },
                            onSeeAllClicked = { listener.onDayCounterSeeAllClicked(card) },
                            onEventClicked = { event -> listener.onDayCounterEventClicked(card, event) },
                            showAnimation = show ?: false,
                            onDragEnabled = {
                                (listener as? LifeToolsContainerViewHolder.EventListener)?.onEnableDrag(!it)
                            },
                            playAnimation = { showAnimation.postValue(false) }
                        )
                    }
                }
            }
        }
    }

    override fun bindView(item: BeltCard.DayCounter) {
        // Skips rebinding when the same card is already held, so recomposition and a replayed
        // animation are avoided; the check reads the last item bound, so a post still pending is
        // taken into account.
        if (lastBoundItem == item) return
        lastBoundItem = item
        dayCounter.postValue(item)
    }

    override fun showAnimation() {
        showAnimation.postValue(true)
    }

    companion object {
        /**
         * Builds the ComposeView in code, filling the parent in both dimensions, instead of
         * inflating a layout.
         */
        fun createIn(parent: ViewGroup, listener: EventListener): DayCounterViewHolder =
            DayCounterViewHolder(
                ComposeView(parent.context).apply {
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                },
                listener,
                parent
            )
    }

    interface EventListener {
        fun onDayCounterEventClicked(item: BeltCard.DayCounter, dayCounterEvent: DayCounterEvent)
        fun onDayCounterSeeAllClicked(item: BeltCard.DayCounter)
        fun onDayCounterAddEventClicked(item: BeltCard.DayCounter)
    }
}
