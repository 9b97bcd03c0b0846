/*
 * Shows a product's remaining time as a one-line label coloured by DateTimeUtils and, when
 * enabled, counts it down about once per second. The remaining time is held in remembered state,
 * and a deadline on the elapsed-realtime clock is fixed on first composition. The LaunchedEffect
 * is keyed on the state value, so each update restarts it: it waits one second, recomputes against
 * the deadline, and the new value starts the next tick.
 */
package com.yahoo.mobile.client.android.monocle.compose.ui

import android.content.res.Configuration
import android.os.SystemClock
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.adapter.presenter.ProductTimeLeftPresentSpec
import com.yahoo.mobile.client.android.monocle.compose.theme.MNCTheme
import com.yahoo.mobile.client.android.monocle.compose.util.DateTimeUtils
import kotlinx.coroutines.delay

@Preview(name = "Light", showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(
    name = "Night",
    showBackground = true,
    uiMode = Configuration.UI_MODE_NIGHT_YES,
    backgroundColor = 0xFF101518
)
@Composable
private fun Preview() {
    MNCTheme(property = MNCAppProperty.Auction) {
    }
}

@Composable
fun ProductTimeLeftText(
    spec: ProductTimeLeftPresentSpec,
    modifier: Modifier = Modifier
) {
    // When the spec hides the time, nothing is drawn and no countdown starts.
    if (!spec.showTimeLeft) {
        return
    }
    val remainTime = remember {
        mutableLongStateOf(spec.remainTime)
    }
    // The deadline is computed once, and each tick subtracts the current clock from it rather than
    // subtracting 1000, so a late delay does not add drift. For example, 5000 ms left at clock
    // 100000 gives a deadline of 105000.
    val stopTime = remember {
        spec.remainTime + SystemClock.elapsedRealtime()
    }
    // This is captured on first composition, so a later change to spec.enableCountDown neither
    // starts nor stops the countdown.
    val enableCountDown = remember {
        spec.enableCountDown
    }
    val timeText = DateTimeUtils.getProductTimeLeft(remainTime.longValue)
    Text(
        modifier = modifier,
        text = timeText.text,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = TextStyle(
            color = timeText.color,
            fontSize = 12.sp
        )
    )

    // Count down logic
    LaunchedEffect(enableCountDown, remainTime.longValue) {
        // Ticking stops once the value is zero or below; the last tick can leave it slightly
        // negative.
        if (enableCountDown && remainTime.longValue > 0) {
            delay(1000) // 1 second delay
            remainTime.longValue = stopTime - SystemClock.elapsedRealtime()
        }
    }
}
