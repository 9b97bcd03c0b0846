/*
 * Adapts one TravelCard into the text, lists, hint status and click actions that TravelCardView
 * reads. Every getter reads the travelCard field afresh, and that field is the only mutable state.
 * A location change goes in a loop: settingIntent opens the setting page with settingList and the
 * saved index, then processSettingResult saves the chosen index and woeid and asks the host page
 * to reload the card. On reload, isSameData and updateCard decide whether the new TravelCard
 * replaces the held one. Two extension functions format a journal's duration and popularity.
 */
package com.yahoo.mobile.client.android.abu.everyday.everydayplus.ui.viewmodel

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.text.SpannableString

import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf

import com.yahoo.mobile.client.android.abu.common.utils.ToastType
import com.yahoo.mobile.client.android.abu.common.utils.resolvePackageName
import com.yahoo.mobile.client.android.abu.everyday.EverydayConfiguration
import com.yahoo.mobile.client.android.abu.everyday.R
import com.yahoo.mobile.client.android.abu.everyday.common.EverydayPreferences
import com.yahoo.mobile.client.android.abu.everyday.common.model.LocationData
import com.yahoo.mobile.client.android.abu.everyday.common.model.getLocationByIndex
import com.yahoo.mobile.client.android.abu.everyday.common.model.toEverydaySettingItem
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.Logger
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.model.TravelCard
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.ui.EverydayCardUiUtils
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.ui.TravelCardSearchActivity
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.ui.cardview.EverydayCardViewPresenter
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.ui.cardview.HostPage
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.ui.cardview.LBSHandler
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.ui.cardview.TravelCardView
import com.yahoo.mobile.client.android.abu.everyday.setting.EverydaySettingActivity

/**
 * Presents one TravelCard (itineraries and categories near the chosen location) to TravelCardView.
 * The location comes from the shared location list; the chosen index and woeid are saved in
 * EverydayPreferences and the woeid goes out as the card's "travelOption".
 */
