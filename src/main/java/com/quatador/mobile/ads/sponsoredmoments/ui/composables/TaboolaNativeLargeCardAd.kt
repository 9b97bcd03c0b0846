/*
 * Renders one sponsored placement as a full-width card: a branding row with an ad-type label, a
 * cropped image at a fixed aspect ratio, and a title and description beside a call-to-action box.
 * Only the first asset in the placement's list is drawn, and when that list is null or empty the
 * composable emits nothing. The whole card is a single tap target whose handler opens the asset's
 * url through an ACTION_VIEW intent. A preview function builds a placement with one asset by hand
 * and sends it through the same path.
 */
package com.quatador.mobile.ads.sponsoredmoments.ui.composables

import android.content.ActivityNotFoundException
import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.net.toUri
import coil3.compose.AsyncImage
import com.quatador.mobile.ads.sponsoredmoments.R
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model.TaboolaApiAdAsset
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model.TaboolaApiPlacementResponse
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model.TaboolaApiThumbnail

@Preview(showBackground = true)
@Composable
fun PreviewTaboolaNativeLargeCardAd() {
    // Preview-only sample data.
    val ad = TaboolaApiPlacementResponse(
        name = "top_pencil",
        id = "__12ccf82970c83b31dd679b983746f20c",
        ui = "rest-api",
        list= listOf(
            TaboolaApiAdAsset(
                type = "TEXT",
                thumbnail = arrayListOf(
                    TaboolaApiThumbnail(
                        url = "https://picsum.photos/300/200",
                        height = 175,
                        width = 300
                    )
                ),
                name = "Adipisici aliquid, atque blanditiis consequuntu ...",
                description = "Aut commodi dicta impedit nam nulla omnis ...",
                ctaText = "Join Examplecorp Fantasy",
                branding = "Lorem",
                id = "__12ccf82970c83b31dd679b983746f20c",
                origin = "SPONSORED",
                url = "click.url",
            )
        )
    )
    // The whole placement is passed, not the asset, because the card itself picks the first entry
    // of the list.
    TaboolaNativeLargeCardAd(ad)
}

