/*
 * Maps each card model type to the presenter that displays it. Only the air-quality, weather and
 * book-table presenters receive the settings list, and lottery cards go through a factory method
 * rather than a constructor. Any other EverydayCard subtype yields null, which
 * EverydayDataFetchTask filters out with mapNotNull.
 */
@file:JvmName("EverydayDataFetchTaskKt")

package com.yahoo.mobile.client.android.home.everydayplus.api

import com.yahoo.mobile.client.android.home.everydayplus.model.AirCard
import com.yahoo.mobile.client.android.home.everydayplus.model.BookTableCard
import com.yahoo.mobile.client.android.home.everydayplus.model.CurrencyCard
import com.yahoo.mobile.client.android.home.everydayplus.model.EverydayCard
import com.yahoo.mobile.client.android.home.everydayplus.model.EverydayLotteryCard
import com.yahoo.mobile.client.android.home.everydayplus.model.HoroscopeCard
import com.yahoo.mobile.client.android.home.everydayplus.model.LocationData
import com.yahoo.mobile.client.android.home.everydayplus.model.MoviesCard
import com.yahoo.mobile.client.android.home.everydayplus.model.OilCard
import com.yahoo.mobile.client.android.home.everydayplus.model.StockCard
import com.yahoo.mobile.client.android.home.everydayplus.model.WeatherCard
import com.yahoo.mobile.client.android.home.everydayplus.ui.cardview.EverydayCardViewPresenter
import com.yahoo.mobile.client.android.home.everydayplus.ui.viewmodel.AirCardViewPresenterImp
import com.yahoo.mobile.client.android.home.everydayplus.ui.viewmodel.BookTableCardViewPresenterImpl
import com.yahoo.mobile.client.android.home.everydayplus.ui.viewmodel.CurrencyCardViewPresenterImp
import com.yahoo.mobile.client.android.home.everydayplus.ui.viewmodel.HoroscopeCardViewPresenterImp
import com.yahoo.mobile.client.android.home.everydayplus.ui.viewmodel.LotteryCardViewPresenterImp
import com.yahoo.mobile.client.android.home.everydayplus.ui.viewmodel.MoviesCardViewPresenterImp
import com.yahoo.mobile.client.android.home.everydayplus.ui.viewmodel.OilCardViewPresenterImp
import com.yahoo.mobile.client.android.home.everydayplus.ui.viewmodel.StockCardViewPresenterImpl
import com.yahoo.mobile.client.android.home.everydayplus.ui.viewmodel.WeatherCardViewPresenterImpl

/**
 * Branches are tested in order with is, so a class matching two listed types would take the first.
 * A new card type needs both a case in EverydayCardFactory and one here, or it silently disappears
 * from the results. EverydayOrderFetchTask uses its own no-argument toViewModel instead of this
 * one.
 */
fun EverydayCard.toViewModel(settingList: List<LocationData>):
        EverydayCardViewPresenter? = when (this) {
    is StockCard -> StockCardViewPresenterImpl(this)
    is CurrencyCard -> CurrencyCardViewPresenterImp(this)
    is OilCard -> OilCardViewPresenterImp(this)
    is AirCard -> AirCardViewPresenterImp(this, settingList)
    is WeatherCard -> WeatherCardViewPresenterImpl(this, settingList)
    is HoroscopeCard -> HoroscopeCardViewPresenterImp(this)
    is EverydayLotteryCard -> LotteryCardViewPresenterImp.createInstance(this)
    is MoviesCard -> MoviesCardViewPresenterImp(this)
    is BookTableCard -> BookTableCardViewPresenterImpl(this, settingList)
    else -> null
}
