/*
 * Shows a bottom sheet in its own dialog window that slides up from the screen's bottom edge, with
 * a bold title, caller content and one button, and reports through onDismissed whether the button
 * was used. isVisible decides whether the window exists, while a separate show flag drives the
 * slide animation. A mutex that starts locked, and is unlocked by an effect inside the window,
 * makes the panel appear only after the window is composed. Each way of closing runs one suspend
 * helper that takes the lock, slides the panel out, waits exitDuration and only then calls
 * onDismissed.
 */
package com.yahoo.mobile.client.android.traffic.ui.dialog

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.yahoo.mobile.client.android.abu.traffic.R
import com.yahoo.mobile.client.android.traffic.ui.theme.LocalBusColor
import com.yahoo.mobile.client.android.traffic.ui.theme.LocalBusFontSize
import com.yahoo.mobile.client.android.traffic.ui.view.BusButton
import com.yahoo.mobile.client.android.traffic.ui.view.BusDialogDefaults
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.random.Random

@Composable
fun BusBottomDialog(
    isVisible: Boolean,
    title: String,
    okButton: String,
    onDismissed: (Boolean) -> Unit,
    enterDuration: Int = 500,
    exitDuration: Int = 500,
    stage: Int = 0,
    content: @Composable (ColumnScope.() -> Unit)
) {
    // Dismiss coroutines run in this scope, so they are cancelled if BusBottomDialog leaves
    // composition, and onDismissed is then never called.
    val coroutineScope = rememberCoroutineScope()
    // Kept apart from isVisible so the window can stay open while the panel is hidden, both before
    // the slide-in and during the slide-out.
    val showState = remember {
        mutableStateOf(false)
    }
    // Starts locked; released once the dialog window is composed so the enter animation can run.
    val mutex = remember {
        Mutex(true)
    }

    // A new random key each time isVisible changes restarts the effect below. A false-to-true
    // change starts a new wait on the mutex. A true-to-false change also restarts it, but the body
    // then does nothing.
    val key = remember(isVisible) { Random.nextLong() }
    LaunchedEffect(key) {
        if (isVisible) {
            launch {
                // Suspends until the LaunchedEffect inside the Dialog unlocks the mutex, so the
                // panel only becomes visible after the window exists and the slide-in can be seen.
                mutex.withLock {
                    showState.value = true
                }
            }
        }
    }

    // The lock is kept after dismissal, so later dismiss requests wait instead of firing again.
    suspend fun dismissDialog(isConfirmed: Boolean) {
        mutex.lock()
        showState.value = false
        // The exit tween uses the same exitDuration, so with the default 500 the callback fires
        // just as the 500 ms slide-out ends.
        delay(exitDuration.toLong())
        onDismissed(isConfirmed)
    }

    if (isVisible) {
        // Back presses and other platform dismiss requests count as not confirmed.
        // usePlatformDefaultWidth is off so the panel can span the full screen width.
        Dialog(onDismissRequest = {
            coroutineScope.launch {
                dismissDialog(false)
            }
        }, properties = DialogProperties(usePlatformDefaultWidth = false)) {
            // Runs once each time the dialog content enters composition; the isLocked check
            // keeps a second unlock from throwing while the mutex is free.
            LaunchedEffect(Unit) {
                if (mutex.isLocked) {
                    mutex.unlock()
                }
            }

            AnimatedVisibility(
                visible = showState.value,
                enter = slideInVertically(tween(enterDuration)) { it },
                exit = slideOutVertically(tween(exitDuration)) { it }
            ) {
                // Fills the window to catch taps outside the panel and treats them as a cancel. A
                // null indication means no ripple is drawn on the scrim.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() }, indication = null
                        ) {
                            coroutineScope.launch {
                                dismissDialog(false)
                            }
                        }
                ) {
                    // Anchored to the bottom center, with only the top corners rounded so the
                    // sheet sits flush with the screen edge.
                    Surface(
                        modifier = Modifier
                            .fillMaxWidth()
                            .wrapContentHeight()
                            .align(Alignment.BottomCenter)
                            .clickable(enabled = false) {},
                        shape = RoundedCornerShape(16.dp, 16.dp, 0.dp, 0.dp),
                        elevation = BusDialogDefaults.Elevation
                    ) {
                        Column {
                            DialogHeader(title)
                            content()
                            DialogAction(okButton) {
                                coroutineScope.launch {
                                    dismissDialog(true)
                                }
                            }
                            // Adds stage dp of blank space below the button. The default of 0 adds
                            // none.
                            Spacer(Modifier.height(stage.dp))
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun DialogAction(
    label: String,
    onClick: () -> Unit,
) {
    // Spans the full width inside 24 dp side margins. onClick is passed in unchanged from the
    // caller.
    BusButton(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 24.dp, end = 24.dp, top = 8.dp, bottom = 16.dp),
        text = label,
        onClick = onClick
    )
}

@Composable
private fun DialogHeader(title: String) {
    // Size, line height and color come from composition locals, so a theme providing
    // LocalBusFontSize and LocalBusColor must wrap the dialog. A 1 dp divider and an 8 dp gap
    // follow before the content.
    Text(
        text = title,
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 24.dp, end = 24.dp, top = 16.dp, bottom = 12.dp),
        fontSize = LocalBusFontSize.current.f24.size,
        lineHeight = LocalBusFontSize.current.f24.lineHeight,
        fontWeight = FontWeight.Bold,
        color = LocalBusColor.current.text_primary,
    )
    Divider(
        modifier = Modifier
            .fillMaxWidth()
            .height(1.dp), color = colorResource(id = R.color.bus_color_single_line_primary)
    )
    Spacer(Modifier.height(8.dp))
}

@Composable
@Preview
private fun BusBottomDialogPreview() {
    // isVisible is true, so the preview renders the open window with an empty body and a no-op
    // callback.
    BusBottomDialog(
        isVisible = true,
        title = "Title",
        okButton = "OK",
        onDismissed = {
        },
        content = {

        })
}