@Composable
fun TaboolaNativeLargeCardAd(
    placement: TaboolaApiPlacementResponse
) {
    // Only the click handler uses this context, and the intent gets FLAG_ACTIVITY_NEW_TASK so that
    // startActivity also works when this context is not an Activity.
    val context = LocalContext.current
    // These FontFamily values are not wrapped in remember, so they are rebuilt on every
    // recomposition; each one wraps a single bundled font resource.
    val SansMediumFontFamily = FontFamily(
        Font(R.font.yahoo_sans_medium)
    )
    val SansSemiBoldFontFamily = FontFamily(
        Font(R.font.yahoo_sans_semi_bold)
    )
    val SansBoldFontFamily = FontFamily(
        Font(R.font.yahoo_sans_bold)
    )
    val data = placement.list
    // A null list or an empty list returns early, so no layout is emitted and the card takes no
    // space; any assets after the first are ignored.
    val ad = data?.firstOrNull() ?: return


    // The lambda is remembered with the asset and context as keys, so it is rebuilt only when one
    // of them changes and the clickable modifier gets the same instance across recompositions.
    val onClickAction = remember(ad, context) {
        {
            val url = ad.url
            // A null or blank url makes the tap do nothing instead of launching an intent with an
            // empty URI.
            if (!url.isNullOrBlank()) {
                val intent = Intent(
                    Intent.ACTION_VIEW,
                    url.toUri()
                ).apply {
                    addFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK
                    )
                }
                // If no installed app handles ACTION_VIEW for this URI, startActivity throws
                // ActivityNotFoundException, and the tap is then ignored.
                try {
                    context.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    // No handler for this URI; nothing to open.
                }
            }
        }
    }

    // Putting clickable on the outer column turns branding, image and text into one tap area; the
    // bottom padding of 16dp separates this card from whatever follows it.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 16.dp)
            .clickable(onClick = onClickAction),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Spacer(
            modifier = Modifier.height(8.dp)
        )
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, end = 16.dp)
                .wrapContentHeight(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Null branding becomes an empty string, so the ad-type label still shows; both texts
            // align to Bottom so the 16sp and 14sp labels share a bottom edge.
            Text(
                text = ad.branding ?: "",
                modifier = Modifier.align(Alignment.Bottom),
                color = colorResource(R.color.graphical_ad_sponsor_default_text_color),
                fontSize = 16.sp,
                fontFamily = SansBoldFontFamily,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            Text(
                text = stringResource(R.string.sponsored_moments_peek_ad_type),
                modifier = Modifier
                    .align(Alignment.Bottom)
                    .padding(start = 4.dp),
                color = colorResource(R.color.graphical_ad_sponsor_default_text_color),
                fontSize = 14.sp,
                fontFamily = SansMediumFontFamily,
                maxLines = 1,
            )
        }
        Spacer(
            modifier = Modifier.height(8.dp)
        )
        // The aspectRatio of 400/209f sets the height from the width: a 360dp-wide card gives 360
        // × 209 / 400 ≈ 188dp of image height. With square corners and zero elevation, the Card
        // acts as a plain frame.
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(400 / 209f),
            shape = RoundedCornerShape(0.dp),
            elevation = CardDefaults.cardElevation(
                defaultElevation = 0.dp
            )
        ) {
            // Only the first thumbnail's url is used, and its height and width are ignored; Crop
            // fills the frame and trims any image whose ratio differs, such as the 300×175 preview
            // image. Because the frame's height comes from the aspect ratio, it keeps its size
            // even when there is no thumbnail.
            AsyncImage(
                model = ad.thumbnail?.firstOrNull()?.url,
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )
        }
        Spacer(
            modifier = Modifier.height(8.dp)
        )
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, end = 16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // weight(1f) gives this column the width left over after the call-to-action box is
            // measured, so long text cannot push the box off the row.
            Column(
                modifier = Modifier
                    .weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // widthIn caps the title at 250dp even on wide screens; with one line and
                // Ellipsis, longer names are cut with an ellipsis, and the 10dp end padding keeps
                // a gap before the box.
                Text(
                    text = ad.name ?: "",
                    modifier = Modifier
                        .padding(end = 10.dp)
                        .widthIn(max = 250.dp),
                    color = colorResource(R.color.graphical_ad_title_default_text_color),
                    fontSize = 14.sp,
                    fontFamily = SansSemiBoldFontFamily,
                    fontWeight = FontWeight.SemiBold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
                Spacer(Modifier.height(8.dp))
                // The description uses the same width cap, single line and ellipsis as the title;
                // only its color resource differs.
                Text(
                    text = ad.description ?: "",
                    modifier = Modifier
                        .padding(end = 10.dp)
                        .widthIn(max = 250.dp),
                    color = colorResource(R.color.stream_ad_subtitle_color),
                    fontSize = 14.sp,
                    fontFamily = SansSemiBoldFontFamily,
                    fontWeight = FontWeight.SemiBold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
            }
            // Bottom alignment lines the box up with the description rather than the title.
            // Background and border share the same 4dp rounded shape, and the padding comes after
            // the border, so the 12dp is inside the outline.
            Box(
                modifier = Modifier
                    .align(Alignment.Bottom)
                    .background(
                        colorResource(R.color.sm_transparent_background),
                        RoundedCornerShape(4.dp)
                    )
                    .border(
                        1.dp,
                        color = colorResource(
                            R.color.graphical_ad_cta_button_default_text_color
                        ), shape = RoundedCornerShape(4.dp)
                    )
                    .padding(12.dp),
                contentAlignment = Alignment.TopStart
            ) {
                // Null ctaText becomes an empty string, so the box is still drawn as a padded
                // outline with no label; the box has no click handler of its own, so taps on it
                // reach the outer column's handler.
                Text(
                    text = ad.ctaText ?: "",
                    modifier = Modifier.align(Alignment.Center),
                    color = colorResource(R.color.graphical_ad_cta_button_default_text_color),
                    fontSize = 12.sp,
                )
            }
        }
    }
}
