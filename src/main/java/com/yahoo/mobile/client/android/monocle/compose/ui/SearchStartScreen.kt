/*
 * Builds the search start screen in Compose: SearchStartScreen collects four lists from
 * SearchStartViewModel and stacks the history, recently viewed, smart keyword and you-may-like
 * sections in one vertically scrolling column. Each section composable returns before drawing
 * anything when its list is empty, so it emits no header and no content, and the column's spacing
 * closes around it. Non-empty sections are wrapped in SearchStartSection with a resolved title,
 * and the screen's click callbacks are passed down unchanged. onScreenFocused is called on every
 * touch-down anywhere on the screen and again each time a scroll starts. Each preview stores the
 * application context in ContextRegistry before it composes sections that resolve their text
 * through string().
 */
package com.yahoo.mobile.client.android.monocle.compose.ui

import android.content.res.Configuration
import android.widget.ImageView
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.adapter.presenter.ProductImagePresentSpecFactory
import com.yahoo.mobile.client.android.monocle.adapter.presenter.ProductPricePresentSpecFactory
import com.yahoo.mobile.client.android.monocle.compose.preview.MNCProductPreviewProvider
import com.yahoo.mobile.client.android.monocle.compose.preview.SuggestionItemPreviewProvider
import com.yahoo.mobile.client.android.monocle.compose.theme.MNCTheme
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.model.MNCSuggestionType
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSuggestionItemData
import com.yahoo.mobile.client.android.monocle.viewmodel.SearchStartViewModel
import java.lang.ref.WeakReference

/**
 * Renders the recently viewed row in light and dark modes from one preview product.
 */
