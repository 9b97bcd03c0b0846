/*
 * Renders a product's smart-collection card in Compose, with a layout chosen by display mode and
 * by how many theme sets are shown. MNCSmartCollectionDd counts the product's theme sets, builds a
 * present spec through the item builder and makes the whole card clickable. SmartCollectionDd then
 * takes that many theme sets from the spec's style and drops the card if any of them fails
 * hasImage. It sends one set to a layered single-set layout and several sets to the grid or list
 * containers. The list and single-set layouts measure their own height with onGloballyPositioned
 * into remembered state, which sizes the background image on the next composition; Hint, Title and
 * BackgroundImage are shared by every variant.
 */
package com.yahoo.mobile.client.android.monocle.compose.ui.dd

import android.content.res.Configuration.UI_MODE_NIGHT_NO
import android.widget.ImageView
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.adapter.presenter.SmartCollectionDdPresentSpec
import com.yahoo.mobile.client.android.monocle.compose.MNCItemBuilder
import com.yahoo.mobile.client.android.monocle.compose.theme.MNCTheme
import com.yahoo.mobile.client.android.monocle.compose.theme.colors.Batcave
import com.yahoo.mobile.client.android.monocle.compose.ui.PhotoGrid
import com.yahoo.mobile.client.android.monocle.compose.ui.UriImage
import com.yahoo.mobile.client.android.monocle.compose.util.toColor
import com.yahoo.mobile.client.android.monocle.model.MNCDisplayMode
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.model.MNCSmartCollection
import com.yahoo.mobile.client.android.monocle.model.MNCSmartCollectionTheme
import com.yahoo.mobile.client.android.monocle.model.MNCSmartCollectionThemeSet
import com.yahoo.mobile.client.android.monocle.model.getTitle
import com.yahoo.mobile.client.android.monocle.model.hasImage
import java.lang.ref.WeakReference

/**
 * Stacks grid-mode cards vertically in a column at least 300dp tall; only sizes 2, 3 and 4 have a
 * branch, so any other count leaves the column empty.
 */
