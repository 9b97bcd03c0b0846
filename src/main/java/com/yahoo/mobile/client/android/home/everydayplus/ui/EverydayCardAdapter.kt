/*
 * Holds an ordered list of card presenters and shows each one as a card in a RecyclerView. The
 * presenter's concrete class decides a numeric view type, and getItemViewType, onCreateViewHolder
 * and onBindViewHolder must agree on that mapping for every card kind. onCreateViewHolder builds
 * the matching card view in code, passing in the shared hostPage, and onBindViewHolder casts the
 * view and presenter and calls bindCard. setCardViewPresenterList replaces the whole list and
 * redraws every row. updateSingleCard swaps one presenter, matched by id, and redraws only that
 * row.
 */
package com.yahoo.mobile.client.android.home.everydayplus.ui

import android.util.Log
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.home.everydayplus.ui.cardview.AirCardView
import com.yahoo.mobile.client.android.home.everydayplus.ui.cardview.AirCardView.AirCardViewPresenter
import com.yahoo.mobile.client.android.home.everydayplus.ui.cardview.BookTableCardView
import com.yahoo.mobile.client.android.home.everydayplus.ui.cardview.BookTableCardView.BookTableCardViewPresenter
import com.yahoo.mobile.client.android.home.everydayplus.ui.cardview.CurrencyCardView
import com.yahoo.mobile.client.android.home.everydayplus.ui.cardview.CurrencyCardView.CurrencyCardViewPresenter
import com.yahoo.mobile.client.android.home.everydayplus.ui.cardview.EverydayCardViewPresenter
import com.yahoo.mobile.client.android.home.everydayplus.ui.cardview.HoroscopeCardView
import com.yahoo.mobile.client.android.home.everydayplus.ui.cardview.HoroscopeCardView.HoroscopeCardViewPresenter
import com.yahoo.mobile.client.android.home.everydayplus.ui.cardview.HostPage
import com.yahoo.mobile.client.android.home.everydayplus.ui.cardview.LotteryCardView
import com.yahoo.mobile.client.android.home.everydayplus.ui.cardview.LotteryCardView.LotteryCardViewPresenter
import com.yahoo.mobile.client.android.home.everydayplus.ui.cardview.MoviesCardView
import com.yahoo.mobile.client.android.home.everydayplus.ui.cardview.MoviesCardView.MoviesCardViewPresenter
import com.yahoo.mobile.client.android.home.everydayplus.ui.cardview.OilCardView
import com.yahoo.mobile.client.android.home.everydayplus.ui.cardview.OilCardView.OilCardViewPresenter
import com.yahoo.mobile.client.android.home.everydayplus.ui.cardview.SingleUpdateCard
import com.yahoo.mobile.client.android.home.everydayplus.ui.cardview.StockCardView
import com.yahoo.mobile.client.android.home.everydayplus.ui.cardview.StockCardView.StockCardViewPresenter
import com.yahoo.mobile.client.android.home.everydayplus.ui.cardview.WeatherCardView
import com.yahoo.mobile.client.android.home.everydayplus.ui.cardview.WeatherCardView.WeatherCardViewPresenter

/**
 * hostPage is not used by the adapter itself; it is passed to the constructor of every card view
 * it creates.
 */
