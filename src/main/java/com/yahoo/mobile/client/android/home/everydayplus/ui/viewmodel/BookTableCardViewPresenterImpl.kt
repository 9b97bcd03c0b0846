/*
 * Presents a restaurant-booking card by mapping a BookTableCard model and a list of selectable
 * locations onto the card view's presenter interface, supplying text, links, location-hint status
 * and a settings intent. Bookmark state goes through one RestaurantBookmarkData: button clicks
 * call add or remove, queryRestaurantBookmark fetches saved ids for the card's rows, and
 * liveDataObserver forwards each result to bookmarkUpdateCallback. setupCardPosition should run
 * before clicks so logged events carry a real position instead of -1. Top-level Restaurant
 * extensions build each row's texts and color by comparing openingStatus with OpeningStatus
 * ordinals.
 */
package com.yahoo.mobile.client.android.home.everydayplus.ui.viewmodel

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.text.SpannableString

import android.text.TextUtils
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer

import com.yahoo.mobile.client.android.abu.core.AbuActivityLifeCycleCallbasks
import com.yahoo.mobile.client.android.abu.core.account.AccountHelper
import com.yahoo.mobile.client.android.abu.core.i13n.Yi13nParam
import com.yahoo.mobile.client.android.abu.core.utils.resolvePackageName
import com.yahoo.mobile.client.android.abu.core.utils.ToastType
import com.yahoo.mobile.client.android.curation.bookmark.livedata.RestaurantBookmarkData
import com.yahoo.mobile.client.android.curation.bookmark.model.BookmarkQueryResult
import com.yahoo.mobile.client.android.home.HomeModuleConfiguration
import com.yahoo.mobile.client.android.home.R
import com.yahoo.mobile.client.android.home.everydayplus.EverydayPreferences
import com.yahoo.mobile.client.android.home.everydayplus.Logger
import com.yahoo.mobile.client.android.home.everydayplus.model.BookTableCard
import com.yahoo.mobile.client.android.home.everydayplus.model.toEverydaySettingItem
import com.yahoo.mobile.client.android.home.everydayplus.model.LocationData
import com.yahoo.mobile.client.android.home.everydayplus.model.getLocationByIndex
import com.yahoo.mobile.client.android.home.everydayplus.ui.EverydayCardUiUtils
import com.yahoo.mobile.client.android.home.everydayplus.ui.cardview.BookTableCardView
import com.yahoo.mobile.client.android.home.everydayplus.ui.cardview.EverydayCardViewPresenter
import com.yahoo.mobile.client.android.home.everydayplus.ui.cardview.HostPage
import com.yahoo.mobile.client.android.home.everydayplus.ui.cardview.LBSHandler
import com.yahoo.mobile.client.android.home.everydayplus.ui.setting.EverydaySettingActivity

