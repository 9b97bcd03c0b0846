/*
 * Shows a centered loading indicator by embedding the Android Loader view in Compose, tinted with
 * the theme's progress color. The column fills the space, pads 16dp and scrolls vertically, and
 * the loader is sized to 48dp.
 */
package com.yahoo.mobile.client.android.mbox.compose.ui.messagelist

import android.content.Context
import android.content.res.ColorStateList
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.widget.ImageViewCompat
import com.yahoo.mobile.client.android.libs.mango.Loader
import com.yahoo.mobile.client.android.mbox.compose.theme.MboxCustomTheme

@Composable
fun ProgressCompose() {
    Column(
            modifier = Modifier.fillMaxSize()
                    .padding(16.dp)
                    .verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.CenterHorizontally) {
        // Read in the composable body because the factory lambda is not composable, so the color
        // is captured for it here.
        val progressColor = MboxCustomTheme.colorsList.progressColor.toArgb()
        // The factory runs only when the view is created, and with no update block a later color
        // change does not re-tint it.
        AndroidView(factory = { context ->
            createProgressLoader(progressColor, context)
        }, modifier = Modifier.size(48.dp))
    }
}

private fun createProgressLoader(progressColor: Int, context: Context): Loader {
    val loader = Loader(context)
    ImageViewCompat.setImageTintList(loader, ColorStateList.valueOf(progressColor))
    return loader
}