@Preview(name = "Light", showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(name = "Dark", showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_YES, backgroundColor = 0xFF101518)
@Composable
private fun RecentlyViewedSectionPreview(
    @PreviewParameter(provider = MNCProductPreviewProvider::class) product: MNCProduct,
) {
    // Runs on every preview composition, before the theme and sections are built; the
    // WeakReference keeps the registry from holding the context strongly.
    ContextRegistry.applicationContextRef = WeakReference(LocalContext.current.applicationContext)
    val property = MNCAppProperty.Sas
    MNCTheme(property) {
        val conditionData = MNCSearchConditionData()
        // Five copies match RecentlyViewedSection's default maxItemCount of 5, so every entry is
        // drawn and none is cut by take().
        val browsedProducts = List(5) { product }
        RecentlyViewedSection(
            property = property,
            conditionData = conditionData,
            browsedProducts = browsedProducts
        )
    }
}

@Preview(name = "Light", showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(name = "Dark", showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_YES, backgroundColor = 0xFF101518)
@Composable
private fun HistoryKeywordSectionPreview() {
    // Same context setup as the other previews, done before string() is called for the section
    // title.
    ContextRegistry.applicationContextRef = WeakReference(LocalContext.current.applicationContext)
    MNCTheme(MNCAppProperty.Sas) {
        HistoryKeywordSection(
            items = SuggestionItemPreviewProvider(
                type = MNCSuggestionType.PopularKeyword
            ).values.toList()
        )
    }
}

@Preview(name = "Light", showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(name = "Dark", showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_YES, backgroundColor = 0xFF101518)
@Composable
private fun SmartKeywordSectionPreview() {
    // Reuses the popular-keyword preview items, so this preview differs from the history one only
    // in title, action and delete handling.
    ContextRegistry.applicationContextRef = WeakReference(LocalContext.current.applicationContext)
    MNCTheme(MNCAppProperty.Sas) {
        SmartKeywordSection(
            items = SuggestionItemPreviewProvider(
                type = MNCSuggestionType.PopularKeyword
            ).values.toList()
        )
    }
}

@Preview(name = "Light", showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(name = "Dark", showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_YES, backgroundColor = 0xFF101518)
@Composable
private fun YouMayLikeSectionPreview() {
    // The property is kept in a local because it is passed to both MNCTheme and YouMayLikeSection;
    // with Sas the non-Auction title is shown.
    ContextRegistry.applicationContextRef = WeakReference(LocalContext.current.applicationContext)
    val property = MNCAppProperty.Sas
    MNCTheme(property) {
        YouMayLikeSection(
            property = property,
            items = SuggestionItemPreviewProvider(
                type = MNCSuggestionType.PopularKeyword
            ).values.toList()
        )
    }
}

/**
 * Draws one suggestion as a bordered card with a square image above a single centred label; the
 * whole card, not just the image, triggers onItemClick.
 */
@Composable
private fun YouMayLikeItem(
    item: MNCSuggestionItemData,
    modifier: Modifier = Modifier,
    onItemClick: () -> Unit = {},
) {
    // The shape gives the card its clip; the border builds its own RoundedCornerShape with the
    // same 8dp radius, so the two corners line up.
    val shape = RoundedCornerShape(8.dp)
    Card(
        modifier = modifier
            .border(1.dp, MNCTheme.colors.singleLinePrimary, RoundedCornerShape(8.dp))
            .clickable(onClick = onItemClick),
        shape = shape
    ) {
        Box(
            modifier = Modifier.background(MNCTheme.colors.backgroundLevel2),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier
                    .padding(8.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // aspectRatio(1f) makes the image as tall as the padded column is wide, so each
                // image in a three-column row is a square about a third of the row width.
                UriImage(
                    url = item.imageUrl,
                    scaleType = ImageView.ScaleType.CENTER_CROP,
                    modifier = Modifier
                        .aspectRatio(1f)
                        .clip(RoundedCornerShape(8.dp))
                )
                // The 20dp minimum keeps the label area one line tall even when the text is empty,
                // so cards without a name do not shrink.
                Box(
                    modifier = Modifier.defaultMinSize(minHeight = 20.dp),
                    contentAlignment = Alignment.Center
                ) {
                    // maxLines 1 with an ellipsis truncates long names instead of wrapping them,
                    // which keeps labels in a row the same height.
                    Text(
                        modifier = Modifier.wrapContentSize(),
                        text = item.displayPrimaryText,
                        style = TextStyle(
                            color = MNCTheme.colors.textPrimary,
                            fontSize = 14.sp,
                            lineHeight = 20.sp,
                            textAlign = TextAlign.Center
                        ),
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                }
            }
        }
    }
}

/**
 * Shows at most six suggestions in rows of three, with a refresh action in the section header.
 */
@Composable
private fun YouMayLikeSection(
    property: MNCAppProperty,
    items: List<MNCSuggestionItemData>,
    onItemClick: (MNCSuggestionItemData) -> Unit = { _ -> },
    onRefreshClick: () -> Unit = {},
) {
    // With no items the header and its refresh action are not shown either, so onRefreshClick
    // cannot be reached from an empty section.
    if (items.isEmpty()) {
        return
    }
    // Only Auction uses the top-keywords title; every other property gets the you-may-like title,
    // while the refresh label is the same for all.
    val title = when (property) {
        MNCAppProperty.Auction -> string(R.string.ymnc_search_start_top_keywords)
        else -> string(R.string.ymnc_search_start_you_may_like)
    }
    SearchStartSection(
        title = title,
        actionLabel = string(R.string.ymnc_search_start_you_may_like_refresh),
        onActionClick = onRefreshClick
    ) {
        Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
            // For example, 8 items are cut to 6 and become two rows of 3, while 4 items give a row
            // of 3 and a row of 1.
            items
                .take(6)
                .chunked(3)
                .forEach { dataList ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(IntrinsicSize.Max),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.Top
                    ) {
                        dataList.forEach { data ->
                            YouMayLikeItem(
                                item = data,
                                modifier = Modifier
                                    .weight(1f)
                                    .fillMaxHeight(),
                                onItemClick = { onItemClick(data) }
                            )
                        }
                        // fill the remaining slots so every row keeps three columns
                        for (index in 0 ..< (3 - dataList.size))
                            // A row holding 1 item gets 2 spacers of weight 1, so the single card
                            // still takes a third of the width instead of the full row.
                            Spacer(modifier = Modifier.weight(1f))
                    }
                }
        }
    }
}

/**
 * Builds image and price specs through the factories for the given property, then shows the spec's
 * image URL and price1 under a clickable column.
 */
@Composable
private fun RecentlyViewedItem(
    property: MNCAppProperty,
    conditionData: MNCSearchConditionData,
    product: MNCProduct,
    modifier: Modifier = Modifier,
    onProductClick: (MNCProduct) -> Unit = {},
) {
    // The CENTER_CROP scale type goes into the factory and is read back from the resulting spec,
    // so the spec decides the final scale type.
    val imagePresent = ProductImagePresentSpecFactory(
        property = property,
        scaleType = ImageView.ScaleType.CENTER_CROP
    ).create(conditionData, product)
    val pricePresent = ProductPricePresentSpecFactory(property).create(product)
    Column(
        modifier = modifier
            .wrapContentSize()
            .clickable { onProductClick(product) },
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start
    ) {
        UriImage(
            modifier = Modifier
                .aspectRatio(1f)
                .clip(RoundedCornerShape(8.dp)),
            url = imagePresent.product.imageUrl,
            scaleType = imagePresent.scaleType
        )
        Text(
            text = pricePresent.price1,
            style = TextStyle(
                color = MNCTheme.colors.textPrimary,
                fontSize = 12.sp,
                lineHeight = 16.sp
            )
        )
    }
}

/**
 * Shows up to maxItemCount browsed products side by side in one row, with no header action.
 */
@Composable
private fun RecentlyViewedSection(
    property: MNCAppProperty,
    conditionData: MNCSearchConditionData,
    browsedProducts: List<MNCProduct>,
    maxItemCount: Int = 5,
    onProductClick: (MNCProduct) -> Unit = {},
) {
    // An empty history hides the title as well.
    if (browsedProducts.isEmpty()) {
        return;
    }
    SearchStartSection(
        title = string(R.string.ymnc_search_start_recently_viewed),
    ) {
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Every item has weight 1 and no spacers are added, so the row is split evenly among
            // however many products are shown: 3 products each get a third, 5 each get a fifth.
            browsedProducts.take(maxItemCount).forEach { product ->
                RecentlyViewedItem(
                    property = property,
                    conditionData = conditionData,
                    product = product,
                    modifier = Modifier.weight(1f),
                    onProductClick = onProductClick
                )
            }
        }
    }
}

/**
 * Lays out promotion suggestions in a flow row; unlike the history section it has no header action
 * and does not enable delete.
 */
@Composable
private fun SmartKeywordSection(
    items: List<MNCSuggestionItemData>,
    onItemClick: (MNCSuggestionItemData) -> Unit = {},
) {
    if (items.isEmpty()) {
        return;
    }
    SearchStartSection(
        title = string(R.string.ymnc_search_start_smart_keyword)
    ) {
        SearchStartSuggestionFlowRow(
            items = items,
            onItemClick = onItemClick
        )
    }
}

/**
 * Shows search history in a flow row with a trash-can header action that calls onClearClick, and
 * it is the only section here that passes enableDelete = true.
 */
@Composable
private fun HistoryKeywordSection(
    items: List<MNCSuggestionItemData>,
    onItemClick: (MNCSuggestionItemData) -> Unit = {},
    onClearClick: () -> Unit = {},
) {
    if (items.isEmpty()) {
        return
    }
    SearchStartSection(
        title = string(R.string.ymnc_search_start_history),
        icon = R.drawable.mango_trash_can,
        onActionClick = onClearClick
    ) {
        SearchStartSuggestionFlowRow(
            items = items,
            enableDelete = true,
            onItemClick = onItemClick
        )
    }
}

/**
 * Entry composable: it reads the property and condition data straight from the view model and
 * forwards every click to the caller's callbacks.
 */
@Composable
fun SearchStartScreen(
    viewModel: SearchStartViewModel,
    onClearHistoryClick: () -> Unit = {},
    onSuggestionItemClick: (MNCSuggestionItemData) -> Unit = {},
    onProductClick: (MNCProduct) -> Unit = {},
    onRefreshYouMayLikeClick: () -> Unit = {},
    onScreenFocused: () -> Unit = {},
) {
    // Because the initial value is an empty list, each section stays hidden until its flow emits a
    // non-empty list.
    val historyItems by viewModel.historyItems.collectAsState(initial = emptyList())
    val browsedProducts by viewModel.browsedProducts.collectAsState(initial = emptyList())
    val promotionItems by viewModel.promotionItems.collectAsState(initial = emptyList())
    val youMayLikeItems by viewModel.youMayLikeItems.collectAsState(initial = emptyList())

    val scrollState = rememberScrollState()
    // derivedStateOf makes readers of isScrolling react only when the boolean flips, not on every
    // scroll frame; keying on scrollState rebuilds it if the state object changes.
    val isScrolling by remember(scrollState) {
        derivedStateOf { scrollState.isScrollInProgress }
    }
    Surface(
        modifier = Modifier
            .fillMaxSize()
            .pointerInput(Unit, {
                // pointerInput(Unit) keeps one gesture loop for as long as the modifier exists;
                // requireUnconsumed = false lets it see touch-downs that child clickables have
                // already consumed, and since it consumes nothing itself those children still
                // receive the events.
                awaitEachGesture {
                    awaitFirstDown(requireUnconsumed = false)
                    onScreenFocused()
                }
            }),
        color = MNCTheme.colors.backgroundLevel2
    ) {
        // Padding comes before verticalScroll, so the 12dp bottom gap sits outside the scrolling
        // content rather than at the end of it.
        Column(
            modifier = Modifier
                .padding(bottom = 12.dp)
                .background(MNCTheme.colors.backgroundLevel2)
                .verticalScroll(scrollState),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // The sections always appear in this order, and hidden ones take no space, so the 8dp
            // spacing applies only between sections that are drawn.
            HistoryKeywordSection(
                items = historyItems,
                onItemClick = onSuggestionItemClick,
                onClearClick = onClearHistoryClick,
            )
            RecentlyViewedSection(
                property = viewModel.property,
                conditionData = viewModel.conditionData,
                browsedProducts = browsedProducts,
                onProductClick = onProductClick,
            )
            SmartKeywordSection(
                items = promotionItems,
                onItemClick = onSuggestionItemClick
            )
            YouMayLikeSection(
                property = viewModel.property,
                items = youMayLikeItems,
                onItemClick = onSuggestionItemClick,
                onRefreshClick = onRefreshYouMayLikeClick
            )
        }
    }

    // The effect restarts each time isScrolling changes and calls onScreenFocused only on the
    // switch to true, so it fires once per scroll start, not once per frame.
    LaunchedEffect(isScrolling) {
        if (isScrolling) {
            onScreenFocused()
        }
    }
}
