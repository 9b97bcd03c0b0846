/*
 * The bell's look comes from three values worked out at the top: whether the count is above zero,
 * the icon and text colors picked from the style for that case, and the lottie playback state. The
 * tint reaches the animation through a dynamic color filter, and the count label appears only when
 * the count is positive.
 */
package com.yahoo.mobile.client.android.oldpilot.notification.mbox

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.airbnb.lottie.compose.rememberLottieDynamicProperties
import com.airbnb.lottie.compose.rememberLottieDynamicProperty
import com.yahoo.mobile.client.android.abu.common.skin.SkinConfig.HeaderMboxEntryConfig

/**
 * Counts above this are capped in the label: 150 shows as "99+", while 99 shows as "99".
 */
private const val MAX_SHOWN_COUNT = 99

/**
 * The message box entry of the header: a bell (the style's lottie file, tinted) in a rounded
 * border, followed by the unseen message count when there is one. With unseen messages the bell
 * plays once and both bell and count take the style's notify colors.
 */
@Composable
fun MboxEntryViewContent(
    modifier: Modifier = Modifier,
    style: HeaderMboxEntryConfig.MboxEntryStyle,
    notificationCount: Int
) {
    // Zero and negative counts both count as no notification: normal colors, no playback, no
    // label.
    val hasNotification = notificationCount > 0
    val iconColor = if (hasNotification) style.iconNotifyColor else style.iconNormalColor
    val textColor = if (hasNotification) style.textNotifyColor else style.textNormalColor

    val composition = rememberLottieComposition(LottieCompositionSpec.Asset(style.lottieFileName))
    // With iterations 1 the bell plays a single time once the count becomes positive, rather than
    // looping.
    val progress = animateLottieCompositionAsState(
        composition = composition.value,
        isPlaying = hasNotification,
        iterations = 1
    )
    // The "**" key path matches every layer, so the whole bell is tinted; SRC_ATOP keeps the
    // animation's alpha and replaces its colors with iconColor.
    val dynamicProperties = rememberLottieDynamicProperties(
        rememberLottieDynamicProperty(
            property = LottieProperty.COLOR_FILTER,
            value = PorterDuffColorFilter(iconColor, PorterDuff.Mode.SRC_ATOP),
            "**"
        )
    )

    // A 32dp height with a 16dp corner radius makes the border a pill with fully round ends.
    Row(
        modifier = modifier
            .height(32.dp)
            .border(1.dp, Color(style.borderColor), RoundedCornerShape(16.dp))
            .padding(horizontal = 6.dp),
        horizontalArrangement = Arrangement.spacedBy(2.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Before the composition has loaded, its value is null and nothing is drawn in the 20dp
        // slot.
        LottieAnimation(
            composition = composition.value,
            progress = { progress.value },
            modifier = Modifier.size(20.dp),
            dynamicProperties = dynamicProperties
        )
        // The label is left out entirely when there is nothing unseen, so the pill shrinks to the
        // bell alone.
        if (hasNotification) {
            Text(
                text = if (notificationCount > MAX_SHOWN_COUNT) "$MAX_SHOWN_COUNT+" else notificationCount.toString(),
                color = Color(textColor),
                fontSize = 12.sp
            )
        }
    }
}
