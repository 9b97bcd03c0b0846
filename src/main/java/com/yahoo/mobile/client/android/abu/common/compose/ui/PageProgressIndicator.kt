/*
 * Shows a 40dp indeterminate spinner in the theme's brand color, centered in a box that fills the
 * available space. The preview renders it with the default modifier.
 */
package com.yahoo.mobile.client.android.abu.common.compose.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.yahoo.mobile.client.android.abu.common.compose.theme.SuperTheme

@Composable
fun PageProgressIndicator(modifier: Modifier = Modifier) {
    // fillMaxSize is appended after the caller's modifier, so caller padding applies outside it
    // and the box still fills what remains.
    Box(modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(modifier = Modifier.size(40.dp), color = SuperTheme.colors.brand)
}}

@Preview(showBackground = true)
@Composable
fun PageProgressIndicatorPreview() {
    PageProgressIndicator()
}
