/*
 * Renders one sponsored ad item as one of two Compose card layouts, a compact pencil row or a
 * larger stream row, each drawing only the first asset of the ad's placement list. Both layouts
 * load the thumbnail through RequestImageWithUrl. It runs a Glide bitmap request inside a
 * DisposableEffect keyed on the url, feeds results into remembered state through
 * RequestImageCustomTarget, and clears the request through RequestImageDisposable when the url
 * changes or the image leaves composition. A tap on either card goes to openTaboolaAd, and the
 * feedback overlay button appears only while the ad manager reports the feedback module enabled.
 */
package com.quatador.mobile.ads.sponsoredmoments.ui.composables

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bumptech.glide.Glide
import com.quatador.mobile.ads.sponsoredmoments.Global
import com.quatador.mobile.ads.sponsoredmoments.R
import com.quatador.mobile.ads.sponsoredmoments.adFeedbackModule.composables.AdOverlayButton
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model.TaboolaApiAdAsset
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model.TaboolaApiPlacementResponse
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model.TaboolaApiThumbnail
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model.TaboolaNativeAd
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.utils.TaboolaUtils
import com.quatador.mobile.ads.sponsoredmoments.analytics.Analytics
import com.quatador.mobile.ads.sponsoredmoments.manager.SMAdManager
import com.quatador.mobile.ads.sponsoredmoments.models.taboola.SMTaboolaNativeAd
import com.quatador.mobile.ads.sponsoredmoments.ui.StreamAdPlacementCallback
import com.quatador.mobile.ads.sponsoredmoments.ui.view.SMTaboolaNativeAdViewModel
import com.quatador.mobile.ads.sponsoredmoments.utils.MiscUtilsKt

/**
 * Builds one asset with a single 300x175 thumbnail, wraps it in a placement, TaboolaNativeAd and
 * SMTaboolaNativeAd, and renders the pencil layout with no view model. The null view model means
 * the visibility check passes and the overlay button gets a null model.
 */
@Preview(showBackground = true)
@Composable
fun PreviewTaboolaNativePencilAd() {
    val thumbnails = arrayListOf(
        TaboolaApiThumbnail(
            "image.url",
            300,
            175
        )
    )
    val taboolaApiAdAssets = listOf(
        TaboolaApiAdAsset(
            "TEXT",
            thumbnail = thumbnails,
            description = "Adipisici aliquid, atque blanditiis consequuntu ...",
            name = "Aut commodi dicta impedit nam nulla omnis ...",
            ctaText = "Join Acme Sports",
            branding = "Acme",
            id = "__12ccf82970c83b31dd679b983746f20c",
            origin = "SPONSORED",
            url = "click.url"
        )
    )

    val taboolaApiPlacementResponse = TaboolaApiPlacementResponse(
        name = "top_pencil",
        id = "__12ccf82970c83b31dd679b983746f20c",
        ui = "rest-api",
        list = taboolaApiAdAssets
    )
    val tblAd = TaboolaNativeAd(taboolaApiPlacementResponse)
    val ad = SMTaboolaNativeAd("top_pencil", tblAd)
    TaboolaNativePencilAd(ad)
}


/**
 * Loads a url into a bitmap sized to the given dp pair and shows it only once loading has
 * finished. Until then the box stays empty, and it also stays empty on failure.
 */
