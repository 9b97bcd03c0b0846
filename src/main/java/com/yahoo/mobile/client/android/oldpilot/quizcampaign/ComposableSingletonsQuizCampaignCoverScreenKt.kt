/*
 * Passes a fixed sample Cover to QuizCampaignCoverScreen so the cover layout can be drawn without
 * loaded data.
 */
package com.yahoo.mobile.client.android.oldpilot.quizcampaign

import androidx.compose.runtime.Composable
import com.yahoo.mobile.client.android.oldpilot.quizcampaign.model.Cover

@Composable
internal fun invokeCoverScreenPreview() {
    QuizCampaignCoverScreen(
        cover = Cover(
            coverHtmlUrl = "https://images.example/cover_background.png",
            backgroundUrl = "https://images.example/cover_background.png",
            shareTitle = ""
        )
    )
}
