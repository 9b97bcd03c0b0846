/*
 * Exposes the search bar placeholder text as observable LiveData, together with a suspending call
 * that loads it.
 */
package com.yahoo.mobile.client.android.oldpilot.search

import androidx.lifecycle.LiveData

interface SearchBarPlaceHolderProvider {
    val searchPlaceholder: LiveData<String>
    suspend fun fetchSearchPlaceholder()

    fun updateSearchPlaceholder()
}
