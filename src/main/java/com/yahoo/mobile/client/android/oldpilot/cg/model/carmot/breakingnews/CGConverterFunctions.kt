package com.yahoo.mobile.client.android.oldpilot.cg.model.carmot.breakingnews

import com.yahoo.mobile.client.android.abu.common.cg.model.carmot.breakingnews.CGBreakingNewsResult
import com.yahoo.mobile.client.android.abu.common.cg.model.carmot.breakingnews.CGBreakingNewsSeverity
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.StreamAdapterItem

/**
 * 將從 Content Gateway API 獲取的 [CGBreakingNewsResult] 轉換為應用程式內部使用的 [StreamAdapterItem.BreakingNews] 模型。
 *
 * 這個擴充函數執行了兩個主要操作：
 * 1. **轉換列表項目**：將每則內容依原順序轉換成 [StreamAdapterItem.BreakingNews.Item]。
 * 2. **捕獲追蹤資訊**：從原始結果中提取 `expId` (實驗 ID)，並將其寫入轉換後的 `StreamAdapterItem.BreakingNews` 物件中。
 *
 * @receiver [CGBreakingNewsResult] 從 API 獲取的原始結果。
 * @return 如果原始結果包含項目，則回傳 [StreamAdapterItem.BreakingNews] 物件，其中也包含 `expId`；否則回傳 `null`。
 */
public fun CGBreakingNewsResult.toBreakingNews(): StreamAdapterItem.BreakingNews? {
    val expId = this.expId
    // An empty stream returns null here, so callers never get a BreakingNews with no items.
    val item = this.stream
        .map { content ->
            StreamAdapterItem.BreakingNews.Item(
                label = content.label,
                title = content.title,
                linkUrl = content.linkUrl,
                severity = content.severity.toSeverity()
            )
        }.takeIf(List<StreamAdapterItem.BreakingNews.Item>::isNotEmpty)
        ?: return null

    // setExpId runs on the new object before it is returned, so callers always receive it with the
    // experiment ID attached.
    return StreamAdapterItem.BreakingNews(items = item)
        .also { it.expId = expId }
}

/**
 * 依 `fieldValue` 對應到 [StreamAdapterItem.BreakingNews.Severity]，找不到時回傳 `Normal`。
 */
public fun CGBreakingNewsSeverity.toSeverity(): StreamAdapterItem.BreakingNews.Severity {
    // Unknown or new fieldValue strings fall back to Normal instead of failing the whole
    // conversion.
    return StreamAdapterItem.BreakingNews.Severity.entries
        .firstOrNull { it.fieldValue == this.fieldValue }
        ?: StreamAdapterItem.BreakingNews.Severity.Normal
}
