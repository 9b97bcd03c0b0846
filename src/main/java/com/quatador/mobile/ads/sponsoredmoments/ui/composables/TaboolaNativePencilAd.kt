/*
 * Renders one sponsored native ad as a compact horizontal card in Jetpack Compose, and opens the
 * ad's URL in another app when the card is tapped. The ad composable takes the first asset of a
 * placement and lays out a thumbnail, a title of up to two lines, and a row with a label and the
 * branding text. The thumbnail comes from requestImageWithUrl, which loads a bitmap with Glide at
 * the requested pixel size. It holds that bitmap in remembered Compose state, so the image is
 * drawn on the recomposition after it arrives. It cancels the request when the URL changes or the
 * composable leaves the composition.
 */
package com.quatador.mobile.ads.sponsoredmoments.ui.composables

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.Log
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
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
import com.bumptech.glide.RequestManager
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.quatador.mobile.ads.sponsoredmoments.R
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model.TaboolaApiAdAsset
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model.TaboolaApiPlacementResponse
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model.TaboolaApiThumbnail
import com.quatador.mobile.ads.sponsoredmoments.ui.view.SMTaboolaNativeAdView
import com.quatador.mobile.ads.sponsoredmoments.utils.MiscUtilsKt

/**
 * Builds a placement with exactly one asset and one thumbnail, so the ad composable renders that
 * single entry in the IDE preview.
 */
@Preview(showBackground = true)
@Composable
fun previewTaboolaNativePencilAd() {
    val sampleTaboolaAdsResponse = TaboolaApiPlacementResponse(
        name = "top_pencil",
        id = "__12ccf82970c83b31dd679b983746f20c",
        ui = "rest-api",
        list = listOf(
            TaboolaApiAdAsset(
                description = "Adipisici aliquid, atque blanditiis consequuntu ...",
                name = "Aut commodi dicta impedit nam nulla omnis ...",
                thumbnail = arrayListOf(
                    TaboolaApiThumbnail(
                        url = "image.url",
                        width = 300,
                        height = 175
                    )
                ),
                type = "TEXT",
                branding = "Acme",
                ctaText = "Join Acme Fantasy",
                id = "Lorem",
                url = "click.url",
                origin = "SPONSORED"
            )
        )
    )

    taboolaNativePencilAd(placement = sampleTaboolaAdsResponse)
}

/**
 * Draws nothing when the placement's list is null or empty, and ignores every asset after the
 * first. The font families are built again on each recomposition because they are not remembered.
 */
@Composable
fun taboolaNativePencilAd(placement: TaboolaApiPlacementResponse) {
    val context = LocalContext.current

    val monteryBoldFontFamily = FontFamily(
        Font(com.yahoo.mobile.client.android.fuji.R.font.yahoo_sans_semi_bold)
    )

    val monteryRegularFontFamily = FontFamily(
        Font(com.yahoo.mobile.client.android.fuji.R.font.yahoo_sans_medium)
    )


    placement.list?.firstOrNull()?.let { response ->

        val onCardClicked: () -> Unit = {
            try {
                // Hands the asset URL to whichever activity handles ACTION_VIEW. If none exists,
                // the ActivityNotFoundException is swallowed and the tap does nothing, but any
                // other exception from startActivity still propagates.
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(response.url)))
            } catch (e: ActivityNotFoundException) {
                // No handler for this URI; nothing to open.
            }
        }

        // clickable comes before padding in the chain, so the 24dp horizontal and 20dp vertical
        // inset is part of the tap target, not only the bordered row.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(onClick = onCardClicked)
                .padding(horizontal = 24.dp, vertical = 20.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // Shared by the background shape and the border shape, so the fill and the 1dp outline
            // follow the same 8dp rounded corners.
            val cornerRadius = 8

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(colorResource(id = R.color.sm_transparent_background), RoundedCornerShape(cornerRadius.dp))
                    .border(1.dp, colorResource(id = R.color.pencil_ad_background_border_color), RoundedCornerShape(cornerRadius.dp)),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {

                // In dark mode the thumbnail card takes a fixed color resource; otherwise it
                // follows the current Material theme's surface color.
                val cardColors = if (MiscUtilsKt.isDarkModeThemeEnabled(context)) {
                    colorResource(R.color.native_large_card_background)
                } else {
                    MaterialTheme.colors.surface
                }

                Card(

                    modifier = Modifier
                        .padding(start = 12.dp, top = 12.dp, bottom = 12.dp),
                    backgroundColor = cardColors
                ) {
                    // Only the first thumbnail is used. A null or empty thumbnail list gives a
                    // null URL, for which requestImageWithUrl composes nothing, so the card keeps
                    // only its 12dp padding in the row.
                    val thumbnailUrl = response.thumbnail?.firstOrNull()?.url
                    // The 70dp square matches the column's fixed height. The load callbacks only
                    // log, so a failed load leaves an empty 70dp box with no fallback image.
                    requestImageWithUrl(thumbnailUrl, Pair(70.dp, 70.dp),
                        contentScale = ContentScale.Crop,
                        onLoadSuccess = {
                            Log.d(SMTaboolaNativeAdView.TAG, "Successfully loaded image.")
                        },
                        onLoadFailed = {
                            Log.e(SMTaboolaNativeAdView.TAG, "Failing loaded image.")
                        })
                }

                // weight(1f) gives the text column all the width left after the thumbnail. Its
                // fixed 70dp height lines it up with the image, which lets the Spacer push the
                // label row down to the bottom edge.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .padding(top = 12.dp, bottom = 12.dp)
                        .height(70.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {

                    // A missing name shows an empty title; the card is still drawn.
                    val adTitle = response.name ?: ""
                    androidx.compose.material.Text(
                        text = adTitle,
                        modifier = Modifier
                            .padding(start = 12.dp, top = 2.dp, end = 12.dp, bottom = 0.dp)
                            .fillMaxWidth(),
                        color = colorResource(id = R.color.pencil_ad_title_text_color),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.SemiBold,
                        fontFamily = monteryBoldFontFamily,
                        textAlign = TextAlign.Start,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2
                    )

                    Spacer(Modifier.weight(1f)) // create space between title text and sponsor/branding text

                    val sponsorColor = R.color.pencil_ad_sponsor_text_color
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .wrapContentHeight(),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {

                        // Both texts in this row align to Bottom, so the 14sp label and the 12sp
                        // branding share a bottom edge despite their different sizes, each with
                        // 2dp bottom padding.
                        androidx.compose.material.Text(
                            text = stringResource(id = R.string.pencil_ad_type_str),
                            modifier = Modifier
                                .align(Alignment.Bottom)
                                .padding(
                                    start = 12.dp,
                                    top = 4.dp,
                                    end = 0.dp,
                                    bottom = 2.dp
                                ),
                            color = colorResource(id = sponsorColor),
                            fontSize = 14.sp,
                            fontFamily = monteryRegularFontFamily,
                            maxLines = 1
                        )

                        // A missing branding value leaves only the label visible; long branding is
                        // cut to one ellipsized line.
                        val adBranding = response.branding ?: ""
                        androidx.compose.material.Text(
                            text = adBranding,
                            modifier = Modifier
                                .align(Alignment.Bottom)
                                .padding(
                                    start = 6.dp,
                                    top = 0.dp,
                                    end = 0.dp,
                                    bottom = 2.dp
                                ),
                            color = colorResource(id = sponsorColor),
                            fontSize = 12.sp,
                            fontFamily = monteryRegularFontFamily,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                    }
                }
            }
        }
    }
}

