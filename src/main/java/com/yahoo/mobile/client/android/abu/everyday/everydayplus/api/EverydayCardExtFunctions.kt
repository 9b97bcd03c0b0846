/*
 * Maps each card model to the presenter that drives its view, passing the Android context to every
 * presenter and the location settings list to the ones that depend on location. It pairs with
 * EverydayCardFactory: the factory picks a model class by component id, and this picks a presenter
 * by model class. Adding a new card kind therefore needs a branch in both places, or the card is
 * built but gets no presenter.
 */
package com.yahoo.mobile.client.android.abu.everyday.everydayplus.api

import android.content.Context

import com.yahoo.mobile.client.android.abu.everyday.common.model.LocationData
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.model.AirCard
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.model.BookTableCard
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.model.CurrencyCard
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.model.EverydayCard
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.model.EverydayLotteryCard
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.model.HoroscopeCard
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.model.InvoiceCard
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.model.MoviesCard
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.model.OilCard
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.model.StockCard
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.model.TravelCard
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.model.WeatherCard
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.ui.cardview.EverydayCardViewPresenter
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.ui.viewmodel.AirCardViewPresenterImp
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.ui.viewmodel.BookTableCardViewPresenterImpl
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.ui.viewmodel.CurrencyCardViewPresenterImp
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.ui.viewmodel.HoroscopeCardViewPresenterImp
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.ui.viewmodel.InvoiceCardViewPresenterImp
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.ui.viewmodel.LotteryCardViewPresenterImp
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.ui.viewmodel.MoviesCardViewPresenterImp
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.ui.viewmodel.OilCardViewPresenterImp
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.ui.viewmodel.StockCardViewPresenterImpl
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.ui.viewmodel.TravelCardViewPresenterImpl
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.ui.viewmodel.WeatherCardViewPresenterImpl

/**
 * Only the air, weather, book-table and travel presenters receive settingList; the others never
 * see it. The lottery presenter is obtained through LotteryCardViewPresenterImp.createInstance
 * rather than a constructor, and its result is returned as is. Any model type not listed gives
 * null, so callers must be ready to skip a card with no presenter.
 */
fun EverydayCard.toViewModel(context: Context, settingList: List<LocationData>): EverydayCardViewPresenter? {
    // Branches are type checks tried in order, so the first match wins; a subclass of a listed
    // model would take that model's presenter unless it is checked earlier.
    return when (this) {
        is StockCard -> StockCardViewPresenterImpl(context, this)
        is CurrencyCard -> CurrencyCardViewPresenterImp(context, this)
        is OilCard -> OilCardViewPresenterImp(context, this)
        is AirCard -> AirCardViewPresenterImp(context, this, settingList)
        is WeatherCard -> WeatherCardViewPresenterImpl(context, this, settingList)
        is HoroscopeCard -> HoroscopeCardViewPresenterImp(context, this)
        is EverydayLotteryCard -> LotteryCardViewPresenterImp.createInstance(context, this)
        is MoviesCard -> MoviesCardViewPresenterImp(context, this)
        is InvoiceCard -> InvoiceCardViewPresenterImp(context, this)
        is BookTableCard -> BookTableCardViewPresenterImpl(context, this, settingList)
        is TravelCard -> TravelCardViewPresenterImpl(context, this, settingList)
        else -> null
    }
}
