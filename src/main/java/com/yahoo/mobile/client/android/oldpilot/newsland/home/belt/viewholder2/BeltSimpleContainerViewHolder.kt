/*
 * Wraps each belt card in a shared container view for a RecyclerView. The create factory inflates
 * the container, maps the view type to a card class, and inflates the matching content holder
 * inside that container. bindView then stores the card and passes it to that content holder, which
 * fills the inner views. Errors raised while binding are logged rather than rethrown.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.viewholder2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.BeltCard
import com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.viewholder.HoroscopeViewHolder
import com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.viewholder.InvoiceViewHolder
import com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.viewholder.MailViewHolder
import com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.viewholder.OilPriceViewHolder
import com.yahoo.mobile.client.share.logging.Log

/**
 * This class is the view holder for base container.
 *
 * It will create different content view holder based on view type.
 *
 * @param itemView the container's view.
 */

open class BeltSimpleContainerViewHolder<T : BeltCard>(itemView: View, private val contentHolder: BeltV2ContentViewHolder<T>) : RecyclerView.ViewHolder(itemView) {

    companion object {
        val TAG = "BeltSimpleContainerViewHolder"

        fun create(parent: ViewGroup, viewType: Int): BeltSimpleContainerViewHolder<*> {
            // attachToRoot is false because the RecyclerView attaches the item view itself.
            val containerView = LayoutInflater.from(parent.context).inflate(R.layout.item_newsland_belt_simple_container_v2, parent, false) as ViewGroup
            val entityClazz = BeltCard.getClazzFromViewType(viewType)

            val holder = when {
                // Weather is the only content holder created with an extra option, with reminders
                // enabled.
                entityClazz == BeltCard.Weather::class.java -> WeatherViewHolder.createIn(parent = containerView, enableReminder = true)

                entityClazz == BeltCard.Invoice::class.java -> InvoiceViewHolder.createIn(
                    parent = containerView
                )

                entityClazz == BeltCard.Carrier::class.java -> CarrierViewHolder.createIn(
                    parent = containerView
                )

                entityClazz == BeltCard.Horoscope::class.java -> HoroscopeViewHolder.createIn(
                    parent = containerView
                )

                entityClazz == BeltCard.Stock::class.java -> StockViewHolder.createIn(
                    parent = containerView
                )

                entityClazz == BeltCard.Entry::class.java -> BeltSettingEntryViewHolder.createIn(
                    parent = containerView
                )

                entityClazz == BeltCard.OilPrice::class.java -> OilPriceViewHolder.createIn(
                    parent = containerView
                )

                entityClazz == BeltCard.Task::class.java -> TaskViewHolder.createIn(
                    parent = containerView
                )

                entityClazz == BeltCard.Currency::class.java -> CurrencyViewHolder.createIn(
                    parent = containerView
                )

                entityClazz == BeltCard.Mail::class.java -> MailViewHolder.createIn(
                    parent = containerView
                )

                entityClazz == BeltCard.TrafficCard::class.java -> TrafficViewHolder.createIn(
                    parent = containerView
                )

                entityClazz == BeltCard.DayCounter::class.java -> DayCounterViewHolder.createIn(
                    parent = containerView
                )

                else -> EmptyViewHolder.createIn(containerView)
            }

            // The content holder has already added its view into containerView, so the wrapper
            // only needs the container.
            return BeltSimpleContainerViewHolder(containerView, holder)
        }
    }

    /**
     * Reading this before the first bindView throws UninitializedPropertyAccessException.
     */
    lateinit var item: BeltCard

    open fun bindView(item: BeltCard) {
        // Stored before the cast, so the field is set even if content binding is skipped or fails.
        this.item = item
        @Suppress("UNCHECKED_CAST")
        val content = item as? T ?: return
        // A failing content bind is logged under TAG and leaves the views with whatever they
        // showed before.
        try {
            contentHolder.bindView(content)
        } catch (e: Exception) {
            Log.e(TAG, "$e")
        }
    }
}
