/*
 * Shows a product's rating and sales figures in one row: a star icon, the rating value and rating
 * count, then a sales text. The rating part appears only when both rating and ratingCount are
 * non-null. The sales text appears only when formatting salesCount yields a string. A thin divider
 * is placed between the two parts only when both are shown.
 */
package com.yahoo.mobile.client.android.monocle.compose.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.adapter.presenter.ProductRatingsAndSalesPresentSpec
import com.yahoo.mobile.client.android.monocle.compose.theme.MNCTheme
import com.yahoo.mobile.client.android.monocle.compose.theme.colors.DirtySeagull
import com.yahoo.mobile.client.android.monocle.util.StringUtils

@Composable
fun ProductRatingsAndSales(spec: ProductRatingsAndSalesPresentSpec,
                           modifier: Modifier = Modifier) {
    // A null salesCount gives a null string. Otherwise StringUtils.getSalesCountString formats the
    // count converted to Int, using minSalesCountToShow. A null result hides both the sales text
    // and the divider.
    val salesCountString =
        spec.salesCount?.let { StringUtils.getSalesCountString(it.toInt(), spec.minSalesCountToShow) }
    // Repeats the two visibility tests below, so the divider appears only between two visible
    // parts. For example, rating and ratingCount set but salesCount null gives no divider and no
    // sales text.
    val showDivider =
        spec.rating != null && spec.ratingCount != null && salesCountString != null
    // The minimum height keeps the row at least 18dp tall, even when neither part is shown.
    Row(
        modifier = modifier.defaultMinSize(minHeight = 18.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (spec.rating != null && spec.ratingCount != null) {
            // The star icon has no content description, so accessibility services ignore it.
            Image(painter = painterResource(id = R.drawable.ymnc_icon_star),
                contentDescription = null)

            Text(
                text = spec.rating.toString(),
                modifier = Modifier
                    .padding(start = 2.dp)
                    .wrapContentSize(),
                style = TextStyle(color = MNCTheme.colors.textPrimary,
                    fontSize = 12.sp)
            )

            // The count is inserted into the ymnc_item_rating_count string resource in smaller,
            // secondary-coloured text.
            Text(
                text = stringResource(R.string.ymnc_item_rating_count,
                    spec.ratingCount ?: 0),
                modifier = Modifier
                    .padding(start = 2.dp),
                style = TextStyle(color = MNCTheme.colors.textSecondary,
                    fontSize = 11.sp)
            )
        }

        if (showDivider) {
            // The divider is 1dp thick and 8dp tall, with 4dp of padding on each side.
            VerticalDivider(modifier = Modifier
                .height(8.dp)
                .padding(horizontal = 4.dp), thickness = 1.dp, color = DirtySeagull)
        }

        if (salesCountString != null) {
            // The formatted sales string is placed into the ymnc_item_sale_amount resource and
            // kept to one line, ellipsized if too long.
            Text(
                text = stringResource(R.string.ymnc_item_sale_amount, salesCountString),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = TextStyle(color = MNCTheme.colors.textSecondary,
                    fontSize = 11.sp)
            )
        }
    }
}

/**
 * One preview is rendered for each spec that RatingAndSalesSpecPreviewProvider supplies.
 */
@Preview(showBackground = true)
@Composable
private fun RatingsAndSalesPreview(
    @PreviewParameter(
        provider = RatingAndSalesSpecPreviewProvider::class
    ) spec: ProductRatingsAndSalesPresentSpec
) {
    MNCTheme {
        ProductRatingsAndSales(spec)
    }
}
