/*
 * Turns MNCPartnerSearchConditionData into a FeebeeCriteria for one of three query kinds. Each
 * nested builder owns a fresh FeebeeCriteria, and build runs a fixed sequence of apply steps on
 * it. The plain product query uses keyword, pagination and the filter set. The similar-product
 * query uses encoded title, price, image and pagination. The group query uses product group id,
 * encoded title and pagination.
 */
package com.yahoo.mobile.client.android.monocle.pricecomparison.criteria

import com.yahoo.mobile.client.android.monocle.pricecomparison.uimodel.MNCPartnerSearchConditionData

class FeebeeCriteriaBuilder {

    /**
     * Each call makes a new builder, so criteria objects are never shared between calls.
     */
    fun buildSimilarProductCriteria(conditionData: MNCPartnerSearchConditionData): FeebeeCriteria {
        return SimilarProductCriteriaBuilder(conditionData = conditionData)
            .build()
    }

    fun buildGroupProductCriteria(conditionData: MNCPartnerSearchConditionData): FeebeeCriteria {
        return GroupProductCriteriaBuilder(conditionData = conditionData)
            .build()
    }

    fun buildProductCriteria(conditionData: MNCPartnerSearchConditionData): FeebeeCriteria {
        return ProductCriteriaBuilder(conditionData = conditionData)
            .build()
    }

    class ProductCriteriaBuilder(private val conditionData: MNCPartnerSearchConditionData) {

        /**
         * build returns this same instance, so calling build twice applies the steps again to one
         * object.
         */
        private val criteria: FeebeeCriteria = FeebeeCriteria()

        fun build(): FeebeeCriteria {
            return criteria.apply {

                applyKeyword(conditionData)
                applyPagination(conditionData)
                applyFilterSet(conditionData)
            }
        }
    }

    class SimilarProductCriteriaBuilder(private val conditionData: MNCPartnerSearchConditionData) {

        private val criteria: FeebeeCriteria = FeebeeCriteria()

        fun build(): FeebeeCriteria {
            return criteria.apply {

                // Similar products are matched by title, price and image rather than by keyword or
                // filters.
                applyEncodedTitle(conditionData)
                applyPrice(conditionData)

                applyImage(conditionData)
                applyPagination(conditionData)
            }
        }
    }

    class GroupProductCriteriaBuilder(private val conditionData: MNCPartnerSearchConditionData) {

        private val criteria: FeebeeCriteria = FeebeeCriteria()

        fun build(): FeebeeCriteria {
            return criteria.apply {

                // A group query is identified by its group id plus the encoded title. It has no
                // keyword or price.
                applyProductGroupId(conditionData)

                applyEncodedTitle(conditionData)

                applyPagination(conditionData)
            }
        }
    }
}
