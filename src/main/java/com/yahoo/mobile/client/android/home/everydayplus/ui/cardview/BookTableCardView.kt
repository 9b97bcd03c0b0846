/*
 * Renders a restaurant booking card with up to three restaurant rows, up to four category tiles, a
 * location line and a description, all read from a BookTableCardViewPresenter. inflateLayout
 * builds fixed view holders once, and updateUiInner later pulls the presenter's data into them,
 * registers the bookmark callback and live-data observer, starts a bookmark query, and wires the
 * setting and reload clicks. Bookmark state moves both ways: a row's button click goes to the
 * presenter with that row's index, and the presenter decides whether the toggle sticks. Sets of
 * saved ids coming back through the callback repaint every row's button. inflateLayout must run
 * before updateUiInner, because the lateinit holders it fills are read there.
 */
package com.yahoo.mobile.client.android.home.everydayplus.ui.cardview

import android.content.Context
import android.content.Intent
import android.graphics.Outline
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.yahoo.mobile.client.android.abu.imageloader.ImageLoader
import com.yahoo.mobile.client.android.curation.bookmark.livedata.RestaurantBookmarkData
import com.yahoo.mobile.client.android.curation.bookmark.model.BookmarkQueryResult
import com.yahoo.mobile.client.android.home.HomeModuleConfiguration
import com.yahoo.mobile.client.android.home.R
import com.yahoo.mobile.client.android.home.everydayplus.model.BookTableCard
import com.yahoo.mobile.client.android.home.everydayplus.ui.RestaurantBookmarkButton
import com.yahoo.mobile.client.android.home.everydayplus.ui.viewmodel.BookTableCardViewPresenterImpl.BookmarkUpdateCallback
import com.yahoo.mobile.client.android.home.everydayplus.ui.viewmodel.getBookingStatusString
import com.yahoo.mobile.client.android.home.everydayplus.ui.viewmodel.getDistanceLocationCategoryString
import com.yahoo.mobile.client.android.home.everydayplus.ui.viewmodel.getOpeningStatusString
import com.yahoo.mobile.client.android.home.everydayplus.ui.viewmodel.getOpeningStatusTextColor
import com.yahoo.mobile.client.android.home.everydayplus.ui.viewmodel.getOpeningTimeString

