/*
 * Shows the saved day counter events in a drawer built with Compose. onCreateView returns an empty
 * ComposeView, and onViewCreated then fills it with content wrapped in the app theme and
 * typography. The list loads from the database once, and nothing appears until that load finishes.
 * Deleting an event removes it from the database, clears its notification, reloads the list into
 * the same state and notifies settings listeners.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.daycounter.list

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.material3.LocalTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.yahoo.mobile.client.android.abu.common.compose.theme.LocalTypography
import com.yahoo.mobile.client.android.abu.common.compose.theme.SuperTheme
import com.yahoo.mobile.client.android.abu.common.compose.theme.SuperTypography
import com.yahoo.mobile.client.android.abu.common.view.ABUDrawer
import com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.BeltCard
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.LifeToolsSettingUpdatedManager
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.daycounter.model.DayCounterEvent
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.daycounter.notification.DayCounterNotificationManager
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.db.daycounter.DayCounterDbHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * DayCounter List Drawer
 */
class DayCounterListDrawer : ABUDrawer() {

    /**
     * One helper instance serves both the first load and the reload after each delete.
     */
    private val dayCounterDbHelper = DayCounterDbHelper()

    companion object {
        fun newInstance() = DayCounterListDrawer()
    }

    override fun expandedByDefault(): Boolean {
        return false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view starts with no content; onViewCreated sets its content once the view exists.
        return ComposeView(requireContext()).apply {
            // Dispose the Composition when viewLifecycleOwner is destroyed
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )
        }
    }

    @SuppressLint("CoroutineCreationDuringComposition")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only a ComposeView gets content, which is what onCreateView always returns.
        if (view is ComposeView) {
            view.setContent {
                themedContent()
            }
        }
    }

    @Composable
    private fun themedContent() {
        SuperTheme {
            dayCounterContent()
        }
    }

    @Composable
    private fun dayCounterContent() {
        // typography.normal becomes the default text style for every Text below unless it sets its
        // own style.
        val typography = SuperTypography()
        CompositionLocalProvider(
            LocalTypography provides typography,
            LocalTextStyle provides typography.normal,
        ) {
            localizedContent()
        }
    }

    @Composable
    private fun localizedContent() {
        // Null means not loaded yet, while an empty list means loaded with no events; remember
        // keeps the value across recompositions.
        val eventList = remember { mutableStateOf<List<BeltCard.DayCounter.Event>?>(null) }
        val scope = rememberCoroutineScope()
        // With Unit as the key, the load runs once when this content first enters composition, not
        // on every recomposition.
        LaunchedEffect(Unit) {
            scope.launch {
                eventList.value = dayCounterDbHelper.getAllEvents()
            }
        }

        // Nothing is drawn while the state is null, so an empty list does not flash before the
        // load finishes.
        eventList.value?.let {
            // The delete callback reuses this scope and state, so the reload after a delete
            // updates this same list.
            DayCounterList(allEvents = it) { event ->
                onDeleteEvent(scope, eventList, event)
            }
        }
    }

    /**
     * The work runs in the composition's coroutine scope, so its lifetime is tied to this content.
     */
    private fun onDeleteEvent(
        scope: CoroutineScope,
        eventList: MutableState<List<BeltCard.DayCounter.Event>?>,
        event: DayCounterEvent
    ) {
        // Delete, notification cleanup, reload and the update notice run in order inside one
        // coroutine, so neither the reloaded list nor a listener still sees the deleted event.
        scope.launch {
            dayCounterDbHelper.deleteEventById(event.id)
            DayCounterNotificationManager.onEventDeleted(event)
            eventList.value = dayCounterDbHelper.getAllEvents()
            // Listeners are notified only after the reload, once the database and list no longer
            // hold the deleted event.
            LifeToolsSettingUpdatedManager.notifyUpdatedEvent(
                LifeToolsSettingUpdatedManager.LifeToolsSettingUpdatedEvent.DayCounter()
            )
        }
    }
}
