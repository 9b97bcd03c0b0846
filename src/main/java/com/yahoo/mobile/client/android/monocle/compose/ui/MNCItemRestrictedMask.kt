/*
 * Draws a full-size overlay for restricted items. The restricted icon vector is painted over a
 * RestrictedMask background that fills the bounds from the modifier. It has no content
 * description.
 */
package com.yahoo.mobile.client.android.monocle.compose.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.res.vectorResource
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.compose.theme.colors.RestrictedMask

@Composable
fun MNCItemRestrictedMask(modifier: Modifier = Modifier) {
    // background comes after fillMaxSize, so the mask color covers the whole filled area and not
    // only the icon's drawn part.
    Image(
        painter = rememberVectorPainter(ImageVector.vectorResource(R.drawable.ymnc_vt_icon_restricted)),
        contentDescription = null,
        modifier = modifier
            .fillMaxSize()
            .background(RestrictedMask),
    )
}
