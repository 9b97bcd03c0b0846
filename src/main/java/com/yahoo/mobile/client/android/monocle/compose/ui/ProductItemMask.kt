/*
 * Draws a fixed 80dp circle filled with translucent black and centres the given text over it in
 * white, 16sp, medium weight. The preview renders it inside MNCTheme with a sample label.
 */
package com.yahoo.mobile.client.android.monocle.compose.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.yahoo.mobile.client.android.monocle.compose.theme.MNCTheme
import com.yahoo.mobile.client.android.monocle.compose.theme.colors.Black40Percent

@Composable
fun ProductItemMask(text: String) {
    // Background comes before size in the chain, but both apply to the same 80dp bounds, so the
    // circle fills the box exactly. The text is limited to the 80dp width and wraps onto more
    // lines when it is long.
    Box(
        modifier = Modifier
            .background(color = Black40Percent, shape = CircleShape)
            .size(80.dp), contentAlignment = Alignment.Center) {
        Text(text = text, style = TextStyle(
            color = Color.White,
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Center
        ))
    }
}

@Composable
@Preview (showBackground = true)
private fun ItemMaskPreview() {
    MNCTheme {
        ProductItemMask("Already bought")
    }
}
