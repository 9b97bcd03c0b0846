/*
 * Builds an UtherCriteria for merchant search from MNCSearchConditionData. build first fills the
 * shared fields on one criteria object: keyword, sort, pagination and space id. It then creates a
 * property-specific criteria from a nested builder and applies it with +=. Only Auction and Sas
 * are handled. Both nested builders set property and searchTarget, and the Sas one also sets
 * isTestStoreIncluded when the config flag is on.
 */
package com.yahoo.mobile.client.android.monocle.criteria.uther

import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.criteria.Order
import com.yahoo.mobile.client.android.monocle.filters.FilterConfigUtils
import com.yahoo.mobile.client.android.monocle.manager.MNCConfigManager
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData

class MerchantUtherCriteriaBuilder(
    private val property: MNCAppProperty,
    private val conditionData: MNCSearchConditionData
) {
    private val criteria = UtherCriteria()

    fun build(): UtherCriteria {
        criteria.applyMerchantKeyword(conditionData)
        criteria.applySort(conditionData)
        criteria.applyMerchantPagination(conditionData)
        criteria.applyMerchantSpaceId(conditionData)

        // Any property other than Auction or Sas makes error throw IllegalStateException, so other
        // properties must not be routed here.
        val primaryCriteria = when (property) {
            MNCAppProperty.Auction -> {
                AuctionCriteriaBuilder().build()
            }

            MNCAppProperty.Sas -> {
                SasCriteriaBuilder().build()
            }

            else -> error("Uther not yet supported ${property.name}, please use old YQL.")
        }

        criteria += primaryCriteria

        return criteria
    }

    class AuctionCriteriaBuilder {
        private val criteria = UtherCriteria()

        fun build(): UtherCriteria {
            criteria.apply {
                property = "auction"
                searchTarget = "ecStore"
            }
            return criteria
        }
    }

    class SasCriteriaBuilder {
        private val criteria = UtherCriteria()

        fun build(): UtherCriteria {
            criteria.apply {
                property = "sas"
                searchTarget = "ecStore"
                if (MNCConfigManager.isTestStoreIncluded) {
                    isTestStoreIncluded = 1
                }
            }
            return criteria
        }
    }
}

private fun UtherCriteria.applyMerchantKeyword(conditionData: MNCSearchConditionData) {
    p = conditionData.keyword
}

private fun UtherCriteria.applyMerchantPagination(conditionData: MNCSearchConditionData) {
    hits = conditionData.limit
    offset = conditionData.offset
}

/**
 * The last sort filter that has a sort entry decides the field. order keeps the last order seen,
 * even one from an earlier filter. For example, filters {sort=price, order=Desc} then {sort=ptime}
 * give "-ptime".
 */
private fun UtherCriteria.applySort(conditionData: MNCSearchConditionData) {
    var sort = ""
    var order = ""

    conditionData.filterSet.sorts.forEach { sortFilter ->
        val sortFilterConfig = FilterConfigUtils.getSort(sortFilter.id)
        sort = sortFilterConfig["sort"]?.value ?: sort
        sortFilterConfig["order"]?.let { sortOrder ->
            order = when (sortOrder) {
                Order.Desc -> "-"
                else -> ""
            }
        }
    }

    // With no sort found, this.sort is left untouched, so an order prefix is never sent on its
    // own.
    if (sort.isNotEmpty()) {
        this.sort = "$order$sort"
    }
}

private fun UtherCriteria.applyMerchantSpaceId(conditionData: MNCSearchConditionData) {
    spaceId = conditionData.spaceId
}
