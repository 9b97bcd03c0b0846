/*
 * Gson-mapped daily deal made of one main product, a list of sub products and a URL, with nested
 * enums that name list item kinds and deal categories.
 */
package com.yahoo.mobile.client.android.mcs.model

import com.google.gson.annotations.SerializedName

class DailyDeal {
    /**
     * The JSON keys are snake case, so SerializedName binds them to these camelCase fields.
     */
    @SerializedName("main_product")
    var mainProduct: DailyDealProduct? = null

    @SerializedName("sub_product")
    var subProducts: List<DailyDealProduct>? = null
    var url: String? = null

    /**
     * Kinds of item in a deal listing; these entries carry no serialized names or extra data.
     */
    enum class ItemType {
        DEAL_MOBILE_ONLY,
        DEAL_BIG,
        DEAL_SMALL,
        DEAL_NEWLY_MIP,
        DEAL_TOTAL_MIP,
        DEAL_YOU_MAY_LIKE_SEPARATOR,
        DEAL_YOU_MAY_LIKE_PRODUCT,
        DEAL_YOU_MAY_LIKE_PROMOTION,
        DEAL_CATEGORY_HEADER,
        DEAL_MORE_ITEMS,
        DEAL_FLAGSHIP_STORE,
        DEAL_CHANNEL_ENTRY,
        DEAL_FLASH_SALE_NOW,
        DEAL_TARGETING,
        DEAL_TOPIC_CHANNEL
    }

    /**
     * Each category holds a lower-case string key in categoryName.
     */
    enum class ItemCategory(val categoryName: String) {
        CATEGORY_DEFAULT("category_default"),
        CATEGORY_8H("category_8h"),
        CATEGORY_FASHION("category_fashion"),
        CATEGORY_3C("category_3c"),
        CATEGORY_LIFE("category_life");
    }
}
