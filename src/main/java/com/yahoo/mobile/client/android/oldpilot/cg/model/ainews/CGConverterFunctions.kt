package com.yahoo.mobile.client.android.oldpilot.cg.model.ainews

import com.yahoo.mobile.client.android.abu.common.cg.model.ainews.CGAiNewsStoryByArticleResult
import com.yahoo.mobile.client.android.abu.common.cg.model.ainews.CGAiNewsStoriesResult
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.NewsStory
import com.yahoo.mobile.client.android.oldpilot.newsland.model.newsStoryUrl
import com.yahoo.mobile.client.android.oldpilot.newsland.newsstory.network.NewsStoryData
import com.yahoo.mobile.client.android.oldpilot.newsland.newsstory.network.Story

/**
 * 將從 Content Gateway 獲取的原始故事結果 ([CGAiNewsStoriesResult]) 轉換為應用程式內部使用的
 * [NewsStoryData] 模型。
 *
 * 這個函數執行了關鍵的數據清洗與轉換工作：
 * 1. 它會過濾掉 `displayName` 為空或 `summaries` 列表為空的無效故事。
 * 2. 對於每個有效的故事，它會從原始的摘要列表中只取前兩個 (`take(2)`)。
 * 3. 計算每個故事的摘要總數 (`totalSummaries`)。
 *
 * @receiver [CGAiNewsStoriesResult] 從 Content Gateway API 獲取的原始結果。
 * @return 一個 [NewsStoryData] 物件，包含了清洗和轉換後的故事列表。
 */
public fun CGAiNewsStoriesResult.toNewsStoryData() = NewsStoryData(
    totalStoryCount = this.totalStoryCount,
    stories = this.stories.mapNotNull { story ->
        // 過濾掉無效的故事
        if (story.displayName.isEmpty()) return@mapNotNull null
        // Only the first two summaries are passed on, while totalSummaries still counts them all.
        val summaries = story.summaries.take(2)
        val totalSummaries = story.summaries.size
        // Checked after take(2) but on the full list size, so a story with one summary is kept
        // with totalSummaries 1; for five summaries, two are kept and totalSummaries is 5.
        if (totalSummaries == 0) return@mapNotNull null
        Story(
            id = story.id,
            displayName = story.displayName,
            summaries = summaries,
            totalSummaries = totalSummaries
        )
    }
)

/**
 * 將從 Content Gateway 獲取的、已按文章 UUID 分組的故事結果轉換為一個 Map。
 *
 * 這個函數主要用於 UI 層，其目的是為了能夠快速地透過文章 ID (`articleId`) 查找到它
 * 所屬的故事資訊 ([NewsStory])。
 *
 * 轉換過程會將原始 API 回應中的 `Story` 物件轉換為應用程式內部的 [NewsStory]，
 * 並為其構建一個用於跳轉到故事詳情頁的 URL。
 *
 * @receiver [CGAiNewsStoryByArticleResult] 從 Content Gateway API 獲取的原始結果。
 * @return 一個 `Map<String, NewsStory>`，其中鍵是文章 UUID (String)，值是對應的 [NewsStory] 實體。
 */
public fun CGAiNewsStoryByArticleResult.toNewsStoryMap() = this.contents.associateBy({ it.articleId }) {
    // associateBy keeps the last element for a repeated articleId, so earlier stories for the same
    // article are dropped.
    NewsStory(
        id = it.story.id,
        displayName = it.story.displayName,
        url = it.story.id.newsStoryUrl()
    )
}