@Composable
private fun GridContent(
    list: List<MNCSmartCollectionThemeSet>,
    modifier: Modifier = Modifier
) {
    val density = LocalDensity.current
    val cardHeight = remember { mutableStateOf(0.0.dp) }
    val onPositioned = remember(density) {
        { layoutCoordinates: LayoutCoordinates ->
            cardHeight.value = with(density) { layoutCoordinates.size.height.toDp() }
        }
    }

    Column(
        modifier = modifier
            .defaultMinSize(minHeight = 300.dp)
            .onGloballyPositioned(onPositioned),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Each branch picks the card type and grid shape: two sets give two full-width grid cards
        // with two portrait images each, three sets give three list-style rows, and four sets give
        // a two-by-two grid.
        when (list.size) {
            2 -> {
                // Both cards take weight(1f) in the column, so they split its height evenly; the
                // portrait grid with aspect ratio 2f shows two images per card.
                list.forEach { themeSet ->
                    val theme = themeSet.selectRandomTheme()
                    GridThemeCard(
                        title = themeSet.getTitle(),
                        imageUrls = themeSet.productImages,
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(1f),
                        bgImageUrl = theme.imgCell,
                        imageCount = 2,
                        photoGridIsLandscape = false,
                        photoGridAspectRatio = 2f,
                        imagePadding = 4.dp,
                        titleStyle = MNCTheme.SmartCollection.Title.medium,
                        hintColor = theme.colorText?.toColor()
                    )
                }
            }

            // Each row gets only the first product image, because ListThemeCard shows a single
            // 77dp thumbnail.
            3 -> {
                list.forEach { themeSet ->
                    val theme = themeSet.selectRandomTheme()
                    ListThemeCard(
                        title = themeSet.getTitle(),
                        imageUrls = themeSet.productImages.take(1),
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(1f),
                        bgImageUrl = theme.imgCell,
                        hintColor = theme.colorText?.toColor()
                    )
                }
            }

            4 -> {
                // Two rows of two cards each
                list.chunked(2).forEach { chunks ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(1f),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        // chunked(2) on a four-element list gives two pairs, so each Row holds two
                        // cards that split its width through weight(1f), and each card shows one
                        // landscape image.
                        chunks.forEach { themeSet ->
                            val theme = themeSet.selectRandomTheme()
                            GridThemeCard(
                                title = themeSet.getTitle(),
                                imageUrls = themeSet.productImages,
                                modifier = Modifier.weight(1f),
                                bgImageUrl = theme.imgCell,
                                imageCount = 1,
                                photoGridIsLandscape = true,
                                textHorizontalPadding = 4.dp,
                                hintColor = theme.colorText?.toColor()
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Layers a background image under a column that holds a photo grid and then a hint and title. It
 * takes its weight and size from the caller through modifier and is filled with fillMaxSize. Its
 * defaults are four images in a square landscape grid with no padding around the grid.
 */
@Composable
private fun GridThemeCard(
    title: String,
    imageUrls: List<String>,
    modifier: Modifier = Modifier,
    textContentModifier: Modifier = Modifier.fillMaxSize(),
    bgImageModifier: Modifier = Modifier,
    bgImageUrl: String? = null,
    bgContentScale: ContentScale = ContentScale.Crop,
    imageCount: Int = 4,
    imagePadding: Dp = 0.dp,
    textHorizontalPadding: Dp = 8.dp,
    textVerticalPadding: Dp = 12.dp,
    photoGridAspectRatio: Float = 1f,
    photoGridIsLandscape: Boolean = true,
    titleStyle: TextStyle = MNCTheme.SmartCollection.Title.default,
    hintColor: Color? = null,
) {
    Card(modifier = modifier.fillMaxSize(), shape = RectangleShape) {
        Box(contentAlignment = Alignment.TopStart) {
            // Drawn first inside the Box, so it sits beneath the column; its size comes only from
            // bgImageModifier, which ListContent sets to the measured card height.
            BackgroundImage(bgImageUrl, bgImageModifier, bgContentScale)
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(imagePadding),
                    contentAlignment = Alignment.TopStart
                ) {
                    PhotoGrid(
                        urls = imageUrls,
                        imgCount = imageCount,
                        isLandscape = photoGridIsLandscape,
                        aspectRatio = photoGridAspectRatio
                    )
                }

                // textContentModifier defaults to fillMaxSize, which centres the hint and title in
                // the space left under the grid; ListContent passes fillMaxWidth plus
                // wrapContentHeight, so the text block is only as tall as its content.
                Column(
                    modifier = textContentModifier,
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Vertical spacing comes from the hint's top padding and the title's bottom
                    // padding, and only the title gets horizontal padding.
                    Hint(modifier = Modifier.padding(top = textVerticalPadding), hintColor)
                    Title(
                        title = title,
                        modifier = Modifier.padding(
                            start = textHorizontalPadding,
                            end = textHorizontalPadding,
                            bottom = textVerticalPadding
                        ),
                        style = titleStyle
                    )
                }
            }
        }
    }
}

/**
 * A one-line localized label; when the theme has no colorText, the caller passes null and the text
 * falls back to Batcave.
 */
@Composable
private fun Hint(modifier: Modifier = Modifier, color: Color? = null) {
    Text(
        text = stringResource(R.string.ymnc_smart_collection_for_you),
        modifier = modifier,
        color = color ?: Batcave,
        fontSize = 12.sp,
        textAlign = TextAlign.Center,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1
    )
}

/**
 * Places list-mode cards side by side in one Row, each with weight(1f), so the cards share the row
 * width equally. All cards in the row share the same grid settings, which are chosen by count
 * before the Row is built. Three sets add 8dp around a single image, two sets show two portrait
 * images at ratio 2f, and any other count keeps one square landscape image with no padding.
 */
@Composable
private fun ListContent(list: List<MNCSmartCollectionThemeSet>, modifier: Modifier = Modifier) {
    val density = LocalDensity.current
    // Measured card height, used to size every card's background image
    val cardHeight = remember { mutableStateOf(0.0.dp) }
    var photoGridIsLandscape = true
    var photoGridAspectRatio = 1f
    var imageCount = 1
    var imagePadding = 0.dp

    when (list.size) {
        3 -> {
            imagePadding = 8.dp
        }

        2 -> {
            photoGridIsLandscape = false
            photoGridAspectRatio = 2f
            imageCount = 2
        }
    }

    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        list.forEach { themeSet ->
            val theme = remember(themeSet) { themeSet.selectRandomTheme() }
            // Every card writes into the one shared cardHeight, so the stored value is whichever
            // card was positioned last. In pixels converted by density, a card 600px tall at
            // density 3 gives 200dp.
            val onPositioned = remember(density) {
                { layoutCoordinates: LayoutCoordinates ->
                    cardHeight.value = with(density) { layoutCoordinates.size.height.toDp() }
                }
            }

            GridThemeCard(
                title = themeSet.getTitle(),
                imageUrls = themeSet.productImages,
                modifier = Modifier
                    .weight(1f)
                    .onGloballyPositioned(onPositioned),
                textContentModifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight(),
                bgImageUrl = theme.imgCell,
                bgImageModifier = Modifier.height(cardHeight.value),
                imageCount = imageCount,
                photoGridIsLandscape = photoGridIsLandscape,
                photoGridAspectRatio = photoGridAspectRatio,
                imagePadding = imagePadding,
                titleStyle = MNCTheme.SmartCollection.Title.medium,
                hintColor = theme.colorText?.toColor()
            )
        }
    }
}

/**
 * Lays out one row with a 77dp square thumbnail on the left and the hint and title centred in the
 * rest of the width. The background is drawn underneath, and the Box wraps its content height.
 * GridContent uses it for the three-set case.
 */
@Composable
private fun ListThemeCard(
    title: String,
    imageUrls: List<String>,
    modifier: Modifier = Modifier,
    bgImageUrl: String? = null,
    titleStyle: TextStyle = MNCTheme.SmartCollection.Title.default,
    hintColor: Color? = null,
) {
    Box(modifier = modifier.wrapContentHeight(), contentAlignment = Alignment.TopStart) {
        // No modifier is passed here, so the background takes no explicit size from this card.
        BackgroundImage(bgImageUrl)
        Row(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 8.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            PhotoGrid(
                urls = imageUrls,
                modifier = Modifier.size(77.dp),
                imgCount = 1,
                aspectRatio = 1f,
            )

            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(start = 8.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Hint(color = hintColor)
                Title(title, style = titleStyle)
            }
        }
    }
}

/**
 * Public entry point. It emits nothing when the product has no smart collection, no theme sets or
 * an empty list, because itemCount then comes out as 0.
 */
@Composable
fun MNCSmartCollectionDd(
    builder: MNCItemBuilder,
    product: MNCProduct,
    modifier: Modifier = Modifier,
    displayMode: MNCDisplayMode,
    onItemClick: (smartCollection: MNCSmartCollection) -> Unit = { _ -> }
) {
    val itemCount = product.smartCollection?.themeSets?.size ?: 0
    if (itemCount == 0) {
        return
    }

    // The spec is built from the product. Its theme sets are later cut to itemCount, so the card
    // never shows more sets than the product holds.
    val spec = builder.itemSpecFactory.createSmartCollectionDdSpec(product = product)
    // Keyed on product and onItemClick, so the same lambda is reused while both stay unchanged. If
    // smartCollection is null when the card is clicked, the callback is not invoked.
    val onClick = remember(product, onItemClick) {
        {
            product.smartCollection?.let(onItemClick)
            // let returns the callback's result or null, so the trailing Unit makes the lambda's
            // type () -> Unit, as clickable expects.
            Unit
        }
    }

    SmartCollectionDd(
        spec = spec,
        mode = displayMode,
        itemCount = itemCount,
        modifier = modifier.clickable(onClick = onClick)
    )
}

/**
 * Chooses the layout for the truncated theme-set list. It returns early with nothing drawn when
 * the spec has no style or no sets, or when any set fails hasImage.
 */
@Composable
private fun SmartCollectionDd(
    spec: SmartCollectionDdPresentSpec,
    mode: MNCDisplayMode,
    itemCount: Int,
    modifier: Modifier = Modifier
) {
    val list = spec.style?.themeSets?.take(itemCount)
    // A single set without an image hides the whole card, not just that set.
    if (list.isNullOrEmpty() || list.any { !it.hasImage() }) {
        return
    }

    // Two or more sets go into the mode's container card; exactly one set falls to the layered
    // layout in the else branch.
    if (list.size > 1) {
        when (mode) {
            MNCDisplayMode.Grid ->
                GridDdCard(
                    modifier = modifier
                ) {
                    GridContent(list = list)
                }

            MNCDisplayMode.List ->
                ListDdCard(
                    modifier = modifier
                ) {
                    ListContent(list = list)
                }
        }
    } else {
        val density = LocalDensity.current
        val cardHeight = remember { mutableStateOf(0.0.dp) }
        val themeSet = list.first()
        val theme = remember(themeSet) { themeSet.selectRandomTheme() }
        val hintColor = theme.colorText?.toColor()
        // The Box reports its own height here, and that height then drives the background image's
        // height. On the first frame the background is 0dp tall, and it matches the card once the
        // state update recomposes.
        val onPositioned = remember(density) {
            { layoutCoordinates: LayoutCoordinates ->
                cardHeight.value = with(density) { layoutCoordinates.size.height.toDp() }
            }
        }
        Box(modifier = modifier.onGloballyPositioned(onPositioned), contentAlignment = Alignment.TopStart) {
            // In grid mode the background corners are clipped to 8dp; every other mode keeps
            // square corners.
            BackgroundImage(imageUrl = theme.imgCell, modifier = Modifier.height(cardHeight.value).clip(
                when (mode) {
                    MNCDisplayMode.Grid -> RoundedCornerShape(8.dp)
                    else -> RectangleShape
                }
            ))
            // Transparent show and clip backgrounds let the theme background behind show through.
            // Both content lambdas show the hint and a large title. gridContent pads only the
            // title horizontally, while the trailing lambda fills the size and pads the whole
            // column.
            PhotoGridDdCard(
                mode = mode,
                imageUrls = themeSet.productImages,
                showBackground = Color.Transparent,
                clipBackground = Color.Transparent,
                gridContent = {
                    Column(
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        Hint(color = hintColor)
                        Title(
                            title = themeSet.getTitle(),
                            modifier = Modifier.padding(horizontal = 12.dp),
                            style = MNCTheme.SmartCollection.Title.large
                        )
                    }
                }
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(horizontal = 12.dp),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Hint(color = hintColor)
                    Title(
                        title = themeSet.getTitle(),
                        style = MNCTheme.SmartCollection.Title.large
                    )
                }
            }
        }
    }
}

/**
 * Theme-set title limited to two lines and ellipsized past that.
 */
@Composable
private fun Title(
    title: String,
    modifier: Modifier = Modifier,
    style: TextStyle = MNCTheme.SmartCollection.Title.default
) {
    Text(
        text = title,
        modifier = modifier,
        style = style,
        overflow = TextOverflow.Ellipsis,
        maxLines = 2
    )
}

/**
 * Renders one grid-mode preview for each count from SmartCollectionPreviewProvider, inside a fixed
 * 160 by 330dp box.
 */
@Preview(name = "Light", showBackground = true, uiMode = UI_MODE_NIGHT_NO)
@Composable
private fun GridPreview(
    @PreviewParameter(SmartCollectionPreviewProvider::class) count: Int
) {
    val context = LocalContext.current
    // Registers the application context in ContextRegistry before the themed card composes.
    ContextRegistry.applicationContextRef = WeakReference(context.applicationContext)
    MNCTheme(property = MNCAppProperty.Sas) {
        SmartCollectionDd(
            mockSpec(count),
            MNCDisplayMode.Grid,
            count,
            Modifier.size(160.dp, 330.dp)
        )
    }
}

@Preview(name = "Light", showBackground = true, uiMode = UI_MODE_NIGHT_NO)
@Composable
private fun ListPreview(
    @PreviewParameter(SmartCollectionPreviewProvider::class) count: Int
) {
    val context = LocalContext.current
    ContextRegistry.applicationContextRef = WeakReference(context.applicationContext)
    MNCTheme(property = MNCAppProperty.Sas) {
        // height(IntrinsicSize.Max) sizes the list preview to the tallest intrinsic height of its
        // content, because the row has no fixed height.
        SmartCollectionDd(
            mockSpec(count),
            MNCDisplayMode.List,
            count,
            Modifier
                .fillMaxWidth()
                .height(IntrinsicSize.Max)
        )
    }
}

/**
 * Draws a theme background that fills whatever size the modifier gives it. With a URL it loads
 * through UriImage, centre-cropped, with the bundled drawable as placeholder. With null it shows
 * the bundled drawable directly, and scale (FillBounds by default) applies only to that branch.
 */
@Composable
private fun BackgroundImage(
    imageUrl: String?,
    modifier: Modifier = Modifier,
    scale: ContentScale = ContentScale.FillBounds
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center
    ) {
        if (imageUrl != null) {
            UriImage(
                imageUrl,
                scaleType = ImageView.ScaleType.CENTER_CROP,
                modifier = Modifier.fillMaxSize(),
                placeHolderResId = R.drawable.ymnc_smart_collection_bg
            )
        }
        else {
            Image(
                painter = painterResource(R.drawable.ymnc_smart_collection_bg),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = scale
            )
        }
    }
}

/**
 * Builds a spec with count identical theme sets, each with four product image URLs and one theme
 * carrying a text colour. Previews of every count therefore run on the same data.
 */
private fun mockSpec(count: Int) =
    SmartCollectionDdPresentSpec(
        MNCSmartCollection(
            List(count) {
                MNCSmartCollectionThemeSet(
                    id = "風格_簡約",
                    categoryId = "簡約",
                    siteId = 496,
                    productImages = listOf(
                        "https://cdn.example/ny/api/res/1.2/7",
                        "https://cdn.example/ny/api/res/1.2/8",
                        "https://cdn.example/ny/api/res/1.2/9",
                        "https://cdn.example/ny/api/res/1.2/10"
                    ),
                    themes = listOf(
                        MNCSmartCollectionTheme(
                            colorText = "#F17F75",
                            styleTag = "特輯",
                            styleName = "簡約,黑白,極簡,無印"
                        )
                    )
                )
            }
        )
    )
