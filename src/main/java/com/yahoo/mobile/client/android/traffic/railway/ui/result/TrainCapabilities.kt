/*
 * Draws a full-width, right-aligned row of 16dp icons, one for each feature the given train search
 * result has. displayCapability walks TrainScheduleResultScreenDefaults.trainCapabilities in its
 * order and keeps each capability whose flag on the result is true. The composable then draws
 * those icons in that same order, separated by 4dp gaps. The preview renders the row for one
 * sample result inside BusTheme.
 */
package com.yahoo.mobile.client.android.traffic.railway.ui.result

import android.graphics.Color
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.yahoo.mobile.client.android.traffic.railway.model.result.TrainSearchResult
import com.yahoo.mobile.client.android.traffic.ui.theme.BusTheme
import java.util.Date

@Composable
public fun TrainCapabilities(modifier: Modifier = Modifier, train: TrainSearchResult) {

    // Arrangement.End keeps the icons against the trailing edge. When the train has no features,
    // the row is empty but still takes the full width.
    Row(modifier = modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End, verticalAlignment = Alignment.Top) {

        val displayCapabilities = displayCapability(train)

        displayCapabilities.forEachIndexed { index, capability ->

            if (index != 0 && index < displayCapabilities.size) {
                // Every icon except the first gets a spacer in front of it, so n icons get n-1
                // gaps. For example, three icons produce two 4dp gaps.
                Spacer(modifier = Modifier.width(4.dp))
            }

            // The feature's string resource is used as the content description, so accessibility
            // services can announce each icon by name.
            Image(
                painter = painterResource(id = capability.iconRes),
                contentDescription = stringResource(id = capability.displayTextRes),
                modifier = Modifier.size(16.dp)
            )
        }
    }
}

@Preview
@Composable
private fun TrainCapabilitiesPreview() {
    BusTheme {
        TrainCapabilities(
            train = TrainSearchResult(
                "123",
                "124",
                "自強",
                "Tze-Chiang Limited Express",
                null,
                34,
                Date().time,
                Date().time,
                4L,
                43L,
                22,
                TrainSearchResult.TrainType.TzeChiang,
                Color.parseColor("#3549B9"),
                true,
                false,
                false,
                false,
                true,
                true,
                false,
                13,
                TrainSearchResult.SuspendedState.Normal
            )
        )
    }
}

/**
 * The result keeps the order of the defaults list. A capability missing from that list never
 * shows, and a capability listed twice would show twice. Because the when covers every enum
 * constant without an else branch, adding a TrainCapability constant will not compile until a
 * branch is added here.
 */
private fun displayCapability(trainSearchResult: TrainSearchResult): List<TrainCapability> {
    // Keeps the capability only when the given check holds
    infix fun TrainCapability.available(function: () -> Boolean) = if (function()) this else null

    return TrainScheduleResultScreenDefaults.trainCapabilities.mapNotNull { capability ->
        when (capability) {
            // 每日行駛
            TrainCapability.Daily -> capability available { trainSearchResult.daily }
            // 加開
            TrainCapability.ExtraTrain -> capability available { trainSearchResult.extraTrain }
            // 過夜
            TrainCapability.OverNight -> capability available { trainSearchResult.overNight }
            TrainCapability.WheelChair -> capability available { trainSearchResult.wheelChair }
            // 親子
            TrainCapability.ParentChild -> capability available { trainSearchResult.parentChild }
            // 哺乳室
            TrainCapability.BreastFeed -> capability available { trainSearchResult.breastFeed }
            // 可攜車
            TrainCapability.Bike -> capability available { trainSearchResult.bike }
        }
    }
}
