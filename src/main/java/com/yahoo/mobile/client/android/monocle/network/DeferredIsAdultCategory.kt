/*
 * Reports whether a category is adult, treating a missing category result as false.
 */
package com.yahoo.mobile.client.android.monocle.network

import com.yahoo.mobile.client.android.monocle.MNCAppProperty

internal suspend fun deferredIsAdultCategory(currCategoryId: String, property: MNCAppProperty) =
    MonocleApiClient.getCategory(property, currCategoryId)?.isAdult ?: false
