/*
 * Shows a quiz campaign cover as a cropped background image loaded from a URL, with a top app bar
 * and an optional embedded Android View stacked below it. The cover comes from a ViewModel built
 * from the cover argument. The close, share and info callbacks pass straight to the bar.
 */
package com.yahoo.mobile.client.android.oldpilot.quizcampaign

import android.view.View
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import coil.compose.rememberAsyncImagePainter
import com.yahoo.mobile.client.android.abu.common.compose.theme.SuperTheme
import com.yahoo.mobile.client.android.oldpilot.quizcampaign.model.Cover

@Composable
fun QuizCampaignCoverScreen(
    modifier: Modifier = Modifier,
    cover: Cover,
    model: QuizCampaignCoverViewModel = viewModel(
        factory = object : ViewModelProvider.Factory {
            // Runs only when the ViewModel store has no instance for this key yet; on later
            // recompositions the existing ViewModel, and the cover it was first built with, is
            // reused.
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                @Suppress("UNCHECKED_CAST")
                return QuizCampaignCoverViewModel(cover) as T
            }
        }
    ),
    viewFactory: (() -> View)? = null,
    onClose: (() -> Unit)? = null,
    onInfo: (() -> Unit)? = null,
    onShare: (() -> Unit)? = null
) {
    Box(
        modifier = modifier
            .paint(
                painter = rememberAsyncImagePainter(model = model.cover.backgroundUrl),
                contentScale = ContentScale.Crop
            ),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            QuizCampaignTopAppBar(
                onCloseClick = onClose,
                onShareClick = onShare,
                onInfoClick = onInfo
            )

            // With no viewFactory nothing sits under the top bar; otherwise the returned View
            // fills the rest of the column.
            val view = viewFactory?.invoke()

            view?.also {
                AndroidView(factory = { view }, Modifier.fillMaxSize())
            }
        }
    }
}

@Preview(showBackground = true)
@Composable
private fun QuizCampaignCoverScreenPreview() {
    SuperTheme(darkTheme = false) {
    }
}
