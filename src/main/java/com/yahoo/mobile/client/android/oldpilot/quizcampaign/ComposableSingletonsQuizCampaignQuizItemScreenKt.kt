/*
 * Draws QuizCampaignQuizItemScreen with a fixed sample question that has two options, each worth
 * one point, so the layout can be shown without loaded data.
 */
package com.yahoo.mobile.client.android.oldpilot.quizcampaign

import androidx.compose.runtime.Composable
import com.yahoo.mobile.client.android.oldpilot.quizcampaign.model.Option
import com.yahoo.mobile.client.android.oldpilot.quizcampaign.model.QuizItem

@Composable
internal fun invokeQuizItemScreenPreview() {
    QuizCampaignQuizItemScreen(
        quizItem = QuizItem(
            ordinal = 1,
            title = "你知道蛤蠣擺久了會變什麼嗎？",
            options = listOf(
                Option(
                    title = "點我看解答 \uD83D\uDE42\uFE0F",
                    score = 1
                ),
                Option(
                    title = "好想冷一下\uD83E\uDD76",
                    score = 1
                )
            ),
            backgroundUrl = "https://images.example/cover_background.png",
            shareTitle = "下載Example APP參加超涼感夏日祭，極光小屋住宿、哈根達斯迷你杯天天抽！"
        ),
        numItems = 2
    )
}
