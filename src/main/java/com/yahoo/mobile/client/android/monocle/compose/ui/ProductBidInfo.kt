/*
 * Renders a 40dp-tall row that shows a product's bid count and, when asked, an auction tag with
 * the time left. One flag, showTimeLeft, is read once from the optional time-left spec. It
 * switches the rounded themed background, the bold tag label, the time-left text and the trailing
 * spacer on or off together. The bid count text sits inside that same row, so it lands inside the
 * rounded box whenever the tag is shown. Two previews render light and night variants: one with
 * the bid count only, and one with time left enabled under the Auction app property.
 */
package com.yahoo.mobile.client.android.monocle.compose.ui

import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.adapter.presenter.ProductBidCountPresentSpec
import com.yahoo.mobile.client.android.monocle.adapter.presenter.ProductTimeLeftPresentSpec
import com.yahoo.mobile.client.android.monocle.compose.theme.MNCTheme

@Composable
fun ProductBidInfo(
    bidCountSpec: ProductBidCountPresentSpec,
    timeLeftSpec: ProductTimeLeftPresentSpec? = null,
    modifier: Modifier = Modifier
) {
    // A null spec counts as hidden, so callers that pass only a bid count get a plain row with no
    // tag styling at all.
    val showTimeLeft = timeLeftSpec?.showTimeLeft ?: false
    Box(
        modifier = modifier.height(40.dp),
        contentAlignment = Alignment.CenterStart,
    ) {
        // The background modifier sits on the Row rather than on the tag Text, so it spans the
        // tag, the time-left text and the bid count. When the flag is off, the row gets an empty
        // Modifier instead.
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
            modifier = if (showTimeLeft) Modifier.background(
                color = MNCTheme.colors.tagWithRuleBg,
                shape = RoundedCornerShape(4.dp)
            ) else Modifier
        ) {
            if (showTimeLeft) {
                Text(
                    text = stringResource(R.string.ymnc_search_tag_bid),
                    style = TextStyle(
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Bold,
                        color = MNCTheme.colors.tagWithRuleText
                    ),
                    modifier = Modifier.padding(horizontal = 4.dp, vertical = 2.dp)
                )
                // The null check repeats here because the compiler cannot narrow timeLeftSpec
                // through the derived showTimeLeft boolean, even though that flag is true only
                // when the spec is non-null.
                timeLeftSpec?.let {
                    ProductTimeLeftText(it)
                }
            }
            // A null text skips the count entirely. If showTimeLeft is also false, the row is
            // empty, but the outer Box still takes its 40dp height.
            bidCountSpec.text?.let {
                Text(
                    text = it,
                    style = TextStyle(
                        fontSize = 12.sp,
                        color = MNCTheme.colors.textSecondary
                    )
                )
            }
            // The 4dp gap after the count keeps the rounded background from ending flush against
            // the text, matching the 4dp horizontal padding on the tag label.
            if (showTimeLeft) {
                Spacer(modifier = Modifier.width(4.dp))
            }
        }
    }
}

@Preview(
    name = "Light",
    showBackground = true,
    uiMode = Configuration.UI_MODE_NIGHT_NO
)
@Preview(
    name = "Night",
    showBackground = true,
    backgroundColor = 0xFF101518,
    uiMode = Configuration.UI_MODE_NIGHT_YES
)
@Composable
private fun BuyCountPreview() {
    MNCTheme {
        ProductBidInfo(ProductBidCountPresentSpec("5 bids"))
    }
}

@Composable
@Preview(
    name = "Light",
    showBackground = true,
    uiMode = Configuration.UI_MODE_NIGHT_NO
)
@Preview(
    name = "Night",
    showBackground = true,
    backgroundColor = 0xFF101518,
    uiMode = Configuration.UI_MODE_NIGHT_YES
)
private fun BidCountWithTimeLeftPreview() {
    MNCTheme(
        MNCAppProperty.Auction
    ) {
        // A remainTime of 0L still exercises the tag, background and spacer path, since visibility
        // depends only on showTimeLeft.
        ProductBidInfo(ProductBidCountPresentSpec("5 bids"), ProductTimeLeftPresentSpec(showTimeLeft = true, remainTime = 0L))
    }
}