class BookTableCardView(context: Context, hostPage: HostPage) :
    EverydayCardView<BookTableCardView.BookTableCardViewPresenter>(context, hostPage) {
    private lateinit var settingView: View
    /**
     * Holds exactly three holders in order; position i is both the row index passed to the
     * presenter and the index into bookTableCardList.
     */
    private lateinit var rowList: List<RowViewHolder>
    /**
     * Two dividers: divider i - 1 sits above row i, so the first row never has one.
     */
    private lateinit var rowDividerList: List<View>
    private lateinit var categoryViewList: List<CategoryViewHolder>

    private lateinit var tvLocation: TextView
    private lateinit var tvDescription: TextView

    /**
     * Kept as a field so the same instance is handed to the presenter on every update; it repaints
     * bookmark buttons from each new set of saved ids.
     */
    private val bookmarkUpdateCallback = object : BookmarkUpdateCallback {
        override fun onBookmarkUpdate(savedIds: HashSet<String>) {
            updateBookmarkState(savedIds)
        }
    }

    enum class OpeningStatus {
        CLOSE,
        BREAK,
        OPEN
    }

    /**
     * Returns false when no presenter is attached, so the clicked button keeps its current state.
     */
    private fun onBookmarkButtonClicked(rowIndex: Int, isRequestAdd: Boolean): Boolean {
        return cardPresenter?.onBookmarkButtonClicked(rowIndex, isRequestAdd) ?: false
    }

    class CategoryViewHolder(
        val container: View,
        val image: ImageView = container.findViewById(R.id.category_image),
        val name: TextView = container.findViewById(R.id.category_name)
    )

    class RowViewHolder(
        val container: View,
        val thumbnail: ImageView = container.findViewById(R.id.table_thumbnail),
        val name: TextView = container.findViewById(R.id.table_name),
        val openStatus: TextView = container.findViewById(R.id.opening_status),
        val openTime: TextView = container.findViewById(R.id.opening_time),
        val distance: TextView = container.findViewById(R.id.distance),
        val bookingStatus: TextView = container.findViewById(R.id.booking_status),
        val bookButton: TextView = container.findViewById(R.id.book_button),
        val bookmarkButton: RestaurantBookmarkButton = container.findViewById(R.id.bookmark_button),
        onBookmarkButtonClicked: (isBookmarkAdded: Boolean) -> Boolean
    ) {
        /**
         * The click requests the opposite of the shown state and applies it only if the callback
         * returns true. For example, a button showing added requests a remove (false); if the
         * presenter returns false, the button stays added.
         */
        init {
            bookmarkButton.setOnClickListener {
                val bookmarkAdd = !bookmarkButton.isBookmarkAdded
                if (onBookmarkButtonClicked(bookmarkAdd)) {
                    bookmarkButton.isBookmarkAdded = bookmarkAdd
                }
            }
        }
    }

    override fun inflateLayout(inflater: LayoutInflater, container: ViewGroup?): View {
        val view = inflater.inflate(R.layout.view_everyday_book_table_plus, container, false)

        // Each lambda captures a fixed row index (0, 1, 2) that matches the holder's position in
        // rowList.
        val rowViewHolder1 = RowViewHolder(view.findViewById(R.id.item1)) { isBookmarkAdded ->
            onBookmarkButtonClicked(0, isBookmarkAdded)
        }
        val rowViewHolder2 = RowViewHolder(view.findViewById(R.id.item2)) { isBookmarkAdded ->
            onBookmarkButtonClicked(1, isBookmarkAdded)
        }
        val rowViewHolder3 = RowViewHolder(view.findViewById(R.id.item3)) { isBookmarkAdded ->
            onBookmarkButtonClicked(2, isBookmarkAdded)
        }

        rowList = listOf(rowViewHolder1, rowViewHolder2, rowViewHolder3)

        rowDividerList = listOf(view.findViewById(R.id.vDivider1), view.findViewById(R.id.vDivider2))

        categoryViewList = listOf(
            CategoryViewHolder(view.findViewById(R.id.type_item_1)),
            CategoryViewHolder(view.findViewById(R.id.type_item_2)),
            CategoryViewHolder(view.findViewById(R.id.type_item_3)),
            CategoryViewHolder(view.findViewById(R.id.type_item_4))
        )

        tvLocation = view.findViewById<TextView>(R.id.tvSetLocation)
        tvDescription = view.findViewById<TextView>(R.id.description)
        // The setting click target is the location text itself, so enabling settings makes the
        // location line tappable.
        settingView = tvLocation

        view.findViewById<View>(R.id.tvSearchEntry).setOnClickListener {
            onSearchEntryClicked()
        }

        return view
    }

    override fun updateUiInner() {
        cardPresenter?.let { presenter ->
            setHintTextView(presenter)
            tvLocation.text = presenter.userLocation
            updateRestaurantItems(presenter)
            updateCategoryItems(presenter)
            // Paints bookmark buttons from the presenter's cached result first, before the fresh
            // query below reports through the callback or observer.
            updateBookmarkState(presenter, presenter.restaurantBookmarkQueryResult)
            presenter.bookmarkUpdateCallback = bookmarkUpdateCallback
            presenter.setupCardPosition(hostPage)
            val bookmarkLiveDataWithObserver = presenter.bookmarkLiveDataWithObserver
            // The casts are unchecked and only widen the presenter's typed live data and observer
            // to Any; they rely on the pair's two members being declared with matching types.
            @Suppress("UNCHECKED_CAST")
            hostPage.observeLiveData(
                bookmarkLiveDataWithObserver.first as MutableLiveData<Any>,
                bookmarkLiveDataWithObserver.second as Observer<Any>
            )
            presenter.queryRestaurantBookmark()

            // The listener is set when settings are enabled and cleared otherwise, so no click
            // handler from an earlier enabled state stays on the location view.
            if (presenter.isSettingEnabled) {
                settingView.setOnClickListener {
                    onSettingClicked(presenter)
                }
            } else {
                settingView.setOnClickListener(null)
            }

            // When ivReload is null, reload is neither shown nor wired. When reload is disabled,
            // the view is hidden here and no new listener is attached.
            ivReload?.visibility = if (presenter.isReloadEnabled) View.VISIBLE else View.GONE
            if (presenter.isReloadEnabled) {
                ivReload?.let {
                    it.visibility = View.VISIBLE
                    it.setOnClickListener {
                        onReloadClicked(presenter)
                    }
                }
            }
        }
    }

    private fun onSearchEntryClicked() {
        cardPresenter?.onRestaurantSearchEntryClicked()
    }

    private fun onSettingClicked(presenter: BookTableCardViewPresenter) {
        // The setting page's result intent goes back to the presenter together with the host page,
        // so the presenter decides what to change.
        hostPage.openSettingPage(
            presenter.settingIntent,
            presenter,
            {
                presenter.processSettingResult(it, hostPage)
            },
            null
        )
    }

    private fun setHintTextView(presenter: BookTableCardViewPresenter) {
        // Both branches show the same text; only the non-BACKFILL branch also removes any click
        // listener from the description.
        when (presenter.status) {
            LBSHandler.HintStatus.BACKFILL -> {
                tvDescription.text = context.getString(R.string.everyday_booking_des)
            }
            else -> {
                tvDescription.text = context.getString(R.string.everyday_booking_des)
                tvDescription.setOnClickListener(null)
            }
        }
    }

    private fun onReloadClicked(presenter: BookTableCardViewPresenter) {
        hostPage.reloadCard(presenter)
    }

    /**
     * Entry point for the callback; it does nothing when no presenter is attached.
     */
    private fun updateBookmarkState(savedIds: HashSet<String>) {
        cardPresenter?.let { presenter ->
            updateBookmarkState(presenter, savedIds)
        }
    }

    /**
     * A restaurant's button is marked added only if its bookmarkId is in savedIds; rows without an
     * id are skipped, since their button is hidden. The index goes straight into rowList, so the
     * list must hold at most three entries.
     */
    private fun updateBookmarkState(presenter: BookTableCardViewPresenter, savedIds: Set<String>) {
        val bookList = presenter.bookTableCardList
        bookList?.forEachIndexed { index, restaurant ->
            restaurant.bookmarkId?.let {
                val isAdded = savedIds.contains(it)
                presenter.restaurantBookmarkQueryResult
                rowList[index].bookmarkButton.isBookmarkAdded = isAdded
            }
        }
    }

    private fun updateRestaurantItems(presenter: BookTableCardViewPresenter) {
        // Every row and divider is hidden first, so rows from an earlier, longer list don't
        // linger. For example, going from three restaurants to one hides all of them and then
        // shows only row 0, with no divider.
        for (index in 0 until RESTAURANT_ITEM_SIZE) {
            rowList[index].container.visibility = View.GONE
            // The range check skips index 0 (-1 is out of range) and maps index 1 to divider 0 and
            // index 2 to divider 1.
            if (index - 1 in 0 until rowDividerList.size) {
                rowDividerList[index - 1].visibility = View.GONE
            }
        }
        // A null list leaves the card with all rows hidden.
        val tableCardList = presenter.bookTableCardList ?: return

        for (index in tableCardList.indices) {
            rowList[index].container.visibility = View.VISIBLE
            if (index - 1 in 0 until rowDividerList.size) {
                rowDividerList[index - 1].visibility = View.VISIBLE
            }
            val table = presenter.bookTableCardList?.get(index) ?: continue
            val rowViewHolder = rowList[index]
            context?.let {
                rowViewHolder.name.text = table.name
                rowViewHolder.openStatus.text = table.getOpeningStatusString(it)
                rowViewHolder.openStatus.setTextColor(table.getOpeningStatusTextColor(it))
                rowViewHolder.openTime.text = table.getOpeningTimeString(it)
                rowViewHolder.distance.text = table.getDistanceLocationCategoryString(context)
                rowViewHolder.bookingStatus.text = table.getBookingStatusString(context)
            }
            // Tapping anywhere on the row opens that restaurant's booking URL.
            rowViewHolder.container.setOnClickListener {
                onRestaurantBookingClicked(table)
            }
            // Shown only when there is an id to bookmark; this matches the rows that
            // updateBookmarkState updates.
            rowViewHolder.bookmarkButton.visibility = if (table.bookmarkId != null) View.VISIBLE else View.GONE

            // Corners are rounded to the small image radius. Size is read when the outline is
            // requested, and a null view gives a 0-by-0 rectangle; clipToOutline below is what
            // makes the image follow it.
            rowViewHolder.thumbnail.outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View?, outline: Outline?) {
                    outline?.setRoundRect(0, 0, view?.width ?: 0, view?.height ?: 0, context.resources.getDimension(R.dimen.core_image_corner_radius_small))
                }
            }
            rowViewHolder.thumbnail.clipToOutline = true
            // The placeholder background shows behind the thumbnail until the image loads.
            rowViewHolder.thumbnail.setBackgroundResource(R.drawable.bg_placeholder_radius_small)
            ImageLoader.load(table.imageUrl).centerCrop().defaultPlaceholder(true).into(rowViewHolder.thumbnail)
        }
    }

    private fun updateCategoryItems(bookTableCard: BookTableCardViewPresenter) {
        val categoryList = categoryViewList.size

        // Tiles past the category count are hidden and surplus categories are ignored. For
        // example, two categories show tiles 0 and 1 and hide tiles 2 and 3; six categories fill
        // all four tiles.
        for (index in 0 until categoryList) {
            val categoryViewHolder = categoryViewList[index]

            if (index >= (bookTableCard.categoryList?.size ?: 0)) {
                categoryViewHolder.container.visibility = View.GONE
                continue
            }

            bookTableCard.categoryList?.get(index)?.let { category ->
                categoryViewHolder.container.visibility = View.VISIBLE
                categoryViewHolder.name.text = category.name

                ImageLoader.load(category.imageUrl)
                    .placeholder(R.drawable.ic_restaurant_type_item)
                    .into(categoryViewHolder.image)
                categoryViewHolder.container.setOnClickListener {
                    onCategoryClicked(category, it)
                }
            }
        }
    }

    /**
     * Does nothing when no launchHelper is configured; the same applies to booking clicks below.
     */
    private fun onCategoryClicked(category: BookTableCard.Category, view: View) {
        HomeModuleConfiguration.launchHelper?.launchUrl(category.linkUrl)
    }

    private fun onRestaurantBookingClicked(restaurant: BookTableCard.Restaurant) {
        HomeModuleConfiguration.launchHelper?.launchUrl(restaurant.bookingUrl)
    }

    /**
     * The contract the card reads its data from and reports user actions to.
     */
    interface BookTableCardViewPresenter :
        EverydayCardViewPresenter,
        LBSHandler,
        SingleUpdateCard,
        VisibilityChangeableCard {
        /**
         * Set by the view on each updateUiInner and used to push new sets of saved bookmark ids.
         */
        var bookmarkUpdateCallback: BookmarkUpdateCallback?

        fun onBookmarkButtonClicked(rowIndex: Int, isRequestAdd: Boolean): Boolean

        fun queryRestaurantBookmark()

        /**
         * The saved ids already known, used to paint buttons before the query finishes.
         */
        val restaurantBookmarkQueryResult: Set<String>

        /**
         * A live-data source paired with its observer; the view registers them through the host
         * page.
         */
        val bookmarkLiveDataWithObserver: Pair<RestaurantBookmarkData, Observer<BookmarkQueryResult>>

        /**
         * Index i fills row i, so the list holds at most RESTAURANT_ITEM_SIZE entries.
         */
        val bookTableCardList: List<BookTableCard.Restaurant>?

        val categoryList: List<BookTableCard.Category>?

        val isReloadEnabled: Boolean

        val isSettingEnabled: Boolean

        val settingIntent: Intent

        val userLocation: String?

        fun getLocationHintText(needPermission: Boolean): SpannableString

        fun onLocationHintClick(isPermission: Boolean)

        fun onRestaurantSearchEntryClicked()

        fun processSettingResult(result: Intent?, hostPage: HostPage)

        fun setupCardPosition(hostPage: HostPage)
    }

    companion object {
        /**
         * Must equal the number of row holders built in inflateLayout, because
         * updateRestaurantItems indexes rowList up to this value.
         */
        private const val RESTAURANT_ITEM_SIZE = 3
    }
}
