/*
 * Defines one configuration per property (Auction, Sas, Yahoo): each entry bundles feature flags,
 * optional URLs and the strategy objects (condition decorator, filter manager, deep-link
 * generator, filter bar config), so code holding an entry can take its behavior from it instead of
 * branching on the property. Enum entries are created once, so each FilterManager and the
 * DefaultDeepLinkGenerator constructed here is a single object shared by every caller of that
 * entry. The companion helpers add per-entry display strings resolved from resources.
 */
package com.yahoo.mobile.client.android.monocle

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.criteria.MNCProperty
import com.yahoo.mobile.client.android.monocle.filters.AuctionFilterBarConfig
import com.yahoo.mobile.client.android.monocle.filters.AuctionFilterManager
import com.yahoo.mobile.client.android.monocle.filters.FilterBarConfig
import com.yahoo.mobile.client.android.monocle.filters.FilterManager
import com.yahoo.mobile.client.android.monocle.filters.SasFilterBarConfig
import com.yahoo.mobile.client.android.monocle.filters.SasFilterManager
import com.yahoo.mobile.client.android.monocle.filters.YahooFilterBarConfig
import com.yahoo.mobile.client.android.monocle.filters.YahooFilterManager
import com.yahoo.mobile.client.android.monocle.model.MNCSeller
import com.yahoo.mobile.client.android.monocle.uimodel.AuctionSearchConditionDecorator
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.SasSearchConditionDecorator
import com.yahoo.mobile.client.android.monocle.uimodel.SearchConditionDecorator
import com.yahoo.mobile.client.android.monocle.uimodel.YahooSearchConditionDecorator
import com.yahoo.mobile.client.android.monocle.util.AuctionDeepLinkGenerator
import com.yahoo.mobile.client.android.monocle.util.DeepLinkGenerator
import com.yahoo.mobile.client.android.monocle.util.DefaultDeepLinkGenerator
import com.yahoo.mobile.client.android.monocle.util.SasDeepLinkGenerator

/**
 * @property [searchPropertyIndex] 決定 MNC 使用哪一個 search property
 * @property [filterBarConfig] 每個 property 對 horizontal filter bar 的設定
 * @property [shouldShowAssistCategory] 在 autocomplete 時是否需要顯示類別
 * @property [isShowMerchantBackfill] 是否優先顯示店家權益回填
 * @property [isEnableReportForm] 是否開啟評價表單
 * @property [isEnableEmptyViewReportForm] 是否顯示評價表單
 * @property [isEnableSheetBackgroundTopRounded] 是否要將 Bottom Sheet 上方設為圓角
 * @property [isEnableDarkMode] 是否開啟 dark theme。
 * 目前開啟 yahoo/sas 兩個產品下的 dark theme。
 */
enum class MNCAppProperty(
    val searchPropertyIndex: Int,
    val shouldShowAssistCategory: Boolean = false,
    val defaultPromotionUrl: String? = null,
    val isShowSimilarProducts: Boolean = false,
    val isShowMerchantBackfill: Boolean = false,
    val emptyViewReportFormUrl: String? = null,
    val emptyViewBestPriceUrl: String? = null,
    val isEnableSheetBackgroundTopRounded: Boolean = false,
    internal val isEnableDarkMode: Boolean = true,
    internal val conditionDecorator: SearchConditionDecorator,
    internal val filterManager: FilterManager,
    internal val deepLinkGenerator: DeepLinkGenerator,
    internal val filterBarConfig: FilterBarConfig,
    internal val recommendedCategoryLevels: String,
    private val isEnableReportForm: Boolean = false
) {
    /**
     * Auction turns dark mode off and leaves every URL null; searchPropertyIndex is
     * MNCProperty.Auction's ordinal, so reordering MNCProperty's entries changes this index.
     */
    Auction(
        searchPropertyIndex = MNCProperty.Auction.ordinal,
        shouldShowAssistCategory = true,
        isEnableDarkMode = false,
        conditionDecorator = AuctionSearchConditionDecorator,
        filterManager = AuctionFilterManager(),
        deepLinkGenerator = AuctionDeepLinkGenerator,
        filterBarConfig = AuctionFilterBarConfig,
        recommendedCategoryLevels = "2"
    ),
    /**
     * defaultPromotionUrl carries positional placeholders %1$s and %2$s, written with \$ so Kotlin
     * does not read them as string templates; it must be formatted with two arguments in that
     * order.
     */
    Sas(
        searchPropertyIndex = MNCProperty.Sas.ordinal,
        shouldShowAssistCategory = true,
        defaultPromotionUrl = "https://img.shop.example/res/PromoteCombinedActivity/%1\$s/%2\$s_m.jpg",
        isShowSimilarProducts = true,
        isShowMerchantBackfill = true,
        emptyViewReportFormUrl = "https://docs.google.com/forms/d/FORM_ID/viewform?edit_requested=true",
        emptyViewBestPriceUrl = "https://buy.shop.example/bestprice",
        isEnableSheetBackgroundTopRounded = true,
        conditionDecorator = SasSearchConditionDecorator,
        filterManager = SasFilterManager(),
        deepLinkGenerator = SasDeepLinkGenerator,
        filterBarConfig = SasFilterBarConfig,
        recommendedCategoryLevels = "2"
    ),
    /**
     * Yahoo takes every default: dark mode on, no assist category and no URLs. Its index comes
     * from MNCProperty.OneEc, and recommendedCategoryLevels holds two comma-separated values,
     * "2,3", where the other entries give "2".
     */
    Yahoo(
        searchPropertyIndex = MNCProperty.OneEc.ordinal,
        conditionDecorator = YahooSearchConditionDecorator,
        filterManager = YahooFilterManager(),
        deepLinkGenerator = DefaultDeepLinkGenerator(),
        filterBarConfig = YahooFilterBarConfig,
        recommendedCategoryLevels = "2,3"
    );

    /**
     * True only when isEnableReportForm is set and emptyViewReportFormUrl is neither null nor
     * empty; for example, Sas has a form URL but leaves isEnableReportForm at its default false,
     * so it yields false.
     */
    internal val isEnableEmptyViewReportForm: Boolean
        get() = isEnableReportForm && emptyViewReportFormUrl.isNullOrEmpty().not()

    companion object {
        // Exposed as a static method for Java callers. For Sas it returns the store name of the
        // condition's seller, falling back to an empty string when the data, the seller or the
        // store name is null; every other entry gets the fixed category layer title resource and
        // ignores searchConditionData.
        @JvmStatic
        fun getCategoryDialogTitleInBooth(
            property: MNCAppProperty,
            searchConditionData: MNCSearchConditionData?
        ): String {
            return when (property) {
                MNCAppProperty.Sas -> searchConditionData?.seller?.storeName ?: ""
                else -> string(R.string.ymnc_category_layer_title)
            }
        }

        // Returns the filter source label for Sas or Auction and null for every other entry, so
        // callers must handle null.
        @JvmStatic
        fun getPropertyName(property: MNCAppProperty): String? {
            return when (property) {
                MNCAppProperty.Sas -> string(R.string.ymnc_filter_source_shopping)
                MNCAppProperty.Auction -> string(R.string.ymnc_filter_source_auction)
                else -> null
            }
        }
    }
}