/**
 * Loads url into a bitmap sized to the given dp pair and shows it in a Box of that size. The Box
 * keeps its size while loading, so the layout does not shift when the image arrives. onLoadSuccess
 * and onLoadFailed are called from Glide's target callbacks.
 */
@Composable
fun requestImageWithUrl(
    url: String?,
    size: Pair<Dp, Dp>,
    contentScale: ContentScale = ContentScale.Fit,
    contentDescription: String = "",
    modifier: Modifier = Modifier,
    onLoadSuccess: () -> Unit = {},
    onLoadFailed: () -> Unit = {},
    colorFilter: ColorFilter? = null
) {
    // Returns before any remember call, so a null or empty URL composes nothing at all, not even
    // the sized Box, and no request is made.
    if (url == null || url.isEmpty()) return

    // These values survive recomposition. The Glide target writes them from its callbacks, and
    // each write recomposes the Box below.
    val imageBitmap = remember { mutableStateOf<Bitmap?>(null) }
    val isLoading = remember { mutableStateOf(true) }
    val isLoadingFailed = remember { mutableStateOf(false) }

    val density = LocalDensity.current
    // Converts dp to pixels for Glide's override. For 70.dp at a density of 2.75 this gives 192.5,
    // which toInt later truncates to 192.
    val widthPixels = density.run { size.first.toPx() }
    val heightPixels = density.run { size.second.toPx() }

    // The application context ties the request manager to the app rather than to an activity
    // lifecycle, so a request runs until onDispose clears it.
    val context = LocalContext.current.applicationContext

    val glideInstance: RequestManager = Glide.with(context)

    // Keyed on url only. A new URL disposes the previous effect, which clears its request, and
    // then starts a fresh load. A change of size alone does not restart the load, because the
    // pixel values are captured when the effect runs.
    DisposableEffect(url) {
        imageBitmap.value = null // Reset state before loading new image

        val target = object : CustomTarget<Bitmap>() {
            // Storing the bitmap in state is what makes the Box recompose and draw the image; the
            // caller's success callback runs after that.
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                imageBitmap.value = resource
                isLoading.value = false
                onLoadSuccess()
            }

            override fun onLoadCleared(placeholder: Drawable?) {
            }

            // Marks the load as ended so the Box stops waiting, then notifies the caller.
            override fun onLoadFailed(errorDrawable: Drawable?) {
                super.onLoadFailed(errorDrawable)
                isLoadingFailed.value = true
                isLoading.value = false
                onLoadFailed()
            }
        }

        glideInstance
            .asBitmap()
            .load(url)
            .apply(RequestOptions().override(widthPixels.toInt(), heightPixels.toInt()))
            .into(target)

        // Runs when url changes or the composable leaves the composition. Clearing cancels a
        // pending load so its target is released.
        onDispose {
            // Clear the target request
            glideInstance.clear(target)
        }
    }

    Box(
        modifier = modifier
            .size(size.first, size.second),
        contentAlignment = Alignment.TopStart
    ) {
        // Draws only when a bitmap is held and loading has ended. While loading, or after a
        // failure, the Box stays empty at its full size.
        if (imageBitmap.value != null && !isLoading.value) {
            Image(
                bitmap = imageBitmap.value!!.asImageBitmap(),
                contentDescription = contentDescription,
                modifier = Modifier.size(size.first, size.second),
                contentScale = contentScale,
                colorFilter = colorFilter
            )
        }
    }
}
