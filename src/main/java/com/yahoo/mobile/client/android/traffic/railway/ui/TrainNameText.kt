/*
 * Draws one line of centered train-name text on a pill-shaped background in the caller's colour,
 * cutting overflow with an ellipsis, with text colour taken from the current LocalBusColor theme.
 */
package com.yahoo.mobile.client.android.traffic.railway.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.yahoo.mobile.client.android.traffic.ui.theme.LocalBusColor
import com.yahoo.mobile.client.android.traffic.ui.theme.textDp

@Suppress("LongMethod")
@Composable
fun TrainNameText(
    modifier: Modifier = Modifier,
    text: String,
    backgroundColor: Color,
) {
    // Background is applied before padding, so the coloured shape also covers the 2dp and 12dp
    // padding; a 59dp radius is larger than half this single line's height, so both ends come out
    // fully rounded.
    Text(
        text = text,
        modifier = modifier
            .background(
                color = backgroundColor,
                shape = RoundedCornerShape(59.dp),
            )
            .padding(vertical = 2.dp, horizontal = 12.dp),
        overflow = TextOverflow.Ellipsis,
        softWrap = false,
        maxLines = 1,
        style = TextStyle(
            color = LocalBusColor.current.text_inverted,
            fontSize = 16.textDp,
            textAlign = TextAlign.Center,
            lineHeight = 24.textDp,
        ),
    )
}
