/*
 * Builds two Compose pieces for the bike sheet: a header with a drag handle above two column
 * labels, and a tinted menu icon. Each function wraps its content in a composable lambda and calls
 * it at once, so the content joins whatever composition called it. Colors and text style come from
 * LocalBusColor and LocalBusTextStyle as they stand at that point in the tree.
 */
package com.yahoo.mobile.client.android.traffic.bike

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp

import com.yahoo.mobile.client.android.abu.traffic.R
import com.yahoo.mobile.client.android.traffic.ui.theme.LocalBusColor
import com.yahoo.mobile.client.android.traffic.ui.theme.LocalBusTextStyle
import com.yahoo.mobile.client.android.traffic.ui.theme.textDp

object ComposableSingletonsBikeComposeActivityKt {

    @Composable
    fun renderTrafficHeader() {
        val textDefault = LocalBusTextStyle.current.default
        val trafficHeaderContainer = @Composable {
            Column {
                BikeSheetDragHandle(color = LocalBusColor.current.single_line_primary)
                // SpaceBetween puts the occupied label at the start edge and the free label at the
                // end edge, and their mirrored 12dp start and end paddings keep them symmetric.
                Row(
                    Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top
                ) {
                    val tStyHeader = textDefault.copy(
                        color = LocalBusColor.current.text_tertiary,
                        fontSize = 14.textDp,
                        fontFamily = FontFamily.Monospace
                    )
                    Text(
                        text = stringResource(R.string.traffic_bike_text_header_occupied),
                        Modifier.padding(start = 12.dp, top = 2.dp, bottom = 9.dp),
                        style = tStyHeader
                    )
                    Text(
                        text = stringResource(R.string.traffic_bike_text_header_free),
                        Modifier.padding(top = 2.dp, end = 12.dp, bottom = 9.dp),
                        style = tStyHeader,
                    )
                }
            }
        }
        // Calling the lambda here is what emits the header; without the call nothing would show.
        trafficHeaderContainer()
    }

    @Composable
    fun renderMenuIcon() {
        val iconComp = @Composable {
            // The string resource gives screen readers a label for the icon, and the tint follows
            // the active primary button color.
            Icon(
                painter = painterResource(id = R.drawable.fuji_checkbox_fill),
                contentDescription = stringResource(R.string.traffic_bike_menu_options),
                tint = LocalBusColor.current.primary_button_bg_active,
            )
        }
        iconComp()
    }
}
