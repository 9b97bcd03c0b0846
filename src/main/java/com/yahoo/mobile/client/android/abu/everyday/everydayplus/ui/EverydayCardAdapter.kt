/*
 * A RecyclerView adapter that shows a list of card presenters, drawing each presenter with a card
 * view class chosen from the presenter's type. The adapter holds a single mutable list, and each
 * adapter position is an index into it. updateCardViewPresenterList replaces the whole list, and
 * updateSingleCard swaps one entry matched by id. getItemViewType maps each presenter class to a
 * view-type constant, and onCreateViewHolder builds the card view for that constant with the
 * shared hostPage. onBindViewHolder then casts both the view and the presenter back to their
 * concrete types and calls bindCard.
 */
package com.yahoo.mobile.client.android.abu.everyday.everydayplus.ui

import android.util.Log
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.abu.everyday.everydayplus.ui.cardview.AirCardView
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.ui.cardview.AirCardView.AirCardViewPresenter
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.ui.cardview.BookTableCardView
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.ui.cardview.BookTableCardView.BookTableCardViewPresenter
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.ui.cardview.CurrencyCardView
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.ui.cardview.CurrencyCardView.CurrencyCardViewPresenter
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.ui.cardview.EverydayCardViewPresenter
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.ui.cardview.HoroscopeCardView
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.ui.cardview.HoroscopeCardView.HoroscopeCardViewPresenter
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.ui.cardview.HostPage
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.ui.cardview.InvoiceCardView
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.ui.cardview.InvoiceCardView.InvoiceCardViewPresenter
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.ui.cardview.LotteryCardView
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.ui.cardview.LotteryCardView.LotteryCardViewPresenter
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.ui.cardview.MoviesCardView
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.ui.cardview.MoviesCardView.MoviesCardViewPresenter
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.ui.cardview.OilCardView
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.ui.cardview.OilCardView.OilCardViewPresenter
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.ui.cardview.SingleUpdateCard
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.ui.cardview.StockCardView
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.ui.cardview.StockCardView.StockCardViewPresenter
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.ui.cardview.TravelCardView
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.ui.cardview.TravelCardView.TravelCardViewPresenter
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.ui.cardview.WeatherCardView
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.ui.cardview.WeatherCardView.WeatherCardViewPresenter

/**
 * Every card view this adapter creates receives the same hostPage instance in its constructor.
 */
