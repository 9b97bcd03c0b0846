/*
 * Draws a 48dp rounded store logo loaded from a URL, with an optional 1dp theme border and an
 * optional small badge overlapping its right edge, plus light and night previews. Logo and badge
 * share one top-start box, so the badge is placed purely by offset from the logo's corner.
 */
package com.yahoo.mobile.client.android.monocle.compose.ui

import android.content.res.Configuration
import android.widget.ImageView

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.compose.theme.MNCTheme

import java.lang.ref.WeakReference

@Composable
@Preview(name = "Light", showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(
  name = "Night",
  showBackground = true,
  backgroundColor = 0xFF101518,
  uiMode = Configuration.UI_MODE_NIGHT_YES,
)
@Suppress("UnusedPrivateMember")
private fun Preview() {
  // The application context is put into ContextRegistry before MNCTheme composes, on each
  // composition of the preview.
  ContextRegistry.applicationContextRef = WeakReference(LocalContext.current.applicationContext)
  MNCTheme(MNCAppProperty.Sas) {

    StoreIcon(
      url = "https://images.example/store-icon.png",
      showBadge = true,
    )
  }
}

@Composable
fun StoreIcon(
  url: String,
  showBadge: Boolean,
  modifier: Modifier = Modifier,
  backgroundColor: Color = MNCTheme.colors.backgroundLevel1,
  showBorder: Boolean = true,
) {
  // With showBorder false the empty Modifier makes the later then() a no-op.
  val borderModifierScoped = if (showBorder) {
    Modifier.border(width = 1.dp, color = MNCTheme.colors.border)
  } else {
    Modifier
  }

  Box(
    contentAlignment = Alignment.TopStart,
    modifier = modifier.wrapContentSize(),
  ) {
    // The border is added after the 8dp rounded clip and has no shape of its own, so its square
    // corners are cut by the clip.
    Box(
      contentAlignment = Alignment.TopStart,
      modifier =
        Modifier
          .size(48.dp)
          .aspectRatio(1f)
          .clip(RoundedCornerShape(8.dp))
          .then(borderModifierScoped),
    ) {
      // backgroundColor is applied to the image itself, filling any area the FIT_CENTER image
      // leaves uncovered.
      UriImage(
        url = url,
        scaleType = ImageView.ScaleType.FIT_CENTER,
        modifier = Modifier.background(backgroundColor),
        drawableRes = MNCTheme.drawables.storeIcon,
      )
    }

    // The 12dp badge spans x 42..54dp and y 29..41dp, overhanging the 48dp logo's right edge by
    // 6dp; offset does not enlarge the outer box's measured size.
    if (showBadge) {
      Image(
        painter = painterResource(MNCTheme.drawables.storeBadge),
        contentDescription = null,
        modifier =
          Modifier
            .size(12.dp)
            .offset(x = 42.dp, y = 29.dp),
      )
    }
  }
}
