package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools

import android.os.Bundle
import com.yahoo.mobile.client.android.abu.common.coroutine.defaultCoroutineExceptionHandler
import com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.BeltCard
import java.util.Collections
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Simple message mechanism helps related modules to notify each other
 * if some life tool setting card were updated .
 * Each module regardless the lifecycle could easily tell others about their changes.
 *
 * Additionally, events are only consumed once, as this is a shared event queue.
 */
object LifeToolsSettingUpdatedManager {

    private const val TAG = "LifeToolsSettingUpdatedManager"

    /**
     * Every launch here runs on the main thread, so the bodies of two launched blocks never
     * interleave; a listener throwing is handed to the exception handler and, under SupervisorJob,
     * does not cancel later launches.
     */
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main + defaultCoroutineExceptionHandler(TAG))

    private val listeners = Collections.synchronizedSet(mutableSetOf<EventUpdatedListener>())

    private val updatedEvents: MutableMap<BeltCard.CardKey, LifeToolsSettingUpdatedEvent> = Collections.synchronizedMap(mutableMapOf())

    private val totalUpdatedEvents: Set<LifeToolsSettingUpdatedEvent>
        get() = updatedEvents.map { it.value }.toSet()

    sealed class LifeToolsSettingUpdatedEvent(val cardKey: BeltCard.CardKey) {
        data class WeatherHk(val payload: Bundle? = null) : LifeToolsSettingUpdatedEvent(BeltCard.CardKey.WeatherHk)
        data class Horoscope(val payload: Bundle? = null) : LifeToolsSettingUpdatedEvent(BeltCard.CardKey.Horoscope)
        data class Currency(val payload: Bundle? = null) : LifeToolsSettingUpdatedEvent(BeltCard.CardKey.Currency)
        data class StockTW(val payload: Bundle? = null) : LifeToolsSettingUpdatedEvent(BeltCard.CardKey.StockTw)
        data class StockUS(val payload: Bundle? = null) : LifeToolsSettingUpdatedEvent(BeltCard.CardKey.StockUs)
        data class Mail(val payload: Bundle? = null) : LifeToolsSettingUpdatedEvent(BeltCard.CardKey.Mail)
        data class Task(val payload: Bundle? = null) : LifeToolsSettingUpdatedEvent(BeltCard.CardKey.Task)
        data class Trainer(val payload: Bundle? = null) : LifeToolsSettingUpdatedEvent(BeltCard.CardKey.Trainer)
        data class DayCounter(val payload: Bundle? = null) : LifeToolsSettingUpdatedEvent(BeltCard.CardKey.DayCounter)
        data class Carrier(val payload: Bundle? = null) : LifeToolsSettingUpdatedEvent(BeltCard.CardKey.Carrier)
        data class WoodFish(val payload: Bundle? = null) : LifeToolsSettingUpdatedEvent(BeltCard.CardKey.WoodFish)
        data class SlackerTimer(val payload: Bundle? = null) : LifeToolsSettingUpdatedEvent(BeltCard.CardKey.SlackerTimer)
        data class LocationPermissionChanged(val payload: Bundle? = null) : LifeToolsSettingUpdatedEvent(BeltCard.CardKey.All)
    }

    interface EventUpdatedListener {
        fun onEventsUpdated(newComingUpdatedEvents: Set<LifeToolsSettingUpdatedEvent>, totalUpdatedEvents: Set<LifeToolsSettingUpdatedEvent>):
            Set<LifeToolsSettingUpdatedEvent>? = null
        fun onEventUpdated(event: LifeToolsSettingUpdatedEvent): Boolean
    }

    /**
     * Get the updated card keys.
     * @param clear Whether clear the updated cache after the call.
     */
    fun getUpdatedCardKeys(clear: Boolean): Set<LifeToolsSettingUpdatedEvent> {
        // The snapshot is taken before the clear is scheduled, so the caller still receives the
        // events even when clear is true; the clear runs on a later main-thread pass and also
        // drops any event stored in between.
        val totalUpdatedEvents = this.totalUpdatedEvents
        scope.launch {
            if (clear) {
                updatedEvents.clear()
            }
        }
        return totalUpdatedEvents
    }

    /**
     * Consume updated card keys.
     * The notification happens at once when exists and be consumed at once.
     */
    fun consumeUpdatedCardKey(action: (Set<LifeToolsSettingUpdatedEvent>) -> Unit) {
        scope.launch {
            // Being itself inside a launch, the snapshot and the clear happen in the same
            // main-thread pass, so no notify can slip in between and have its event wiped.
            val cachedUpdateEvents = this@LifeToolsSettingUpdatedManager.getUpdatedCardKeys(clear = false)
            updatedEvents.clear()
            // An empty set never reaches the action, so callers only hear about actual updates.
            if (cachedUpdateEvents.isNotEmpty()) {
                action(cachedUpdateEvents)
            }
        }
    }

    /**
     * Notify a batch of cards updates.
     *
     * The events returned by [EventUpdatedListener.onEventsUpdated] are consumed.
     */
    fun notifyUpdatedCardKeys(events: Set<LifeToolsSettingUpdatedEvent>) {
        scope.launch {
            // Keyed by card key, so a newer event for the same card replaces the older one; two
            // events in one batch sharing a key keep only the last.
            updatedEvents.putAll(events.associateBy { it.cardKey })
            for (listener in listeners) {
                // Each listener sees the store after earlier listeners removed what they consumed,
                // while the incoming batch stays the same for all.
                val consumedCards = listener.onEventsUpdated(newComingUpdatedEvents = events, totalUpdatedEvents = totalUpdatedEvents)
                if (consumedCards.isNullOrEmpty()) {
                    continue
                }
                // Remove consumed cards from updated events
                consumedCards.forEach { updatedEvents.remove(it.cardKey) }
                // Stops once nothing is left, so later listeners are not asked about an empty
                // store.
                if (updatedEvents.isEmpty()) {
                    break
                }
            }
        }
    }

    /**
     * Notify the life tool setting has been updated.
     * The updates would be consumed while [EventUpdatedListener.onEventUpdated] returns true.
     */
    fun notifyUpdatedEvent(event: LifeToolsSettingUpdatedEvent) {
        scope.launch {
            // The event is stored first so it stays pending for a later consumeUpdatedCardKey when
            // no listener claims it.
            updatedEvents[event.cardKey] = event
            for (listener in listeners) {
                val consumed = listener.onEventUpdated(event)
                if (consumed) {
                    updatedEvents.remove(event.cardKey)
                    // Only the first listener returning true sees the event as consumed; the rest
                    // are skipped.
                    break
                }
            }
        }
    }

    fun registerListener(listener: EventUpdatedListener) {
        listeners.add(listener)
    }

    fun unregisterListener(listener: EventUpdatedListener) {
        listeners.remove(listener)
    }

    fun clearListeners() {
        listeners.clear()
    }
}
