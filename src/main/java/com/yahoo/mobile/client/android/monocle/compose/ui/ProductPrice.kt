/*
 * Renders a product's price as one horizontal row of three texts, all read from a
 * ProductPricePresentSpec: the main price, an optional hint and an optional second price. A null
 * hint or second price is still laid out, but as empty text. The second price can be drawn struck
 * through, controlled by the spec's strikePrice2 flag.
 */
package com.yahoo.mobile.client.android.monocle.compose.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.yahoo.mobile.client.android.monocle.adapter.presenter.ProductPricePresentSpec
import com.yahoo.mobile.client.android.monocle.compose.theme.MNCTheme

@Composable
fun ProductPrice(priceSpec: ProductPricePresentSpec, modifier: Modifier = Modifier) {
    Row(modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically) {
        // Each text sizes to its own content and wraps to at most two lines before ellipsizing.
        Text(
            text = priceSpec.price1,
            modifier = Modifier.wrapContentSize(),
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            style = MNCTheme.Item.price1
        )
        Text(
            text = priceSpec.priceHint.orEmpty(),
            modifier = Modifier.wrapContentSize(),
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            style = MNCTheme.Item.priceHint
        )
        // Only the second price gets 4dp start padding to separate it from the texts before it.
        // Its theme style is copied with a line-through when strikePrice2 is true, and with a null
        // decoration otherwise.
        Text(
            text = priceSpec.price2.orEmpty(),
            modifier = Modifier
                .wrapContentSize()
                .padding(start = 4.dp),
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            style = MNCTheme.Item.price2.copy(
                textDecoration = if (priceSpec.strikePrice2) TextDecoration.LineThrough else null,
            )
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun ProductPricePreview() {
    MNCTheme {
        // A null hint renders as empty middle text, and with strikePrice2 false the $16.50 price
        // is not struck through.
        ProductPrice(priceSpec = ProductPricePresentSpec(price1 = "$19.99",
            priceHint = null,
            price2 = "$16.50",
            strikePrice2 = false))
    }
}