class TravelCardViewPresenterImpl(
    private val context: Context,
    private var travelCard: TravelCard,
    private val settingList: List<LocationData>
) : TravelCardView.TravelCardViewPresenter {

    /**
     * id and userPreferenceId pass through unchanged, while the nullable text fields below map
     * null to an empty string.
     */
    override val id: String
        get() = travelCard.id
    override val userPreferenceId: String
        get() = travelCard.userPreferenceId
    override val title: String
        get() = travelCard.displayName ?: ""
    override val label: String
        get() = travelCard.label ?: ""
    override val url: String
        get() = travelCard.anchorUrl ?: ""
    override val shareUrl: String
        get() = travelCard.shareUrl ?: ""

    override val moreWording: String
        get() {
            // Null and empty wording both end as the default text, e.g. null -> "" ->
            // everyday_more_info.
            val button = travelCard.moreWording ?: ""
            // The travel feed carries no update time, so only the button text shows
            return if (button.isEmpty()) context.getString(R.string.everyday_more_info) else button
        }

    override val getShareContentText: String?
        get() = null

    /**
     * Order matters: the gradient start color comes first, then the end color.
     */
    override val iGShareColorStringArray: Array<String>
        get() = arrayOf(
            ContextCompat.getColor(context, R.color.yellow_gradient_start).getColorString(),
            ContextCompat.getColor(context, R.color.yellow_gradient_end).getColorString()
        )

    /**
     * These lists and the location stay nullable here, so the view handles a card without
     * itineraries or categories.
     */
    override val userLocation: String?
        get() = travelCard.userLocation
    override val journalList: List<TravelCard.Journal>?
        get() = travelCard.journalList
    override val categoryList: List<TravelCard.Category>?
        get() = travelCard.categoryList

    /**
     * A backfilled card (no itineraries for the user's place) shows the backfill hint; otherwise
     * the hint is only needed while the chosen location is the device's own location.
     */
    override val status: LBSHandler.HintStatus
        get() = when {
        // Backfill is checked first, so a backfilled card shows the backfill hint even when the
        // chosen location is the device's own.
        travelCard.isBackfill -> LBSHandler.HintStatus.BACKFILL
        // Any saved woeid other than the literal "MY_LOCATION" id falls through to NO_NEED.
        EverydayPreferences.getEverydayTravelLocationId() == "MY_LOCATION" -> LBSHandler.HintStatus.DEFAULT
        else -> LBSHandler.HintStatus.NO_NEED
    }

    override fun getLocationHintText(needPermission: Boolean): SpannableString =
        EverydayCardUiUtils.getLocationHintText(context, needPermission)

    override fun onLocationHintClick(isPermission: Boolean) {
        // isPermission picks the target: the app's details page when true, the system
        // location-source page when false.
        val intent = if (isPermission) {
            // This app's own system details page, where the location permission is granted
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.resolvePackageName(), null))
        } else {
            Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
        }
        // NEW_TASK is required when the context is not an Activity; without it startActivity
        // throws.
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    override fun onTravelSearchEntryClicked() {
        Logger.logCardHomeClick(this, "itinerary_search")
        // The click is logged before the search page is opened.
        context.startActivity(TravelCardSearchActivity.launch(context, "").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    /**
     * The payload carries type "travel" and the card id; processSettingResult applies a choice
     * only when a payload comes back.
     */
    override val settingIntent: Intent
        get() = EverydaySettingActivity.getIntent(
            context,
            context.getString(R.string.everyday_setting_title_location),
            choiceArray = settingList.map { it.toEverydaySettingItem() }.toTypedArray(),
            choiceIndex = EverydayPreferences.getEverydayTravelLocationIndex(),
            userPayload = bundleOf("type" to "travel", "id" to travelCard.id),
            isLbsSetting = EverydayConfiguration.feature.travel.lbs
        )

    override fun processSettingResult(result: Intent?, hostPage: HostPage) {
        // Each early return leaves preferences untouched and skips the reload: a null result, a
        // missing index or a missing payload.
        result ?: return
        val index = EverydaySettingActivity.extractChoiceIndexFromResult(result) ?: return
        // Only the payload's presence is checked; its contents are not read.
        EverydaySettingActivity.extractPayloadFromResult(result) ?: return
        // The index and the woeid come from the same settingList position, so the saved pair stays
        // consistent; e.g. index 2 saves 2 and the third location's woeid.
        EverydayPreferences.saveEverydayTravelLocationIndex(index)
        EverydayPreferences.saveEverydayTravelLocationId(settingList.getLocationByIndex(index).woeid)
        // The card is fetched again with the new travelOption
        hostPage.reloadCard(this)
        // The snackbar is shown right after the reload is requested, without waiting for new data.
        hostPage.showSnackBarMessage(context.getString(R.string.location_changed), ToastType.SUCCESS_POSITIVE)
    }

    override fun openMoreInfoPage(pos: Int, byFooter: Boolean) {
        // Without a moreUrl the click does nothing and is not logged.
        travelCard.moreUrl?.let {
            Logger.logCardHomeClick(this, "itinerary_more")
            // When launchHelper is null, the click is still logged but no page opens.
            EverydayConfiguration.launchHelper?.launchUrl(it)
        }
    }

    /**
     * Compares the whole TravelCard with ==. A null presenter or one of another type yields a
     * comparison with null, which is false because travelCard is non-null.
     */
    override fun <M : EverydayCardViewPresenter> isSameData(cardPresenter: M?): Boolean =
        travelCard == (cardPresenter as? TravelCardViewPresenterImpl)?.travelCard

    override fun updateCard(presenter: EverydayCardViewPresenter) {
        if (presenter is TravelCardViewPresenterImpl) {
            // Only another travel presenter's card is taken; context and settingList keep their
            // original values.
            travelCard = presenter.travelCard
        }
    }

    override fun onHostPageVisibilityChanged(visible: Boolean) {
        // nothing changes with the page's visibility: the card holds no live data
    }
}

/**
 * How long the itinerary runs, e.g. "3 days".
 */
fun TravelCard.Journal.getDurationString(context: Context): String =
    context.getString(R.string.everyday_travel_duration, dayCount)

/**
 * How popular the itinerary is: its likes and page views.
 */
fun TravelCard.Journal.getPopularityString(context: Context): String =
    context.getString(R.string.everyday_travel_popularity, likeCount, pageView)
