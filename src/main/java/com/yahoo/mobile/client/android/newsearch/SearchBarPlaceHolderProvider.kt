/*
 * Declares an observable placeholder string, a refresh call and a suspending fetch.
 */
package com.yahoo.mobile.client.android.newsearch

import androidx.lifecycle.LiveData

interface SearchBarPlaceHolderProvider {

    val searchPlaceholder: LiveData<String>

    fun updateSearchPlaceholder()

    suspend fun fetchSearchPlaceholder()
}
