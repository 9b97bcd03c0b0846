/*
 * Renders a one-line row showing how long a promotion has left, optionally preceded by the
 * seller's store name and a thin vertical divider. Both the time label and its color come from
 * DateTimeUtils.getPromotionTimeLeft, applied to the promotion's end time. A store name appears
 * only under the Auction property. Two previews render the Auction and Sas cases, with end times
 * three hours and three days ahead.
 */
package com.yahoo.mobile.client.android.monocle.compose.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.compose.theme.MNCTheme
import com.yahoo.mobile.client.android.monocle.compose.util.DateTimeUtils
import com.yahoo.mobile.client.android.monocle.model.MNCPromotion
import com.yahoo.mobile.client.android.monocle.model.MNCSeller

import java.util.concurrent.TimeUnit

@Composable
fun PromotionTimeLeftText(
    modifier: Modifier = Modifier,
    property: MNCAppProperty,
    promotion: MNCPromotion,
) {
    // One result supplies both the label and its color, so the color follows whatever
    // DateTimeUtils decides for the remaining time.
    val timeLeft = DateTimeUtils.getPromotionTimeLeft(promotion.endTime)

    // Only Auction shows a store name. A null seller, a null name or an empty name all give null,
    // which drops both the name and the divider below.
    val storeName = when (property) {
        MNCAppProperty.Auction -> promotion.seller?.storeName?.takeIf { it.isNotEmpty() }
        else -> null
    }

    Row(
        modifier.wrapContentWidth(),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Using also keeps the name and the divider together, so the divider never appears without
        // a name before it.
        storeName?.also {
            Text(
                it,
                modifier = Modifier.wrapContentWidth(),
                style = TextStyle(
                    fontSize = 12.sp,
                    lineHeight = 16.sp,
                    color = MNCTheme.colors.textSecondary
                ),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )

            // A 1dp by 12dp line serves as a vertical separator about as tall as the 12sp text.
            Divider(
                Modifier.size(1.dp, 12.dp),
                color = MNCTheme.colors.textSecondary
            )
        }

        // Row measures this weighted text after the store name, so it gets at most the width left
        // over. With fill = false it is not stretched to fill that width, and maxLines keeps it to
        // one line.
        Text(
            timeLeft.text,
            modifier = Modifier
                .wrapContentWidth()
                .weight(1.0f, fill = false),
            maxLines = 1,
            style = TextStyle(
                color = timeLeft.color,
                fontSize = 12.sp,
                lineHeight = 16.sp
            )
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun AucPromotionTimeLeftTextPreview() {
    val property = MNCAppProperty.Auction
    MNCTheme(property) {
        PromotionTimeLeftText(
            property = property,
            promotion = MNCPromotion(
                endTime = System.currentTimeMillis() + TimeUnit.HOURS.toMillis(3),
                seller = MNCSeller.buildSeller {
                    id = "123"
                    name =  "ABC 正品代購"
                }
            )
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun SasPromotionTimeLeftTextPreview() {
    // No seller is given, and Sas never shows a store name anyway, so only the time text appears.
    val property = MNCAppProperty.Sas
    MNCTheme(property) {
        PromotionTimeLeftText(
            property = property,
            promotion = MNCPromotion(
                endTime = System.currentTimeMillis() + TimeUnit.DAYS.toMillis(3)
            )
        )
    }
}
