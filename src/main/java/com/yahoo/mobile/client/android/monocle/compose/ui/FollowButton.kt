/*
 * Draws a pill-shaped Follow/Followed toggle whose flag lives in local Compose state and is kept
 * in step with LikeStateManager. On entering composition, or when id changes, an effect registers
 * a FollowButtonListener for the id and asks the manager to load its state. The effect returns a
 * FollowButtonDisposable that unregisters that listener. Taps flip the flag locally and then
 * report it to the manager, and the colors, border and label all follow from the flag and the
 * press state.
 */
package com.yahoo.mobile.client.android.monocle.compose.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.compose.theme.MNCTheme
import com.yahoo.mobile.client.android.monocle.manager.LikeStateManager

import java.lang.ref.WeakReference

@Composable
fun FollowButton(
    id: String,
    data: Any,
    modifier: Modifier = Modifier,
    width: Dp = 74.dp
) {
    // One remembered source is handed to OutlinedButton, so isPressed tracks presses on this very
    // button.
    val interactionSource = remember {
        MutableInteractionSource()
    }
    val isPressed by interactionSource.collectIsPressedAsState()
    // Not keyed on id, so the value carries over an id change until a callback or a tap overwrites
    // it; it starts as unfollowed.
    val isFollowed = remember {
        mutableStateOf(false)
    }
    // Keyed on id, so a later id change gets a listener that takes callbacks for the new id.
    val followListener = remember(id) {
        FollowButtonListener(id, isFollowed)
    }

    val shape = RoundedCornerShape(100)
    // The local flag flips first so the button redraws at once, then the manager gets the new
    // value, e.g. false becomes true and true is sent.
    val onClick = { isFollowed.value = !isFollowed.value
        LikeStateManager.updateLikeState(id, data, isFollowed.value)
    }
    val colors = MNCTheme.colors
    // Followed outranks pressed, so a pressed followed button stays on backgroundLevel3.
    val containerColor = when {
        isFollowed.value -> colors.backgroundLevel3
        isPressed -> colors.followButtonBgHover
        else -> colors.followButtonBgActive
    }
    val contentColor = when {
        isFollowed.value -> colors.followButtonTextSelected
        isPressed -> colors.followButtonTextHover
        else -> colors.followButtonTextActive
    }
    val buttonColors = ButtonDefaults.buttonColors(
        containerColor = containerColor,
        contentColor = contentColor
    )
    // Only the followed state gets a visible 2dp outline; unfollowed uses zero width and a
    // transparent color.
    val borderWidth = if (isFollowed.value) {
        2.dp
    } else {
        0.dp
    }
    val borderColor = if (isFollowed.value) {
        colors.followButtonBorderSelected
    } else {
        Color.Transparent
    }

    val border = BorderStroke(borderWidth, borderColor)
    // Registering before loading means a callback for this id during the load already finds the
    // listener; on an id change the old disposable runs first and unregisters the previous
    // listener.
    DisposableEffect(id) {
        LikeStateManager.registerListener(id, followListener)
        LikeStateManager.loadLikeState(id, data)
        FollowButtonDisposable(id, followListener)
    }
    OutlinedButton(
        onClick = onClick,
        modifier = modifier
            .size(
                width = width,
                height = 28.dp
            ),
        shape = shape,
        colors = buttonColors,
        border = border,
        contentPadding = PaddingValues(0.dp),
        interactionSource = interactionSource
    ) {
        val label = if (isFollowed.value) {
            stringResource(R.string.ymnc_button_followed)
        } else {
            stringResource(R.string.ymnc_button_follow)
        }
        Text(
            text = label,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun Preview() {
    ContextRegistry.applicationContextRef = WeakReference(LocalContext.current.applicationContext)
    MNCTheme(property = MNCAppProperty.Auction) {
        FollowButton(
            id = "123",
            data = "789"
        )
    }
}
