package com.yahoo.mobile.client.android.monocle.view.utils

import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.isFilterChangedExceptSortType

/**
 * Flags are computed once from the condition data at construction; later changes to conditionData
 * are not reflected.
 */
class MNCSrpEmptyViewHelper(conditionData: MNCSearchConditionData) {

    val withKeyword = conditionData.hasKeyword
    val withoutKeyword = !withKeyword

    val withCategory = conditionData.isInCategoryOrCluster()
    val withoutCategory = !withCategory

    val withFilters = conditionData.isFilterChangedExceptSortType
    val withoutFilters = !withFilters

    val withCampaign = conditionData.campaign != null
    val withoutCampaign = !withCampaign

    val withNddGroupId = conditionData.nddGroupId != null
    val withoutNddGroupId = !withNddGroupId

    /**
     * Declared var, yet withoutBarCode is fixed at construction, so reassigning this leaves the
     * two out of sync.
     */
    var withBarCode = conditionData.barCode != null
    val withoutBarCode = !withBarCode

    val withSeller = conditionData.hasSeller
    val withoutSeller = !withSeller
    
    /**
     * Search in booth with text typed
     */
    val searchInBooth = withSeller && withKeyword

    /**
     * Search in booth with category selected and text typed
     */
    val searchInBoothCategory = searchInBooth && withCategory

    /**
     * Search in category with text typed
     */
    val searchInCategory = withCategory && withKeyword
    
    /**
     * User enters booth without text typed nor category selected nor filter applied
     */
    val inBoothHomePage = withSeller && withoutKeyword && withoutCategory && withoutFilters
    
    /**
     * Search in category without text typed
     */
    val inCategory = withCategory && withoutKeyword
    
    /**
     * Search in a category of a seller without text typed
     */
    val inBoothCategory = withCategory && withSeller && withoutKeyword
    
    /**
     * User enters a campaign home page without text typed nor filter applied
     */
    val inCampaignHomePage = withCampaign && withoutKeyword && withoutFilters

    /**
     * True only when no search dimension at all is set.
     */
    val isEmptyQuery = withoutKeyword && withoutCampaign && withoutNddGroupId && withoutBarCode && withoutCategory && withoutSeller && withoutFilters

    /**
     * Keyword, campaign, ndd group or barcode search with no seller, category or filter narrowing.
     */
    val isNoContent = withoutSeller && withoutCategory && withoutFilters && (withKeyword || withCampaign || withNddGroupId || withBarCode)

    /**
     * Message box appears only when the UI spec allows it and none of these states applies; for
     * example a filtered search or a bare category listing never shows it.
     */
    val shouldDisplayEmptyMsgBox = conditionData.uiSpec.isShowEmptyViewMsgBox && !withFilters && !inBoothHomePage && !inCampaignHomePage && !inCategory && !isNoContent

}
