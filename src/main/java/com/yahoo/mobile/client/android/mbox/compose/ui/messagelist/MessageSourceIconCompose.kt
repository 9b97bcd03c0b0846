/*
 * Draws the small source badge of a message, testing three cases in order. A non-empty avatarUrl
 * shows a remote image. Failing that, the app's bundled icon is shown, but only when the caller
 * turns property icons on and the message's app id is in the given set. In every other case, an
 * empty Column carries the modifier. Both images are clipped to a circle and sized from the
 * theme's source icon style.
 */
package com.yahoo.mobile.client.android.mbox.compose.ui.messagelist

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import com.yahoo.mobile.client.android.mbox.compose.theme.MboxCustomTheme
import com.yahoo.mobile.client.android.mbox.compose.ui.common.RemoteImageCompose
import com.yahoo.mobile.client.android.mbox.model.MboxMessage
import com.yahoo.mobile.client.android.mbox.util.AppIdUtils

@Composable
fun MessageSourceIconCompose(
    message: MboxMessage,
    showPropertyIcon: Boolean,
    showPropertyIconAppIds: Set<String>,
    modifier: Modifier = Modifier
) {
    val avatarUrl: String? = message.data?.avatarUrl

    // The avatar wins outright, so showPropertyIcon and the app id set are not consulted when a
    // URL is present.
    if (!avatarUrl.isNullOrEmpty()) {
        RemoteImageCompose(
            width = MboxCustomTheme.styleMessage.sourceIconStyle.width,
            height = MboxCustomTheme.styleMessage.sourceIconStyle.height,
            url = avatarUrl,
            shape = CircleShape,
            modifier = modifier,
            scale = MboxCustomTheme.styleMessage.sourceIconStyle.scaleType
        )
    } else if (showPropertyIcon && showPropertyIconAppIds.contains(message.appId)) {
        val appId = message.appId ?: ""
        // The app id picks the drawable, the same way MessageIconCompose picks its fallback icon.
        val defaultIconResId = AppIdUtils.getDefaultIconResId(appId)
        Image(
            painter = painterResource(id = defaultIconResId),
            contentDescription = "Message Source Icon",
            modifier = modifier
                .size(
                    width = MboxCustomTheme.styleMessage.sourceIconStyle.width,
                    height = MboxCustomTheme.styleMessage.sourceIconStyle.height
                )
                .clip(CircleShape),
            contentScale = MboxCustomTheme.styleMessage.sourceIconStyle.scaleType
        )
    } else {
        // The empty Column still applies the caller's modifier, so any size or padding set there
        // keeps its space. With no size given, it measures as zero.
        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {}
    }
}
