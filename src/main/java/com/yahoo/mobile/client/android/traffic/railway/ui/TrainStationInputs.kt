/*
 * Lays out two tappable train-station fields side by side with a circular swap button centred over
 * them, using ConstraintLayout. Each field shows the chosen station's name and reports taps
 * through its own callback. The swap button only calls back; the caller supplies the new stations
 * by recomposing with them.
 */
package com.yahoo.mobile.client.android.traffic.railway.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.SwapVert
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.yahoo.mobile.client.android.abu.traffic.R
import com.yahoo.mobile.client.android.traffic.model.railway.TrainStation
import com.yahoo.mobile.client.android.traffic.ui.theme.BusTheme
import com.yahoo.mobile.client.android.traffic.ui.theme.LocalBusColor

@Composable
fun TrainStationInputs(
    modifier: Modifier = Modifier,
    originStation: TrainStation?,
    destinationStation: TrainStation?,
    onOriginClicked: () -> Unit,
    onDestinationClicked: () -> Unit,
    onSwapButtonClick: () -> Unit,
) {
    // Captured here because the semantics block below is not a composable scope, so stringResource
    // cannot be called there.
    val currentContext = LocalContext.current
    ConstraintLayout(modifier = modifier) {
        val (originInput, destinationInput, swapButton) = createRefs()
        // The origin end links to the destination start and the destination start links back,
        // forming a horizontal chain. With fillToConstraints on both, the two fields share the
        // width left after the 16dp gap.
        TrainInput(
            Modifier.constrainAs(originInput) {
                top.linkTo(parent.top)
                start.linkTo(parent.start)
                end.linkTo(destinationInput.start, margin = 16.dp)
                width = Dimension.fillToConstraints
            },
            stringResource(R.string.traffic_train_schedule_origin),
            stringResource(R.string.traffic_train_schedule_origin_hint),
            originStation?.name ?: "",
            null,
            R.string.traffic_train_schedule_home_a11y_origin_station,
            { onOriginClicked() }
        )
        TrainInput(
            Modifier.constrainAs(destinationInput) {
                top.linkTo(parent.top)
                start.linkTo(originInput.end)
                end.linkTo(parent.end)
                width = Dimension.fillToConstraints
            },
            stringResource(R.string.traffic_train_schedule_destination),
            stringResource(R.string.traffic_train_schedule_destination_hint),
            destinationStation?.name ?: "",
            null,
            R.string.traffic_train_schedule_home_a11y_destination_station,
            { onDestinationClicked() }
        )
        // The button is constrained to the centre of the whole layout, so it sits over the 16dp
        // gap between the fields. Border and background both use CircleShape, making it a filled
        // ring.
        IconButton(
            onClick = { onSwapButtonClick.invoke() },
            modifier = Modifier
                .border(2.dp, LocalBusColor.current.single_line_primary, CircleShape)
                .background(LocalBusColor.current.background_level_1, CircleShape)
                .constrainAs(swapButton) {
                    centerTo(parent)
                }
                .semantics {
                    contentDescription = currentContext.getString(R.string.traffic_train_schedule_home_a11y_swap)
                }
        ) {
            // The description is null because the button's semantics already carry the swap label,
            // so it is not announced twice.
            Icon(
                imageVector = Icons.Rounded.SwapVert,
                contentDescription = null
            )
        }
    }
}

@Preview
@Composable
private fun TrainStationInputsPreview() {
    BusTheme {
        // The trailing empty lambda fills onSwapButtonClick, the last parameter.
        TrainStationInputs(
            originStation = TrainStation("", "台北", "台北", 0, 0.0, 0.0, "", ""),
            destinationStation = TrainStation("", "新竹", "新竹", 0, 0.0, 0.0, "", ""),
            onOriginClicked = {},
            onDestinationClicked = {}
        ) {}
    }
}
