package com.yahoo.mobile.client.android.oldpilot.ymenu.adapterModel

import com.yahoo.mobile.client.android.oldpilot.ymenu.model.AppPromotionConfig

/**
 * One promoted app of the YMenu app download module.
 */
data class AppDownloadItem(val metaData: AppPromotionConfig) : YMenu13nItem {

    /**
     * The title serves as this item's slk.
     */
    override val slk: String
        get() = metaData.title
}