class EverydayCardAdapter(private val hostPage: HostPage) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Backing store for the adapter, where position n is index n. The shown code changes it only
     * inside the two update methods, and each change is followed by a matching notify call.
     */
    private val mutableCardViewPresenterList: MutableList<EverydayCardViewPresenter> = mutableListOf()

    /**
     * Exposes the same list object typed as read-only rather than a copy, so callers see later
     * updates through it.
     */
    val cardViewPresenterList: List<EverydayCardViewPresenter>
        get() = mutableCardViewPresenterList

    companion object {
        /**
         * Returned for presenters that match no known class. onCreateViewHolder then builds a
         * hidden placeholder, and onBindViewHolder binds nothing for it.
         */
        const val VIEW_TYPE_INVALID = -1

        /**
         * RecyclerView pools recycled views by these numbers, so each card kind needs a distinct
         * value. The values do not need to be contiguous.
         */
        const val VIEW_TYPE_AIR_CARD = 100
        const val VIEW_TYPE_HOROSCOPE_CARD = 101
        const val VIEW_TYPE_OIL_CARD = 102
        const val VIEW_TYPE_STOCK_CARD = 103
        const val VIEW_TYPE_WEATHER_CARD = 104
        const val VIEW_TYPE_LOTTERY_CARD = 105
        const val VIEW_TYPE_INVOICE_CARD = 107
        const val VIEW_TYPE_HK_MOVIES_CARD = 109

        const val VIEW_TYPE_BOOK_TABLE = 151

        // Travel Card
        const val VIEW_TYPE_TRAVEL = 152

        // Currency card
        const val VIEW_TYPE_CURRENCY_CARD = 150
    }

    override fun getItemCount(): Int {
        return mutableCardViewPresenterList.size
    }

    /**
     * The is-checks run top to bottom and the first match wins, so a presenter that is an instance
     * of several listed classes gets the type of the earliest branch.
     */
    override fun getItemViewType(position: Int): Int {
        return when (val presenter = mutableCardViewPresenterList[position]) {
            is StockCardViewPresenter -> VIEW_TYPE_STOCK_CARD
            is CurrencyCardViewPresenter -> VIEW_TYPE_CURRENCY_CARD
            is OilCardViewPresenter -> VIEW_TYPE_OIL_CARD
            is AirCardViewPresenter -> VIEW_TYPE_AIR_CARD
            is WeatherCardViewPresenter ->
                VIEW_TYPE_WEATHER_CARD
            is HoroscopeCardViewPresenter ->
                VIEW_TYPE_HOROSCOPE_CARD
            is LotteryCardViewPresenter ->
                VIEW_TYPE_LOTTERY_CARD
            is MoviesCardViewPresenter ->
                VIEW_TYPE_HK_MOVIES_CARD
            is InvoiceCardViewPresenter ->
                VIEW_TYPE_INVOICE_CARD
            is BookTableCardViewPresenter ->
                VIEW_TYPE_BOOK_TABLE
            is TravelCardViewPresenter ->
                VIEW_TYPE_TRAVEL

            else -> VIEW_TYPE_INVALID
        }
    }

    /**
     * The type is worked out again from the presenter rather than read from the holder. The casts
     * work only because onCreateViewHolder built the view class that pairs with the same constant.
     * VIEW_TYPE_INVALID falls through every branch, so the placeholder view is left unbound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            VIEW_TYPE_STOCK_CARD ->
                (holder.itemView as StockCardView).bindCard(
                    mutableCardViewPresenterList[position] as StockCardViewPresenter
                )
            VIEW_TYPE_CURRENCY_CARD -> (holder.itemView as CurrencyCardView).bindCard(
                mutableCardViewPresenterList[position] as CurrencyCardViewPresenter
            )
            VIEW_TYPE_OIL_CARD ->
                (holder.itemView as OilCardView).bindCard(
                    mutableCardViewPresenterList[position] as OilCardViewPresenter
                )
            VIEW_TYPE_AIR_CARD ->
                (holder.itemView as AirCardView).bindCard(
                    mutableCardViewPresenterList[position] as AirCardViewPresenter
                )
            VIEW_TYPE_WEATHER_CARD ->
                (holder.itemView as WeatherCardView).bindCard(
                    mutableCardViewPresenterList[position] as WeatherCardViewPresenter
                )
            VIEW_TYPE_HOROSCOPE_CARD ->
                (holder.itemView as HoroscopeCardView).bindCard(
                    mutableCardViewPresenterList[position] as HoroscopeCardViewPresenter
                )
            VIEW_TYPE_LOTTERY_CARD ->
                (holder.itemView as LotteryCardView).bindCard(
                    mutableCardViewPresenterList[position] as LotteryCardViewPresenter
                )
            VIEW_TYPE_HK_MOVIES_CARD -> (holder.itemView as MoviesCardView).bindCard(
                mutableCardViewPresenterList[position] as MoviesCardViewPresenter
            )
            VIEW_TYPE_INVOICE_CARD -> (holder.itemView as InvoiceCardView).bindCard(
                mutableCardViewPresenterList[position] as InvoiceCardViewPresenter
            )
            VIEW_TYPE_BOOK_TABLE -> (holder.itemView as BookTableCardView).bindCard(
                mutableCardViewPresenterList[position] as BookTableCardViewPresenter
            )
            VIEW_TYPE_TRAVEL -> (holder.itemView as TravelCardView).bindCard(
                mutableCardViewPresenterList[position] as TravelCardViewPresenter
            )
        }
    }

    /**
     * Builds one card view per view type. RecyclerView calls this only when it has no recycled
     * holder of that type to reuse.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View = when (viewType) {
            VIEW_TYPE_STOCK_CARD -> StockCardView(
                parent.context,
                hostPage
            )
            VIEW_TYPE_CURRENCY_CARD -> CurrencyCardView(
                parent.context,
                hostPage
            )
            VIEW_TYPE_OIL_CARD -> OilCardView(
                parent.context,
                hostPage
            )
            VIEW_TYPE_AIR_CARD -> AirCardView(
                parent.context,
                hostPage
            )
            VIEW_TYPE_WEATHER_CARD -> WeatherCardView(
                parent.context,
                hostPage
            )
            VIEW_TYPE_HOROSCOPE_CARD -> HoroscopeCardView(parent.context, hostPage)
            VIEW_TYPE_LOTTERY_CARD -> LotteryCardView(
                parent.context,
                hostPage
            )
            VIEW_TYPE_HK_MOVIES_CARD -> MoviesCardView(parent.context, hostPage)
            VIEW_TYPE_INVOICE_CARD -> InvoiceCardView(parent.context, hostPage)
            VIEW_TYPE_BOOK_TABLE -> BookTableCardView(parent.context, hostPage)
            VIEW_TYPE_TRAVEL -> TravelCardView(parent.context, hostPage)
            else -> {
                // Logs the unknown type instead of throwing, so an unrecognised presenter does not
                // stop the rest of the list from showing.
                Log.e(this::class.java.simpleName, "Invalid view type: $viewType")
                // A GONE plain View takes no space in the layout, so an invalid entry is
                // effectively invisible while still holding its position.
                View(parent.context).also { it.visibility = View.GONE }
            }
        }
        // A bare anonymous holder is enough because binding goes through casts on itemView rather
        // than through fields on the holder.
        val viewHolder = object : RecyclerView.ViewHolder(view) {
        }
        viewHolder.setIsRecyclable(true)
        return viewHolder
    }

    /**
     * Replaces the entire list and reports it as removing all old items and then inserting all new
     * ones. For example, going from 3 to 5 presenters sends notifyItemRangeRemoved(0, 3) and then
     * notifyItemRangeInserted(0, 5).
     */
    fun updateCardViewPresenterList(list: List<EverydayCardViewPresenter>) {
        // The old size must be captured before clear(), since it is the count the removal
        // notification needs.
        val pastListSize = mutableCardViewPresenterList.size
        // The list is cleared before notifying so that getItemCount already returns 0 when the
        // removal is reported.
        mutableCardViewPresenterList.clear()
        notifyItemRangeRemoved(0, pastListSize)
        mutableCardViewPresenterList.addAll(list)
        notifyItemRangeInserted(0, list.size)
    }

    /**
     * Update a card with new data.
     * Expect the input presenter have the same ID as the card
     * To be updated.
     * Extra logic for sub class of [SingleUpdateCard].
     *
     * @param presenter New input data.
     * @param checkAndUpdateFields This params decide whether or not the [presenter] need to
     * try updating the data fields. If both the old and the new card data implement the
     * [SingleUpdateCard] interface, the new one is updated from the old one.
     */
    fun updateSingleCard(
        presenter: EverydayCardViewPresenter,
        checkAndUpdateFields: Boolean
    ) {
        // This is the same list object as mutableCardViewPresenterList, not a snapshot. Reading
        // from it before the assignment below still returns the old presenter.
        val oldCardViewPresenterList = cardViewPresenterList
        // The value -1 means no card with the presenter's id has been found.
        var replaceIndex: Int = -1
        // Take the first card with a matching ID.
        mutableCardViewPresenterList.forEachIndexed { idx: Int, cardPresenter ->
            if (replaceIndex == -1 && cardPresenter.id == presenter.id) {
                // Only the first card with a matching id is recorded, because of the replaceIndex
                // == -1 guard. Later cards with the same id are left untouched.
                replaceIndex = idx
            }
        }
        // When no id matches, the list and the RecyclerView are left unchanged and no notification
        // is sent.
        if (replaceIndex != -1) {
            // Fetched before the slot is overwritten, so it is the presenter currently shown at
            // that position.
            val oldPresentData = oldCardViewPresenterList[replaceIndex]
            // Carrying data over happens only when the caller asks for it and both the old and the
            // new presenter implement SingleUpdateCard. Otherwise the new presenter is stored as
            // it is.
            if (checkAndUpdateFields &&
                oldPresentData is SingleUpdateCard &&
                presenter is SingleUpdateCard
            ) {
                // Runs before the new presenter goes into the list, so the presenter that gets
                // bound already holds whatever updateCard takes from the old one.
                presenter.updateCard(oldPresentData)
            }
            // Keeps the same index, so the card stays in its position and the neighbouring items
            // do not move.
            mutableCardViewPresenterList[replaceIndex] = presenter
            // Only this position is rebound through onBindViewHolder. The view type is worked out
            // again there, so a replacement of a different presenter class gets the matching view.
            notifyItemChanged(replaceIndex)
        }
    }
}