@Composable
fun RequestImageWithUrl(
    modifier: Modifier = Modifier,
    url: String?,
    size: Pair<Dp, Dp>,
    scale: ContentScale = ContentScale.Fit,
    contentDescription: String? = "",
    onLoaded: () -> Unit = {},
    onFailed: () -> Unit = {},
    filter: ColorFilter? = null
) {
    // A null or empty url returns before any state or layout is created, so nothing is drawn and
    // no space is reserved. A card wrapping this call then has no image content at all.
    if (url == null || url.isEmpty()) {
        return
    }

    // These states are remembered without a key, so they survive a url change. loadingState is not
    // set back to true for a new request, so the previous bitmap stays on screen until the new one
    // arrives.
    val bitmapState = remember { mutableStateOf<Bitmap?>(null) }
    val loadingState = remember { mutableStateOf(true) }
    val errorState = remember { mutableStateOf(false) }

    with(LocalDensity.current) {
        // The dp sizes are converted to whole pixels for Glide's override, and toInt truncates.
        // For example, 70.dp at density 2.75 gives 192.5, which becomes 192 px.
        val widthPixels = size.first.toPx().toInt()
        val heightPixels = size.second.toPx().toInt()

        // The request manager comes from the application context, so the request is not tied to an
        // activity's lifecycle. The disposable returned below is what clears it.
        val requestManager = Glide.with(LocalContext.current.applicationContext)

        // The effect is keyed only on url. Pixel sizes and callbacks are captured at the first
        // run, so a later change to size, density, onLoaded or onFailed does not restart the load.
        DisposableEffect(url) {
            val customTarget = RequestImageCustomTarget(
                errorState,
                loadingState,
                onFailed,
                bitmapState,
                onLoaded
            )
            // Load the bitmap at the requested pixel size into the state-backed target
            requestManager.asBitmap().load(url).override(widthPixels, heightPixels).into(customTarget)
            // Returning this disposable clears the target when the url changes or the composable
            // leaves composition. This stops a finished request from writing into state that is no
            // longer shown.
            RequestImageDisposable(requestManager, customTarget)
        }
    }

    // The box always takes the full requested size, so the layout does not shift when the image
    // arrives or fails.
    Box(modifier = modifier.size(size.first, size.second)) {
        val currentBitmap = bitmapState.value

        // The bitmap is drawn only when one exists and loadingState is false. A failed first load
        // leaves bitmapState null, so the box stays blank.
        if (currentBitmap != null && !loadingState.value) {
            Image(
                bitmap = currentBitmap.asImageBitmap(),
                contentDescription = contentDescription,
                modifier = Modifier
                    .size(size.first, size.second),
                contentScale = scale,
                colorFilter = filter
            )
        }
    }
}


/**
 * Draws the compact ad row: a 70dp thumbnail card on the left, the title above a sponsor line on
 * the right, and an optional feedback button at the bottom end.
 */
