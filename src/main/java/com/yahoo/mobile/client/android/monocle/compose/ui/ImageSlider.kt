/*
 * Shows a horizontally swipeable pager of images, where each page draws the URL string at the same
 * index with UriImage and center-crop scaling. The caller owns the PagerState, so the same state
 * can also drive an ImageIndicator.
 */
package com.yahoo.mobile.client.android.monocle.compose.ui

import android.content.res.Configuration
import android.widget.ImageView

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.compose.theme.MNCTheme

import java.lang.ref.WeakReference

@Composable
fun ImageSlider(pagerState: PagerState, images: List<String>, modifier: Modifier = Modifier) {
    // The caller's modifier applies only to this outer box, not to the pager inside it.
    Box(modifier = modifier,
        contentAlignment = Alignment.TopStart) {
        // Page indices come from pagerState's page count, which must not exceed images.size or
        // images[page] goes out of range.
        HorizontalPager(state = pagerState) { page ->
            UriImage(
                url = images[page],
                scaleType = ImageView.ScaleType.CENTER_CROP
            )
        }
    }
}

@Composable
@Preview(showBackground = true, name = "Light", uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(showBackground = true, name = "Dark", uiMode = Configuration.UI_MODE_NIGHT_YES, backgroundColor = 0xFF101518)
private fun ImageSliderPreview() {
    // Sets the application context in ContextRegistry before the slider is composed; the
    // WeakReference does not keep that context alive.
    ContextRegistry.applicationContextRef = WeakReference(LocalContext.current.applicationContext)
    val images = listOf(
        "https://example.com/image1.jpg",
        "https://example.com/image2.jpg",
        "https://example.com/image3.jpg",
        "https://example.com/image4.jpg",
        "https://example.com/image5.jpg"
    )

    MNCTheme(MNCAppProperty.Sas) {
        // The page-count lambda returns images.size, so this pager has exactly five pages, all
        // valid indices into images, starting at page 0 with no offset.
        val pagerState = rememberPagerState(initialPage = 0, initialPageOffsetFraction = 0f) { images.size }
        // A 158dp width with aspectRatio 1f makes the slider a 158×158dp square.
        ImageSlider(
            pagerState = pagerState,
            images = images,
            modifier = Modifier.width(158.dp).aspectRatio(1f)
        )
    }
}
