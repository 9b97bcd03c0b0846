/*
 * Inserts one day-counter event and registers a listener that reads all stored event ids when it
 * is told of an update. It calls the drawer's private onDeleteEvent through reflection, with a
 * scope whose dispatcher only queues work. It then runs the queued blocks one at a time until the
 * listener has been called, and expects the listener to have seen no events. An empty list shows
 * that the listener was told only after the delete was stored.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.daycounter.list

import android.os.Looper
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.yahoo.mobile.client.android.oldpilot.OnDevice
import com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.BeltCard
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.LifeToolsSettingUpdatedManager
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.LifeToolsSettingUpdatedManager.LifeToolsSettingUpdatedEvent
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.daycounter.model.DayCounterEvent
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.daycounter.model.toDayCounterEvent
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.db.daycounter.DayCounterDbHelper
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.db.daycounter.toEvent
import com.yahoo.mobile.client.android.oldpilot.settleUntil
import java.util.concurrent.Executor
import java.util.concurrent.LinkedBlockingQueue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DayCounterListDrawerTest {
    @get:Rule
    val device = OnDevice()

    /** The user deletes the only event from the list: a listener told of the change reads the events without it. */
    @Test
    fun listenersAreToldOnceTheEventIsDeleted() {
        val store = DayCounterDbHelper()
        // runBlocking waits for the insert, so the event exists before the delete is started.
        val event = runBlocking { store.insertEvent("Trip", System.currentTimeMillis(), false) }.toEvent()
        var seen: List<Long>? = null
        val listener = object : LifeToolsSettingUpdatedManager.EventUpdatedListener {
            override fun onEventUpdated(event: LifeToolsSettingUpdatedEvent): Boolean {
                // The store is read inside the callback, so seen holds the stored events at the
                // moment of notification. Had the notification come before the delete, it would
                // hold the event's id.
                seen = runBlocking { store.getAllEvents() }.map { it.id }
                return true
            }
        }
        // The list's coroutines run when the test runs them, as a busy main thread gets to them.
        val queued = LinkedBlockingQueue<Runnable>()
        // Every block the coroutines dispatch is put in the queue and runs only when the test
        // polls it.
        val scope = CoroutineScope(Executor { queued.put(it) }.asCoroutineDispatcher())
        // Registered before the delete starts so that no notification is missed.
        LifeToolsSettingUpdatedManager.registerListener(listener)
        try {
            // The method is looked up by its exact parameter types, so a changed signature throws
            // NoSuchMethodException. The state starts as null.
            DayCounterListDrawer::class.java
                .getDeclaredMethod("onDeleteEvent", CoroutineScope::class.java, MutableState::class.java, DayCounterEvent::class.java)
                .apply { isAccessible = true }
                .invoke(DayCounterListDrawer(), scope, mutableStateOf<List<BeltCard.DayCounter.Event>?>(null), event.toDayCounterEvent())
            // First runs any work the call posted to the main looper.
            shadowOf(Looper.getMainLooper()).idle()
            // Each check runs at most one queued block, and poll returns null on an empty queue.
            // The coroutine therefore advances step by step until the listener has recorded seen.
            settleUntil { queued.poll()?.run(); seen != null }
        } finally {
            // In finally, so that the listener does not stay registered with the manager if the
            // call or the wait throws.
            LifeToolsSettingUpdatedManager.unregisterListener(listener)
        }
        assertEquals(emptyList<Long>(), seen)
    }
}
