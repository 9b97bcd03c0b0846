/*
 * Gives each summary item a random key when it is created, so two items count as the same content
 * only when they share that key.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.discount.presentation.adapter

import kotlin.random.Random

class BCSummaryAdapterData(
    val cardKey: Long = Random.nextLong(),
) : DiscountAdapterData {

    override fun isContentTheSame(item: DiscountAdapterData?): Boolean {
        if (item !is BCSummaryAdapterData) {
            return false
        }
        return this.cardKey == item.cardKey
    }
}
