/*
 * Suggestion kinds that Gson maps to the wire strings given in their annotations. @Keep keeps the
 * constant names intact.
 */
package com.yahoo.mobile.client.android.monocle.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
enum class MNCSuggestionType {
    @SerializedName("ASSIST")
    Assist,

    @SerializedName("CUSTOM")
    Custom,

    @SerializedName("HISTORY")
    History,

    /**
     * Merchant is read from "FLAGSHIP", not from its own name.
     */
    @SerializedName("FLAGSHIP")
    Merchant,

    @SerializedName("POPULARKEYWORD")
    PopularKeyword,

    /**
     * This value is matched in mixed case, unlike the upper-case strings around it.
     */
    @SerializedName("Personal")
    Personal,

    @SerializedName("CATEGORY")
    Category,

    @SerializedName("PROMOTION")
    Promotion,

    /**
     * With no annotation, Gson uses the constant name itself.
     */
    PriceCompare,

    /**
     * Using this item as section header
     */
    SectionHeader,

    /**
     * Using this item for action
     */
    Action;
}