class BookTableCardViewPresenterImpl(
    val bookTableCard: BookTableCard,
    private val settingList: List<LocationData>
) : BookTableCardView.BookTableCardViewPresenter {

    companion object {
        const val RESTAURANT_SEARCH_ENTRY_DEEPLINK_FORMAT =
            "%s://search/?fr=utilitycard-restaurant-search&noAssist=1"

        /**
         * Wait in milliseconds between the host page becoming visible and the bookmark re-query.
         */
        private const val REFRESH_BOOKMARK_DELAY_MILLI = 300

        val searchEntryDeeplink: String
            get() = String.format(
                RESTAURANT_SEARCH_ENTRY_DEEPLINK_FORMAT,
                HomeModuleConfiguration.appCustomScheme
            )
    }

    override val id: String
        get() = bookTableCard.id
    override val userPreferenceId: String
        get() = bookTableCard.userPreferenceId
    override val i13nId: String
        get() = "book_table"
    override val i13nType: String
        get() = "book_table_v2"

    override val label: String
        get() = bookTableCard.label ?: ""
    /**
     * Falls back to the booking string resource when displayName is null, and to an empty string
     * when context is also null.
     */
    override val title: String
        get() = bookTableCard.displayName ?: context?.getString(R.string.everyday_booking) ?: ""

    override val url: String
        get() = bookTableCard.anchorUrl ?: ""

    override val status: LBSHandler.HintStatus
        get() = locationStatus

    /**
     * Backfill cards always report BACKFILL; otherwise only the saved location id "MY_LOCATION"
     * gives DEFAULT, and any other saved choice gives NO_NEED.
     */
    private val locationStatus: LBSHandler.HintStatus
        get() = if (bookTableCard.isBackfill) {
            LBSHandler.HintStatus.BACKFILL
        } else {
            if (EverydayPreferences.getEverydayBookTableLocationId() != "MY_LOCATION") LBSHandler.HintStatus.NO_NEED else LBSHandler.HintStatus.DEFAULT
        }
    override val bookTableCardList: List<BookTableCard.Restaurant>?
        get() = bookTableCard.bookTableCardList
    override val categoryList: List<BookTableCard.Category>?
        get() = bookTableCard.categoryList
    override val userLocation: String?
        get() = bookTableCard.userLocation

    override val isReloadEnabled: Boolean
        get() = HomeModuleConfiguration.feature.bookTable.enableReload

    override val isSettingEnabled: Boolean
        get() = HomeModuleConfiguration.feature.bookTable.enableSetting

    /**
     * Returns false for every argument, so no other presenter is ever reported as holding the same
     * data.
     */
    override fun <M : EverydayCardViewPresenter> isSameData(cardPresenter: M?): Boolean {
        return false
    }

    override fun updateCard(presenter: EverydayCardViewPresenter) {
    }

    /**
     * Hiding the page does nothing; only becoming visible schedules a delayed bookmark query.
     */
    override fun onHostPageVisibilityChanged(visible: Boolean) {
        if (visible) {
            postRefreshRestaurantBookmark()
        }
    }

    override fun onRestaurantSearchEntryClicked() {
        HomeModuleConfiguration.launchHelper?.launchUrl(searchEntryDeeplink)

        Logger.logCardEvent(
            Yi13nParam.EVENT_UTILITY_CARD_CLICK,
            cardPosition,
            i13nType,
            "restaurant_search"
        )
    }

    /**
     * The card's moreUrl wins over the resource URL; if both are null, nothing is launched and
     * nothing is logged. The event uses the pos argument, not cardPosition.
     */
    override fun openMoreInfoPage(pos: Int) {
        (bookTableCard.moreUrl
            ?: context?.getString(R.string.everyday_booking_more_url))
            ?.also { moreUrl ->
                HomeModuleConfiguration.launchHelper?.launchUrl(moreUrl)

                Logger.logCardEvent(Yi13nParam.EVENT_UTILITY_CARD_CLICK, pos, i13nType, moreUrl)
            }

    }

    override var bookmarkUpdateCallback: BookmarkUpdateCallback? = null

    /**
     * Returns false when rowIndex is outside the list or the restaurant has no bookmarkId;
     * otherwise returns the login-gated result of onRestaurantBookmarkButtonClicked.
     */
    override fun onBookmarkButtonClicked(rowIndex: Int, isRequestAdd: Boolean): Boolean {
        val restaurant = bookTableCard.bookTableCardList.getOrNull(rowIndex)
            ?: return false
        val bookmarkId = restaurant.bookmarkId
            ?: return false

        return onRestaurantBookmarkButtonClicked(bookmarkId, isRequestAdd, restaurant.bookingUrl)
    }

    /**
     * Hands out the shared LiveData and its observer as a pair so a caller can attach the
     * observer; results then reach bookmarkUpdateCallback.
     */
    override fun getBookmarkLiveDataWithObserver(): Pair<RestaurantBookmarkData, Observer<BookmarkQueryResult>> {
        return Pair(restaurantBookmarkData, liveDataObserver)
    }

    /**
     * Read from the LiveData's current value, so it is empty until a query result has arrived.
     */
    override val restaurantBookmarkQueryResult: Set<String>
        get() = restaurantBookmarkData.value?.savedIds ?: emptySet()

    override val iGShareColorStringArray: Array<String>
        get() {
        // context!! throws if context has been set to null.
        return arrayOf(
            getColorString(ContextCompat.getColor(context!!, R.color.yellow_gradient_start)),
            getColorString(ContextCompat.getColor(context!!, R.color.yellow_gradient_end))
        )
    }

    override fun getLocationHintText(needPermission: Boolean): SpannableString {
        return EverydayCardUiUtils.getLocationHintText(context!!, needPermission)
    }

    /**
     * The dialog lists every location in settingList, preselects the saved index, and carries i13n
     * type and id in the bundle for logging.
     */
    override fun getSettingIntent(): Intent {
        return EverydaySettingActivity.getIntent(
            context!!,
            context!!.getString(R.string.everyday_setting_title_location),
            context!!.getString(R.string.everyday_booking_setting_desc),
            settingList.map { it.toEverydaySettingItem() }.toTypedArray(),
            EverydayPreferences.getEverydayBookTableLocationIndex(),
            bundleOf(
                "type" to i13nType,
                "id" to i13nId
            ),
            HomeModuleConfiguration.feature.bookTable.lbs
        )
    }

    /**
     * Nothing changes when the result is null or lacks either the choice index or the log payload.
     * The index and woeid are saved before reloadCard, so locationStatus already reads the new
     * selection at that point.
     */
    override fun processSettingResult(result: Intent?, hostPage: HostPage) {
        if (result == null) {
            return
        }

        val selectedLocationIndex = EverydaySettingActivity.extractChoiceIndexFromResult(result)
        val logPayload = EverydaySettingActivity.extractPayloadFromResult(result)
        if (selectedLocationIndex == null || logPayload == null) {
            return
        }

        // update setting
        EverydayPreferences.saveEverydayBookTableLocationIndex(selectedLocationIndex)
        val selectedLocation = settingList.getLocationByIndex(selectedLocationIndex)
        EverydayPreferences.saveEverydayBookTableLocationId(selectedLocation.woeid)

        hostPage.reloadCard(this)

        val message = context!!.getString(R.string.location_changed)
        Logger.logSettingResult(logPayload, selectedLocation.name)
        hostPage.showSnackBarMessage(message, ToastType.SUCCESS)
    }

    /**
     * Skipped when the user is logged out or no row has a bookmarkId; results arrive
     * asynchronously through liveDataObserver.
     */
    override fun queryRestaurantBookmark() {
        if (accountHelper.isUserLoggedIn) {
            val bookmarkIds = bookTableCard.bookTableCardList
                .mapNotNull { it.bookmarkId }
            if (bookmarkIds.isNotEmpty()) {
                restaurantBookmarkData.query(bookmarkIds)
            }
        }
    }

    override fun setupCardPosition(hostPage: HostPage) {
        cardPosition = hostPage.getCardPosition(this)
    }

    // internal members
    var context: Context? = AbuActivityLifeCycleCallbasks.currentActivity
        ?: AbuActivityLifeCycleCallbasks.application.applicationContext

    private val restaurantBookmarkData: RestaurantBookmarkData = RestaurantBookmarkData()
    /**
     * If bookmarkUpdateCallback is null when a result arrives, that update is dropped.
     */
    private val liveDataObserver: Observer<BookmarkQueryResult> = Observer { result ->
        bookmarkUpdateCallback?.onBookmarkUpdate(result.savedIds)
    }

    private val accountHelper = AccountHelper.getInstance()

    /**
     * Stays -1 until setupCardPosition is called, and logged events use this value.
     */
    private var cardPosition: Int = -1

    private fun postRefreshRestaurantBookmark() {
        // Handler() binds to the calling thread's Looper, so this must be called from a thread
        // that has one, normally the main thread.
        Handler().postDelayed(Runnable {
            queryRestaurantBookmark()
        }, REFRESH_BOOKMARK_DELAY_MILLI.toLong())
    }

    /**
     * The restaurant's booking URL is sent under the TITLE parameter, and the action is
     * "save_restaurant" or "unsave_restaurant".
     */
    private fun logRestaurantBookmarkButtonClicked(isRequestAdd: Boolean, restaurantUrl: String?) {
        Logger.logCardEvent(
            Yi13nParam.EVENT_UTILITY_CARD_CLICK,
            cardPosition,
            i13nType,
            if (isRequestAdd) "save_restaurant" else "unsave_restaurant",
            mapOf(Yi13nParam.TITLE to restaurantUrl)
        )
    }

    /**
     * A logged-out user gets a login request and false, with no bookmark change and no event
     * logged. A logged-in user gets the add or remove, a logged event and true.
     */
    private fun onRestaurantBookmarkButtonClicked(bookmarkId: String, isRequestAdd: Boolean, restaurantUrl: String?): Boolean {
        if (!accountHelper.isUserLoggedIn) {
            accountHelper.requestLogIn();
            return false
        } else {
            if (isRequestAdd) {
                requestRestaurantBookmarkAdd(bookmarkId)
            } else {
                requestRestaurantBookmarkRemove(bookmarkId)
            }
            logRestaurantBookmarkButtonClicked(isRequestAdd, restaurantUrl)
        }
        return true
    }

    /**
     * The add is requested even without a context; only the success snackbar needs one.
     */
    private fun requestRestaurantBookmarkAdd(bookmarkId: String) {
        restaurantBookmarkData.add(bookmarkId)
        context?.getString(R.string.everyday_booking_bookmark_added)?.let {
            EverydayCardUiUtils.showSnackBarMessage(it, ToastType.SUCCESS)
        }
    }

    /**
     * Mirrors the add path: the remove is always requested, and the snackbar is shown only when
     * context is non-null.
     */
    private fun requestRestaurantBookmarkRemove(bookmarkId: String) {
        restaurantBookmarkData.remove(bookmarkId)
        context?.getString(R.string.everyday_booking_bookmark_removed)?.let {
            EverydayCardUiUtils.showSnackBarMessage(it, ToastType.SUCCESS)
        }
    }

    override val shareUrl: String
        get() = bookTableCard.shareUrl
            ?: context?.getString(R.string.everyday_booking_share_url)
            ?: ""

    override val moreWording: String
        get() = bookTableCard.moreWording
            ?: context?.getString(R.string.everyday_booking_more_info)
            ?: ""

    /**
     * true opens this app's details page in system settings, and false opens the location source
     * settings. FLAG_ACTIVITY_NEW_TASK is needed because context may be the application context,
     * which cannot start an activity without it.
     */
    override fun onLocationHintClick(isPermission: Boolean) {
        if (isPermission) {
            context?.let {
                val uri = Uri.fromParts(
                    "package",
                    it.resolvePackageName(),
                    null
                )
                val intent = Intent(
                    android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    uri
                ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                it.startActivity(intent)
            }

            return
        } else {
            context?.let {
                val intent = Intent(
                    android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS
                ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                it.startActivity(intent)
            }
        }
    }

    interface BookmarkUpdateCallback {
        fun onBookmarkUpdate(savedIds: HashSet<String>)
    }
}

/**
 * OPEN with waitingCount 3 gives the fully-occupied text formatted with 3, and OPEN with 0 gives
 * the available text. Every other status gives the acceptable text.
 */
fun BookTableCard.Restaurant.getBookingStatusString(context: Context): String {
    return if (openingStatus == BookTableCardView.OpeningStatus.OPEN.ordinal) {
        if (waitingCount > 0) {
            context.getString(R.string.everyday_booking_fully_occupied, waitingCount)
        } else {
            context.getString(R.string.everyday_booking_available)
        }
    } else {
        context.getString(R.string.everyday_booking_acceptable)
    }
}

/**
 * Joins distance, location and category with " ・ ", leaving out empty parts. A distance of 0.0
 * counts as absent, and other values are shown through Double.toString, so 1.5 with location "A"
 * and category "B" gives the distance text for "1.5", then " ・ A ・ B".
 */
fun BookTableCard.Restaurant.getDistanceLocationCategoryString(context: Context): String {

    val builder = StringBuilder()

    val distanceString = if (distance == 0.0) "" else distance.toString()
    if (!TextUtils.isEmpty(distanceString)) {
        builder.append(context.getString(R.string.everyday_booking_distance, distanceString))
    }

    if (!TextUtils.isEmpty(location)) {
        if (!TextUtils.isEmpty(distanceString)) {
            builder.append(" ・ ")
        }
        builder.append(location)
    }

    // Category gets a leading separator only when distance or location was written, so the text
    // never starts with a separator.
    if (!TextUtils.isEmpty(category)) {
        builder.append(if (builder.isEmpty()) category else " ・ " + category)
    }

    return builder.toString()
}

fun BookTableCard.Restaurant.getOpeningStatusString(context: Context): String =
        if (openingStatus == BookTableCardView.OpeningStatus.OPEN.ordinal) {
            context.getString(R.string.everyday_booking_opening) ?: ""
        } else {
            context.getString(R.string.everyday_booking_closing) ?: ""
        }

/**
 * Only OPEN gets the opening color; every other status gets the closing color.
 */
fun BookTableCard.Restaurant.getOpeningStatusTextColor(context: Context): Int =
        if (openingStatus == BookTableCardView.OpeningStatus.OPEN.ordinal) {
            ContextCompat.getColor(context, R.color.everyday_book_opening)
        } else {
            ContextCompat.getColor(context, R.color.everyday_book_closing)
        }

/**
 * CLOSE formats nextOpenTime into the tomorrow text and BREAK into the today text. Any other
 * status, OPEN included, shows the openingTimeFrom to openingTimeTo range.
 */
fun BookTableCard.Restaurant.getOpeningTimeString(context: Context): String =
        if (openingStatus == BookTableCardView.OpeningStatus.CLOSE.ordinal) {
            context.getString(R.string.everyday_booking_tomorrow, nextOpenTime)
        } else if (openingStatus == BookTableCardView.OpeningStatus.BREAK.ordinal) {
            context.getString(R.string.everyday_booking_today, nextOpenTime)
        } else {
            context.getString(R.string.everyday_booking_opening_time,
                    openingTimeFrom,
                    openingTimeTo)
        }
