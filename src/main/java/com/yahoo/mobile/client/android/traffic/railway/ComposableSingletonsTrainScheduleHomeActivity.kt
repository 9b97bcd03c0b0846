/*
 * Holds two shared composable lambdas: one draws nothing and the other draws the train-schedule
 * icon with a localized accessibility label.
 */
package com.yahoo.mobile.client.android.traffic.railway

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import com.yahoo.mobile.client.android.abu.traffic.R

/**
 * This class is instantiated lazily in a thread-safe manner and implements Singleton pattern
 */
object ComposableSingletonsTrainScheduleHomeActivity {


    /**
     * The body is empty, so invoking it emits no UI.
     */
    val emptyContent: @Composable () -> Unit = {
    }


    /**
     * The description comes from a string resource, so screen readers announce localized text.
     */
    val timetableIcon: @Composable () -> Unit = {
        Icon(painter = painterResource(id = R.drawable.traffic_ic_train_schedule), contentDescription = stringResource(R.string.traffic_train_schedule_home_a11y_timetable))
    }


}