internal class EverydayCardAdapter(
  private val hostPage: HostPage
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  companion object {

    /**
     * Returned for any presenter that matches none of the type checks; such rows get a hidden
     * empty view and are never bound.
     */
    const val VIEW_TYPE_INVALID = -1

    const val VIEW_TYPE_AIR_CARD = 100

    const val VIEW_TYPE_HOROSCOPE_CARD = 101

    const val VIEW_TYPE_OIL_CARD = 102

    const val VIEW_TYPE_STOCK_CARD = 103

    const val VIEW_TYPE_WEATHER_CARD = 104

    const val VIEW_TYPE_LOTTERY_CARD = 105

    const val VIEW_TYPE_HK_MOVIES_CARD = 109

    const val VIEW_TYPE_CURRENCY_CARD = 150

    const val VIEW_TYPE_BOOK_TABLE = 151
  }

  /**
   * Each index in this list is the adapter position used by every override below.
   */
  val cardViewPresenterList: MutableList<EverydayCardViewPresenter> = mutableListOf()

  /**
   * The elements are copied into the adapter's own list, so later changes to the caller's list do
   * not reach the adapter; notifyDataSetChanged then rebinds every visible row.
   */
  fun setCardViewPresenterList(value: List<EverydayCardViewPresenter>) {
    cardViewPresenterList.clear()
    cardViewPresenterList.addAll(value)
    notifyDataSetChanged()
  }

  /**
   * Ids [a, b, c] and a presenter with id b give index 1, so only row 1 is replaced and redrawn. A
   * presenter whose id is not in the list is dropped rather than appended.
   */
  fun updateSingleCard(presenter: EverydayCardViewPresenter, checkAndUpdateFields: Boolean) {
    val index = cardViewPresenterList.indexOfFirst { it.id == presenter.id }
    if (index == -1) return

    val oldValue = cardViewPresenterList[index]
    // Only when both the old and the new presenter implement SingleUpdateCard is the new one given
    // the old one through updateCard before the swap; otherwise the new presenter replaces the old
    // one as is.
    if (checkAndUpdateFields && oldValue is SingleUpdateCard && presenter is SingleUpdateCard) {
      presenter.updateCard(oldValue)
    }
    cardViewPresenterList[index] = presenter
    notifyItemChanged(index)
  }

  override fun getItemCount(): Int {
    return cardViewPresenterList.size
  }

  override fun getItemViewType(position: Int): Int {
    // The first matching is-check wins, so the order matters for a presenter that implements more
    // than one of these types.
    return when (cardViewPresenterList[position]) {
      is StockCardViewPresenter -> VIEW_TYPE_STOCK_CARD
      is CurrencyCardViewPresenter -> VIEW_TYPE_CURRENCY_CARD
      is OilCardViewPresenter -> VIEW_TYPE_OIL_CARD
      is AirCardViewPresenter -> VIEW_TYPE_AIR_CARD
      is WeatherCardViewPresenter -> VIEW_TYPE_WEATHER_CARD
      is HoroscopeCardViewPresenter -> VIEW_TYPE_HOROSCOPE_CARD
      is LotteryCardViewPresenter -> VIEW_TYPE_LOTTERY_CARD
      is MoviesCardViewPresenter -> VIEW_TYPE_HK_MOVIES_CARD
      is BookTableCardViewPresenter -> VIEW_TYPE_BOOK_TABLE
      else -> VIEW_TYPE_INVALID
    }
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

    // The view type is derived again from the presenter. The casts hold only because
    // onCreateViewHolder built the view class that pairs with this same type.
    when (getItemViewType(position)) {
      VIEW_TYPE_STOCK_CARD -> (holder.itemView as StockCardView).bindCard(
        cardViewPresenterList[position] as StockCardViewPresenter
      )
      VIEW_TYPE_CURRENCY_CARD -> (holder.itemView as CurrencyCardView).bindCard(
        cardViewPresenterList[position] as CurrencyCardViewPresenter
      )
      VIEW_TYPE_OIL_CARD -> (holder.itemView as OilCardView).bindCard(
        cardViewPresenterList[position] as OilCardViewPresenter
      )
      VIEW_TYPE_AIR_CARD -> (holder.itemView as AirCardView).bindCard(
        cardViewPresenterList[position] as AirCardViewPresenter
      )
      VIEW_TYPE_WEATHER_CARD -> (holder.itemView as WeatherCardView).bindCard(
        cardViewPresenterList[position] as WeatherCardViewPresenter
      )
      VIEW_TYPE_HOROSCOPE_CARD -> (holder.itemView as HoroscopeCardView).bindCard(
        cardViewPresenterList[position] as HoroscopeCardViewPresenter
      )
      VIEW_TYPE_LOTTERY_CARD -> (holder.itemView as LotteryCardView).bindCard(
        cardViewPresenterList[position] as LotteryCardViewPresenter
      )
      VIEW_TYPE_HK_MOVIES_CARD -> (holder.itemView as MoviesCardView).bindCard(
        cardViewPresenterList[position] as MoviesCardViewPresenter
      )
      VIEW_TYPE_BOOK_TABLE -> (holder.itemView as BookTableCardView).bindCard(
        cardViewPresenterList[position] as BookTableCardViewPresenter
      )
      else -> { }
    }
  }

  /**
   * Views are built directly from parent.context rather than inflated, and each card kind gets its
   * own card view class.
   */
  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    val view =
      when (viewType) {
        VIEW_TYPE_STOCK_CARD -> StockCardView(parent.context, hostPage)
        VIEW_TYPE_CURRENCY_CARD -> CurrencyCardView(parent.context, hostPage)
        VIEW_TYPE_OIL_CARD -> OilCardView(parent.context, hostPage)
        VIEW_TYPE_AIR_CARD -> AirCardView(parent.context, hostPage)
        VIEW_TYPE_WEATHER_CARD -> WeatherCardView(parent.context, hostPage)
        VIEW_TYPE_HOROSCOPE_CARD -> HoroscopeCardView(parent.context, hostPage)
        VIEW_TYPE_LOTTERY_CARD -> LotteryCardView(parent.context, hostPage)
        VIEW_TYPE_HK_MOVIES_CARD -> MoviesCardView(parent.context, hostPage)
        VIEW_TYPE_BOOK_TABLE -> BookTableCardView(parent.context, hostPage)
        else -> {
          Log.e("EverydayCardAdapter", "Invalid view type: $viewType")
          // Keeping the placeholder GONE means an unknown presenter takes up no visible space in
          // the list.
          View(parent.context).apply { visibility = View.GONE }
        }
      }
    // An anonymous holder is enough because binding goes through the card view's own bindCard, not
    // through the holder.
    return object : RecyclerView.ViewHolder(view) { }.apply {
      setIsRecyclable(true)
    }
  }
}
