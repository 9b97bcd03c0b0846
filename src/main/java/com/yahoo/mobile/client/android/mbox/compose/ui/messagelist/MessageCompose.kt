/*
 * Draws one mailbox message as a Compose row, and marks a message as clicked in place. The row's
 * background follows message.status, which handleMessageAction sets to the clicked value. Colors
 * and text styles come from MboxCustomTheme, and the time is shown as relative text.
 */
package com.yahoo.mobile.client.android.mbox.compose.ui.messagelist

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.yahoo.mobile.client.android.mbox.compose.theme.MboxCustomTheme
import com.yahoo.mobile.client.android.mbox.model.MboxMessage
import com.yahoo.mobile.client.android.mbox.model.MboxMessageStatus
import com.yahoo.mobile.client.android.mbox.util.DateTimeUtils

/**
 * One message row: icon, title, description, source icon and relative time. A clicked message
 * gets the clicked background.
 */
@Composable
fun MessageCompose(
    message: MboxMessage,
    showPropertyIcon: Boolean,
    showPropertyIconAppIds: Set<String>,
    onClick: (MboxMessage) -> Unit
) {
    val colors = MboxCustomTheme.colorsMessage
    val style = MboxCustomTheme.styleMessage
    // Only the exact Clicked status value picks bgClicked; any other value keeps the normal
    // background.
    val bg = if (message.status == MboxMessageStatus.Clicked.value) colors.bgClicked else colors.bg
    // Background and clickable come before padding, so both cover the padded edge as well and the
    // whole row takes the tap.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(bg)
            .clickable { onClick(message) }
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.Top
    ) {
        MessageIconCompose(message = message)
        Spacer(Modifier.width(12.dp))
        // Weight 1 gives the text column all the width left after the icon and the 12dp spacer.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = message.data?.title.orEmpty(),
                color = colors.titleColor,
                style = style.titleStyle.textStyle,
                maxLines = style.titleStyle.maxLines,
                overflow = style.titleStyle.overflow
            )
            Text(
                text = message.data?.description.orEmpty(),
                color = colors.descColor,
                style = style.descriptionStyle.textStyle,
                maxLines = style.descriptionStyle.maxLines,
                overflow = style.descriptionStyle.overflow
            )
            Row(verticalAlignment = Alignment.CenterVertically) {
                MessageSourceIconCompose(
                    message = message,
                    showPropertyIcon = showPropertyIcon,
                    showPropertyIconAppIds = showPropertyIconAppIds
                )
                // The weighted spacer pushes the time to the row's end, whatever the width of the
                // source icon.
                Spacer(Modifier.weight(1f))
                Text(
                    text = message.createdAt?.let { DateTimeUtils.convertToRelativeTime(it) }.orEmpty(),
                    color = colors.timeColor,
                    style = style.timeStyle.textStyle,
                    textAlign = style.timeStyle.textAlign,
                    modifier = Modifier.width(style.timeStyle.width)
                )
            }
        }
    }
}

/**
 * Marks the message as clicked on the spot, as the list shows it before the server confirms.
 */
fun handleMessageAction(message: MboxMessage) {
    // This changes the message object in place; the row reads the status when it is next composed.
    message.status = MboxMessageStatus.Clicked.value
}
