/*
 * Composable preview entry points that render the day counter card's pieces with fixed inputs. The
 * event list previews turn each of mockEvents into an event model before passing it to EventList.
 * counterCardPreview keeps one remembered long that drives SlidingCounter. Its buttons and text
 * field all write to that same value, so every change recomposes the counter.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.daycounter.card

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.yahoo.mobile.client.android.abu.common.compose.theme.SuperTheme
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.daycounter.model.toDayCounterEvent

@Composable
fun titlePreview() = Title()

@Composable
fun emptyEventPreview() = EmptyEvent()

/**
 * hasNonEmptyEvents is passed as true without inspecting the mapped list.
 */
@Composable
fun mockEventListPreview() =
    EventList(
        events = mockEvents.map { it.toDayCounterEvent() },
        hasNonEmptyEvents = true,
    )

@Composable
fun mockEventListWithDefaultsPreview() =
    EventList(
        events = mockEvents.map { it.toDayCounterEvent() },
        hasNonEmptyEvents = true,
    )

@Composable
fun counterCardPreview() {
    // Starting at 999 means a single +1 press rolls the counter over to four digits, 1000.
    var counter by remember { mutableLongStateOf(999L) }
    Column(
        modifier = Modifier.fillMaxSize().background(Color.Yellow),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The red box is fixed at 84 dp wide, and the counter is capped at the same width and
        // aligned CenterEnd. A narrower value sits against the right edge, and the red, white and
        // yellow backgrounds show each layout's bounds.
        Box(
            modifier = Modifier.width(84.dp).wrapContentHeight().background(Color.Red),
            contentAlignment = Alignment.CenterEnd,
        ) {
            SlidingCounter(
                modifier =
                    Modifier.widthIn(max = 84.dp)
                        .height(60.dp)
                        .background(Color.White),
                value = counter,
                fontSize = 50.sp,
                fontWeight = FontWeight.Bold,
                color = SuperTheme.colors.textPrimary,
            )
        }
        // Each button applies a relative step to the shared state, so 999 followed by -15 shows
        // 984.
        Button(onClick = { counter++ }) { Text("+1") }
        Button(onClick = { counter-- }) { Text("-1") }
        Button(onClick = { counter += 15 }) { Text("+15") }
        Button(onClick = { counter -= 15 }) { Text("-15") }
        // Any text that does not parse as a Long resets the counter to 0, for example an empty
        // field or "12a", while "-5" is accepted as -5.
        TextField(
            value = counter.toString(),
            onValueChange = { counter = it.toLongOrNull() ?: 0L },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
        )
    }
}
