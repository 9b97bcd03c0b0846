/*
 * Carries the presenter list that EverydayDataFetchTask delivers to its callback on success.
 */
package com.yahoo.mobile.client.android.home.everydayplus.api

import com.yahoo.mobile.client.android.home.everydayplus.ui.cardview.EverydayCardViewPresenter

internal data class EverydayCardhomeResult(
    val cardList: List<EverydayCardViewPresenter>
)
