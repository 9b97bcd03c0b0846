/*
 * Preview composables, each paired with a lambda that wraps it.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.carrier

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.sp

import com.yahoo.mobile.client.android.abu.common.compose.theme.SuperTheme

object ComposableSingletonsCarrierDrawerScreenKt {

    @Composable
    @JvmStatic
    fun previewCarrierDrawerContent() {
            // The empty text, true flag and no-op callbacks render a fixed state that ignores
            // input.
            CarrierDrawerContent(
                Modifier.fillMaxWidth().wrapContentHeight(),
                "",
                { },
                true,
                { _ -> },
                { }
            )
    }

    @Composable
    @JvmStatic
    fun previewTertiaryText() {
        // Shows an empty string in the theme's tertiary text color at 20sp.
        Text(
                text = "",
                color = SuperTheme.colors.textTertiary,
                fontSize = 20.sp
        )
    }

    /**
     * Each lambda is built once with the object and only calls its preview function, so callers
     * can reuse the same instance.
     */
    val tertiaryTextLambda: @Composable () -> Unit = {
        previewTertiaryText()
    }

    val carrierDrawerContentLambda: @Composable () -> Unit = {
        previewCarrierDrawerContent()
    }
}
