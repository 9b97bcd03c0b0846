/*
 * Provides a composable add-to-cart control: a 40dp Material 3 IconButton that passes its click to
 * the caller's onClick. A preview renders it in light and night modes inside MNCTheme.
 */
package com.yahoo.mobile.client.android.monocle.compose.ui

import android.content.res.Configuration
import androidx.compose.foundation.layout.size
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.yahoo.mobile.client.android.monocle.compose.theme.MNCTheme

/**
 * Compose 版本的 add-to-cart button
 */
@Composable
fun MNCAddToCartButton(
    onClick: () -> Unit = {},
) {
    // The content lambda is empty, so the button draws no icon but still has its 40dp touch target
    // and click handling. With the default onClick, taps do nothing.
    IconButton(
        onClick = onClick,
        modifier = Modifier.size(40.dp),
    ) {
        // TODO: 看是否要加入 ui
    }
}

@Preview(name = "Light", showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(name = "Night", showBackground = true, backgroundColor = 4279244056, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
private fun AddToCartButtonPreview() {
    MNCTheme {
        MNCAddToCartButton()
    }
}
