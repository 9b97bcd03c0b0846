/*
 * Holds three composable lambdas as fields of one singleton object: one renders DayCounterList
 * with no events, and two render a single ListItem from mock entries.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.daycounter.list

import androidx.compose.runtime.Composable
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.daycounter.card.mockEvents
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.daycounter.model.toDayCounterEvent

// Shared composable content built from the mock day counter events
internal object `ComposableSingletons$DayCounterListKt` {
    /**
     * Renders DayCounterList with an empty event list.
     */
    internal val `lambda$352382450`: @Composable () -> Unit = {
        DayCounterList(
            allEvents = emptyList()
        )
    }
    /**
     * Indexing at 3 requires mockEvents to hold at least four entries, or this lambda throws
     * IndexOutOfBoundsException when it runs.
     */
    internal val `lambda$_293072732`: @Composable () -> Unit = {
        ListItem(
            event = mockEvents[3].toDayCounterEvent()
        )
    }
    /**
     * Indexing at 2 requires at least three mock entries.
     */
    internal val `lambda$_1611094401`: @Composable () -> Unit = {
        ListItem(
            event = mockEvents[2].toDayCounterEvent()
        )
    }
}