@Composable
fun TaboolaNativePencilAd(
    smAd: SMTaboolaNativeAd,
    nativeAdVM: SMTaboolaNativeAdViewModel? = null,
    taboolaFeedbackButtonOptions: TaboolaUtils.TaboolaFeedbackButtonOptions? = null
) {
    val context = LocalContext.current

    // The font families are built again on every recomposition of this composable.
    val fontBold = FontFamily(
        Font(R.font.gt_am_bold)
    )
    val fontMedium = FontFamily(
        Font(R.font.gt_am_medium)
    )
    val taboolaAdPlacement = smAd.tblAd.placement
    // Only an explicit false skips rendering. A null view model or a null isLayoutVisible compares
    // unequal to false, so the ad is still drawn.
    if (nativeAdVM?.isLayoutVisible?.value == false) {
        return // layout is not visible so do nothing.
    }
    // Only the first asset is rendered. A null placement, a null list or an empty list draws
    // nothing.
    taboolaAdPlacement?.list?.firstOrNull()?.let { item ->
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .clickable {
                    // clickable comes before padding(16.dp) in the chain, so taps on the 16dp
                    // margin around the card also open the ad.
                    openTaboolaAd(item, context, smAd)
                }
                .padding(16.dp)
        ) {
            // The background and the border use the same 8dp rounded shape, so the fill and the
            // outline share corners.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(
                        colorResource(R.color.sm_transparent_background),
                        shape = RoundedCornerShape(8.dp)
                    )
                    .border(1.dp, colorResource(R.color.pencil_ad_background_border_color), shape = RoundedCornerShape(8.dp)),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // In dark mode the card uses a fixed color resource. Otherwise it uses the theme's
                // surface color.
                Card(
                    colors = CardDefaults.cardColors(
                        containerColor = if (MiscUtilsKt.isDarkModeThemeEnabled(context)) colorResource(R.color.native_large_card_background) else MaterialTheme.colorScheme.surface,
                    ),
                    modifier = Modifier.padding(
                        start = 12.dp,
                        top = 12.dp,
                        bottom = 12.dp
                    )
                ) {
                    // Only the first thumbnail's url is used. If it is null, RequestImageWithUrl
                    // returns early and the card wraps no image.
                    RequestImageWithUrl(
                        url = item.thumbnail?.firstOrNull()?.url,
                        size = Pair(70.dp, 70.dp),
                        scale = ContentScale.Crop,
                        onLoaded = {},
                        onFailed = {}
                    )
                }
                // padding comes before height, so the text gets exactly 70dp plus 12dp above and
                // below, 94dp in all. That matches the thumbnail side: 70dp plus the card's 12dp
                // top and 12dp bottom padding.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .padding(vertical = 12.dp)
                        .height(70.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        modifier = Modifier
                            .padding(
                                start = 12.dp,
                                top = 2.dp,
                                end = 12.dp
                            )
                            .fillMaxWidth(),
                        text = item.name ?: "",
                        color = colorResource(R.color.pencil_ad_title_text_color),
                        fontSize = 14.sp,
                        fontFamily = fontMedium,
                        textAlign = TextAlign.Start,
                        lineHeight = 18.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 3,
                    )
                    // The weighted spacer takes whatever height the title leaves, which pushes the
                    // sponsor line to the bottom of the 70dp column.
                    Spacer(modifier = Modifier.weight(1f))
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top,
                    ) {
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .wrapContentHeight()
                        ) {
                            // Both sponsor texts align to the bottom of their row, so the label
                            // and the branding sit on the same bottom edge.
                            Text(
                                modifier = Modifier
                                    .align(Alignment.Bottom)
                                    .padding(
                                        start = 12.dp,
                                        top = 4.dp,
                                        bottom = 2.dp
                                    ),
                                text = stringResource(R.string.pencil_ad_type_str),
                                color = colorResource(R.color.pencil_ad_sponsor_text_color_native_api),
                                fontSize = 12.sp,
                                fontWeight = FontWeight.Bold,
                                fontFamily = fontBold,
                                lineHeight = 15.sp,
                                maxLines = 1,
                            )
                            // A null branding shows as an empty text. The 6dp start padding still
                            // leaves its gap.
                            Text(
                                modifier = Modifier
                                    .align(Alignment.Bottom)
                                    .padding(
                                        start = 6.dp,
                                        bottom = 2.dp
                                    ),
                                text = item.branding ?: "",
                                color = colorResource(R.color.pencil_ad_sponsor_text_color_native_api),
                                fontSize = 12.sp,
                                fontWeight = FontWeight.Bold,
                                fontFamily = fontBold,
                                lineHeight = 15.sp,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                            )
                            // The flag is read on every composition from the manager singleton.
                            // The button appears or disappears with whatever the manager returns
                            // at that moment.
                            val smAdManager = SMAdManager.getInstance()
                            val enableAdFeedbackModule = smAdManager.isAdFeedbackModuleEnabled()
                            if (enableAdFeedbackModule) {
                                // A full-size box with BottomEnd alignment pushes the button to
                                // the right end of the sponsor line.
                                Box(
                                    modifier = Modifier.fillMaxSize(),
                                    contentAlignment = Alignment.BottomEnd
                                ) {
                                    // Unlike the stream layout, no index or placement callback is
                                    // passed here. The button gets only the view model, the ad and
                                    // the feedback callback.
                                    AdOverlayButton(
                                        model = nativeAdVM,
                                        ad = smAd,
                                        modifier = Modifier.testTag("ad_overlay_button"),
                                        callback = taboolaFeedbackButtonOptions?.adFeedbackCallback
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Draws the larger stream ad row: an 82dp thumbnail, a sponsor line above a bold title, and an
 * optional 20dp feedback button at the top end. position is forwarded to the button and defaults
 * to -1.
 */
@Composable
fun TaboolaStreamNativeAdLayout(smAd: SMTaboolaNativeAd, nativeAdVM: SMTaboolaNativeAdViewModel? = null, taboolaFeedbackButtonOptions: TaboolaUtils.TaboolaFeedbackButtonOptions? = null, position: Int = -1, callback: StreamAdPlacementCallback? = null) {
    val context = LocalContext.current

    val fontBold = FontFamily(
        Font(R.font.gt_am_bold)
    )
    val fontRegular = FontFamily(
        Font(R.font.gt_am_regular)
    )
    // Here the visibility check runs before the placement is read. As in the pencil layout, only
    // an explicit false skips rendering.
    if (nativeAdVM?.isLayoutVisible?.value == false) {
        return // layout is not visible so do nothing.
    }
    val taboolaAdPlacement = smAd.tblAd.placement
    // Only the first asset is drawn. There is no outer padding, so the clickable area is exactly
    // the card.
    taboolaAdPlacement?.list?.firstOrNull()?.let { item ->
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .clickable {
                    openTaboolaAd(item, context, smAd)
                }
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(
                        colorResource(R.color.sm_transparent_background),
                        shape = RoundedCornerShape(8.dp)
                    )
            ) {
                Card(
                    colors = CardDefaults.cardColors(
                        containerColor = if (MiscUtilsKt.isDarkModeThemeEnabled(context)) colorResource(R.color.native_large_card_background) else MaterialTheme.colorScheme.surface
                    )
                ) {
                    // The image has no padding inside its card, so it fills the card's left edge
                    // at 82dp square.
                    RequestImageWithUrl(
                        url = item.thumbnail?.firstOrNull()?.url,
                        size = Pair(82.dp, 82.dp),
                        scale = ContentScale.Crop,
                        onLoaded = {},
                        onFailed = {}
                    )
                }
                Box(
                    modifier = Modifier.fillMaxWidth()
                ) {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 12.dp, end = 16.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // The 32dp end padding, on top of the column's 16dp, keeps the sponsor
                        // line clear of the 20dp button aligned to the box's top end.
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(end = 32.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(
                                text = stringResource(R.string.pencil_ad_type_str),
                                color = colorResource(R.color.pencil_ad_sponsor_text_color_native_api),
                                fontSize = 12.sp,
                                fontFamily = fontRegular,
                                lineHeight = 15.sp,
                                maxLines = 1
                            )
                            Text(
                                modifier = Modifier.padding(start = 6.dp),
                                text = item.branding ?: "",
                                color = colorResource(R.color.pencil_ad_sponsor_text_color_native_api),
                                fontSize = 12.sp,
                                fontFamily = fontRegular,
                                lineHeight = 15.sp,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                            )
                        }
                        // The title is 16sp with a 20sp line height, so three lines take 60sp
                        // before the ellipsis cuts it off.
                        Text(
                            modifier = Modifier
                                .padding(top = 8.dp)
                                .fillMaxWidth(),
                            text = item.name ?: "",
                            color = colorResource(R.color.pencil_ad_title_text_color),
                            fontSize = 16.sp,
                            fontFamily = fontBold,
                            textAlign = TextAlign.Start,
                            lineHeight = 20.sp,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 3,
                        )
                    }
                    // The feedback flag is read on each composition, the same way as in the pencil
                    // layout.
                    val smAdManager = SMAdManager.getInstance()
                    val enableAdFeedbackModule = smAdManager.isAdFeedbackModuleEnabled()
                    if (enableAdFeedbackModule) {
                        // The button overlays the column's top end inside the same box. index
                        // receives position as given, so -1 when the caller passes none.
                        AdOverlayButton(
                            modifier = Modifier
                                .align(Alignment.TopEnd)
                                .size(20.dp)
                                .testTag("ad_overlay_button"),
                            model = nativeAdVM,
                            ad = smAd,
                            index = position,
                            callback = taboolaFeedbackButtonOptions?.adFeedbackCallback,
                            placementCallback = callback
                        )
                    }
                }
            }
        }
    }
}

/**
 * Opens the ad's landing url outside the app and fires its click beacons, as the ad views' click
 * listener does; a url that no app opens is reported to telemetry.
 */
private fun openTaboolaAd(item: TaboolaApiAdAsset, context: Context, smAd: SMTaboolaNativeAd) {
    try {
        // A null url gives an intent with no data. No activity handles that intent, so the catch
        // below handles it.
        val intent = Intent(Intent.ACTION_VIEW, item.url?.let { Uri.parse(it) })
        // NEW_TASK lets startActivity work when the context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
        // Beacons fire only after startActivity returns. A launch that throws fires none.
        smAd.fireClickBeacons()
    } catch (e: ActivityNotFoundException) {
        // Only ActivityNotFoundException is caught. Any other exception from startActivity or the
        // beacons propagates to the caller.
        e.printStackTrace()
        // e.message.toString() turns a null message into the text "null". A null name or url is
        // logged as an empty string.
        Global.shared.analytics.logTelemetryEvent(
            Analytics.EventNames.TABOOLA_NATIVE_AD_ON_CLICK_ERROR,
            hashMapOf(
                "error" to e.message.toString(),
                "ad_asset_name" to (item.name ?: ""),
                "ad_asset_url" to (item.url ?: "")
            )
        )
    }
}
