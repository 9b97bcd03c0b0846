package com.yahoo.mobile.client.android.oldpilot.quizcampaign

import androidx.compose.runtime.Composable
import com.yahoo.mobile.client.android.oldpilot.quizcampaign.model.Cover

@Composable
internal fun invokeCoverScreenPreview() {
    // The same image URL fills all three cover slots, so this preview shows layout only and cannot
    // tell which slot each screen state uses.
    QuizCampaignCoverScreen(
        cover = Cover(
            simpleImageUrl = "https://images.example/cover_background.png",
            fullImageUrl = "https://images.example/cover_background.png",
            dismissImageUrl = "https://images.example/cover_background.png"
        )
    )
}
