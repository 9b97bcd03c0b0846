/*
 * Keeps two composable lambdas as shared instances: a swap icon tinted with the theme's primary
 * icon color, and a preview that renders TrainStationInputs with two sample stations and three
 * no-op callbacks.
 */
package com.yahoo.mobile.client.android.traffic.railway.ui

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource

import com.yahoo.mobile.client.android.abu.traffic.R
import com.yahoo.mobile.client.android.traffic.model.railway.TrainStation
import com.yahoo.mobile.client.android.traffic.ui.theme.LocalBusColor

object ComposableSingletonsTrainStationInputsKt {
    /**
     * With a null content description, accessibility services treat this icon as decorative.
     */
    internal val swapIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.traffic_ic_train_station_swap),
            contentDescription = null,
            tint = LocalBusColor.current.icon_primary
        )
    }

    /**
     * The two sample stations share id, count, coordinates and direction strings and differ only
     * in their names, so the preview tells origin from destination by name alone.
     */
    internal val stationInputsPreview: @Composable () -> Unit = {
        TrainStationInputs(
            Modifier,
            TrainStation("stationId", "originStation", "originStation", 1, 10.0, 20.0, "dir0", "dir1"),
            TrainStation("stationId", "destinationStation", "destinationStation", 1, 10.0, 20.0, "dir0", "dir1"),
            {},
            {},
            {}
        )
    }
}
