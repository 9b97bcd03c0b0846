/*
 * Draws one subtitle row for a product: the subtitle text, then an optional store badge icon, then
 * an optional store-rating tag on a rounded background. The items sit 4dp apart and are centered
 * vertically. Every element is driven by a ProductSubTitlePresentSpec. A null subtitle suppresses
 * the whole row, even when a badge or rating is set. The caller's modifier applies to the row,
 * which keeps a minimum height of 18dp.
 */
package com.yahoo.mobile.client.android.monocle.compose.ui

import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.adapter.presenter.ProductSubTitlePresentSpec
import com.yahoo.mobile.client.android.monocle.compose.theme.MNCTheme
import com.yahoo.mobile.client.android.monocle.compose.theme.colors.AucSub

@Composable
fun ProductSubtitle(spec: ProductSubTitlePresentSpec, modifier: Modifier = Modifier) {
    spec.subtitle?.let { subtitle ->
        Row(
            modifier = modifier.defaultMinSize(minHeight = 18.dp),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // With weight(1f, fill = false), the subtitle takes only the width it needs but can
            // shrink when space runs out. A long subtitle is therefore cut to one ellipsized line
            // while the items after it stay visible.
            Text(
                text = subtitle,
                modifier = Modifier
                    .wrapContentSize()
                    .weight(1f, fill = false),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MNCTheme.Item.subtitle,
            )

            // The badge is decorative, so it has no content description, and it is always tinted
            // AucSub.
            if (spec.showStoreBadge) {
                Icon(
                    painter = painterResource(R.drawable.ymnc_vt_icon_store_badge),
                    contentDescription = null,
                    modifier = Modifier.wrapContentSize(),
                    tint = AucSub,
                )
            }

            // Row measures unweighted children such as this tag and the badge before the weighted
            // subtitle. They claim their width first, and the subtitle gets what remains.
            spec.storeRating?.let { storeRating ->
                Box(
                    modifier = Modifier
                        .wrapContentSize()
                        .background(MNCTheme.colors.scoreTagBg, RoundedCornerShape(6.dp))
                ) {
                    Text(
                        text = storeRating,
                        modifier = Modifier.padding(horizontal = 4.dp),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = MNCTheme.Item.storeRating,
                    )
                }
            }
        }
    }
}

/**
 * Each preview is rendered twice, in light and night mode, with an explicit dark background for
 * night so night colors show against a dark surface.
 */
@Preview(showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_NO, name = "Light")
@Preview(showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_YES, name = "Night", backgroundColor = 0xFF101518)
@Composable
private fun AuctionPreview() {
    MNCTheme(property = MNCAppProperty.Auction) {
    }
}

@Preview(showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_NO, name = "Light")
@Preview(showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_YES, name = "Night", backgroundColor = 0xFF101518)
@Composable
private fun SasPreview() {
    MNCTheme(property = MNCAppProperty.Sas) {
    }
}
