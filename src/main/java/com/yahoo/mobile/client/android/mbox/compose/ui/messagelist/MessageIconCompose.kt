/*
 * Picks the leading icon of a message row. If the message data has a non-empty thumbnail URL, it
 * shows that remote image. Otherwise it shows a bundled drawable chosen from the message's app id.
 * Both branches take their width, height and content scale from the theme's icon style, so they
 * take up the same space.
 */
package com.yahoo.mobile.client.android.mbox.compose.ui.messagelist

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.yahoo.mobile.client.android.mbox.compose.theme.MboxCustomTheme
import com.yahoo.mobile.client.android.mbox.compose.ui.common.RemoteImageCompose
import com.yahoo.mobile.client.android.mbox.model.MboxMessage
import com.yahoo.mobile.client.android.mbox.model.MboxThumbnailStyle
import com.yahoo.mobile.client.android.mbox.util.AppIdUtils

@Composable
fun MessageIconCompose(
    message: MboxMessage,
    modifier: Modifier = Modifier
) {
    // A null app id becomes an empty string, so getDefaultIconResId always receives a non-null
    // argument.
    val appId = message.appId ?: ""
    val thumbnailUrl: String? = message.data?.thumbnailUrl
    val thumbnailStyle: String? = message.data?.thumbnailStyle

    // isNullOrEmpty treats missing data, a missing URL and an empty URL alike, and all three go to
    // the bundled icon.
    if (!thumbnailUrl.isNullOrEmpty()) {
        // The shape is a circle only when the style string equals MboxThumbnailStyle.Circle.value.
        // A null or any other style gets 8dp rounded corners.
        val shape = if (thumbnailStyle == MboxThumbnailStyle.Circle.value) {
            CircleShape
        } else {
            RoundedCornerShape(8.dp)
        }
        RemoteImageCompose(
            width = MboxCustomTheme.styleMessage.iconStyle.width,
            height = MboxCustomTheme.styleMessage.iconStyle.height,
            url = thumbnailUrl,
            shape = shape,
            modifier = modifier,
            scale = MboxCustomTheme.styleMessage.iconStyle.scaleType
        )
    } else {
        val defaultIconResId = AppIdUtils.getDefaultIconResId(appId)
        // The fallback always uses 8dp rounded corners, because thumbnailStyle is read only for
        // remote thumbnails.
        Image(
            painter = painterResource(id = defaultIconResId),
            contentDescription = "Message Icon",
            modifier = modifier
                .size(
                    width = MboxCustomTheme.styleMessage.iconStyle.width,
                    height = MboxCustomTheme.styleMessage.iconStyle.height
                )
                .clip(RoundedCornerShape(8.dp)),
            contentScale = MboxCustomTheme.styleMessage.iconStyle.scaleType
        )
    }
}
