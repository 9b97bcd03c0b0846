/*
 * Top-level converters map each section of an assist result set into app models. Each returns null
 * when its source list is null. Otherwise entries missing a required field are dropped through
 * mapNotNull, and a missing product count becomes 0. Promotions are also kept only while their
 * start/end window contains the current time. Sellers need a merchant id taken from their URL.
 */
@file:JvmName("AssistResponseConverterKt")

package com.yahoo.mobile.client.android.monocle.network.converter

import com.yahoo.mobile.client.android.monocle.model.MNCCategory
import com.yahoo.mobile.client.android.monocle.model.MNCPromotion
import com.yahoo.mobile.client.android.monocle.model.MNCSeller
import com.yahoo.mobile.client.android.monocle.model.MNCSuggestionData
import com.yahoo.mobile.client.android.monocle.model.assist.AssistResultSet
import com.yahoo.mobile.client.android.monocle.util.DateTimeUtils
import com.yahoo.mobile.client.android.monocle.util.StringUtils

internal fun convertClusters(resultSet: AssistResultSet): List<MNCSuggestionData>? = resultSet.clusters?.mapNotNull { cluster ->
    val name = cluster.name ?: return@mapNotNull null
    val count = cluster.productCount ?: 0

    MNCSuggestionData.buildSuggestionData {
        setName(name)
        setCount(count)
    }
}

internal fun convertCategories(resultSet: AssistResultSet): List<MNCCategory>? = resultSet.categories?.mapNotNull { category ->
    val id = category.id
    val title = category.name

    // Both id and name are required. A category missing either is skipped rather than given a
    // placeholder.
    if (id == null || title == null) {
        null
    } else {
        val count = category.productCount ?: 0

        MNCCategory.Builder()
            .setId(id)
            .setTitle(title)
            .setProductCount(count)
            .build()
    }
}

internal fun convertKeywords(resultSet: AssistResultSet): List<MNCSuggestionData>? = resultSet.keywords?.mapNotNull { keyword ->
    val name = keyword.keyword ?: return@mapNotNull null
    val count = keyword.productCount ?: 0

    MNCSuggestionData.buildSuggestionData {
        setName(name)
        setCount(count)
    }
}

internal fun convertPromotions(resultSet: AssistResultSet): List<MNCPromotion>? {
    return resultSet.promotions?.mapNotNull { promotion ->
        val id = promotion.uniqueId
        val title = promotion.name
        // Subtitle is preferred. The activity description is used only when the subtitle is null,
        // and the promotion is dropped only if both are null.
        val shortDescription = promotion.subtitle ?: promotion.activityDescription
        val url = promotion.url
        val startTimeIso = promotion.startTs
        val endTimeIso = promotion.endTs

        if (id == null || title == null || shortDescription == null || url == null || startTimeIso == null || endTimeIso == null) {
            return@mapNotNull null
        }

        // The property code is converted before the time check, even for promotions later
        // discarded as inactive.
        val property = promotion.propertyCode.toProperty()
        // The clock is read once per promotion, so entries in one list may be compared against
        // slightly different times.
        val currentTime = System.currentTimeMillis()
        val startTime = DateTimeUtils.getTimeForISO8601(startTimeIso)
        val endTime = DateTimeUtils.getTimeForISO8601(endTimeIso)
        // Only promotions running at this moment are kept
        val isActive = startTime <= currentTime && endTime >= currentTime

        if (isActive) {
            MNCPromotion.buildPromotion {
                setId(id)
                setTitle(title)
                setShortDescription(shortDescription)
                setUrl(url)
                setProperty(property)
                setStartTime(startTime)
                setEndTime(endTime)
            }
        } else {
            null
        }
    }
}

internal fun convertSellers(resultSet: AssistResultSet): List<MNCSeller>? = resultSet.sellers?.mapNotNull { seller ->
    val assistText = seller.title
    val name = seller.name
    val mncUrl = seller.url
    // The seller id comes only from the URL, never from another field. If extraction yields null,
    // the seller is dropped along with entries lacking a URL.
    val sellerId = mncUrl?.let { StringUtils.getMerchantIdFromUrl(it) }

    if (assistText == null || name == null || mncUrl == null || sellerId == null) {
        null
    } else {

        val productCount = seller.productCount ?: 0
        val property = seller.propertyCode.toProperty()

        MNCSeller.buildSeller {
            setId(sellerId)
            setName(name)
            setUrl(mncUrl)
            // The logo is not among the required fields, so it is passed through even when null.
            setLogoUrl(seller.logo)
            setAssistText(assistText)
            setProductCount(productCount)
            setProperty(property)
        }
    }
}
