/*
 * Presents one horoscope card to the card view by turning a HoroscopeCard model into the strings,
 * star drawables and visibility flags the view reads. The star arrays and video fields are filled
 * once at construction. Most other values are computed on each read, with string resources used
 * when the model's field is missing. Two flows come back through the host page: the sign-setting
 * flow saves the chosen sign and reloads the card, and the notification flow subscribes or
 * unsubscribes through the topic subscribe manager. The Application context comes from a static
 * holder, and string fallbacks become empty strings when it is null.
 */
package com.yahoo.mobile.client.android.home.everydayplus.ui.viewmodel

import android.app.Application
import android.content.Intent
import android.view.View

import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf

import com.yahoo.mobile.client.android.abu.core.AbuActivityLifeCycleCallbasks
import com.yahoo.mobile.client.android.abu.core.i13n.Yi13nParam
import com.yahoo.mobile.client.android.abu.core.utils.ToastType
import com.yahoo.mobile.client.android.abu.core.utils.toast
import com.yahoo.mobile.client.android.home.HomeModuleConfiguration
import com.yahoo.mobile.client.android.home.R
import com.yahoo.mobile.client.android.home.everydayplus.EverydayPreferences
import com.yahoo.mobile.client.android.home.everydayplus.Horoscope
import com.yahoo.mobile.client.android.home.everydayplus.Logger
import com.yahoo.mobile.client.android.home.everydayplus.model.toEverydaySettingItem
import com.yahoo.mobile.client.android.home.everydayplus.model.HoroscopeCard
import com.yahoo.mobile.client.android.home.everydayplus.ui.EverydayCardUiUtils
import com.yahoo.mobile.client.android.home.everydayplus.ui.cardview.EverydayCardViewPresenter
import com.yahoo.mobile.client.android.home.everydayplus.ui.cardview.HoroscopeCardView
import com.yahoo.mobile.client.android.home.everydayplus.ui.cardview.HostPage
import com.yahoo.mobile.client.android.home.everydayplus.ui.cardview.SingleUpdateCard
import com.yahoo.mobile.client.android.home.everydayplus.ui.setting.EverydayNotifySettingActivity
import com.yahoo.mobile.client.android.home.everydayplus.ui.setting.EverydaySettingActivity

class HoroscopeCardViewPresenterImp(private val horoscopeCard: HoroscopeCard)
    : HoroscopeCardView.HoroscopeCardViewPresenter, SingleUpdateCard
{
    // Read once from the lifecycle holder. Getters with safe calls fall back to empty values when
    // it is null, while the !! uses require it to be set.
    private var context:Application?= AbuActivityLifeCycleCallbasks.application
    // Captured at construction, so horoscopeIcon and the fallback more-info URL keep the sign
    // saved at that moment. settingIntent reads the preference again instead.
    private val currentHoroscope = EverydayPreferences.getEverydayHoroscope()

    private val starResEnable = R.drawable.ic_horoscope_star_enable
    private val starResDisable = R.drawable.ic_horoscope_star_disable
    private val starResEnableOnColorBackground = R.drawable.ic_horoscope_star_enable
    private val starResDisableOnColorBackground = R.drawable.ic_horoscope_star_disable_on_color_background

    // Each array holds MAX_STAR drawable ids, one per star slot, filled by setRating in init.
    override val mainStars = IntArray(MAX_STAR)
    override val loveStars = IntArray(MAX_STAR)
    override val moneyStars = IntArray(MAX_STAR)

    override var extVideoTitle:String? = null

    override var extVideoProvider:String? = null

    override var extVideoMainImageUrl:String? = null

    override var extVideoInfoContainerVisibility: Int = View.GONE

    override var extLinkDescriptionVisibility: Int = View.GONE

    // The main rating uses the on-color-background drawables and the love and money ratings use
    // the plain ones. Video text and both visibility flags are set only when the card has a video,
    // and stay null or GONE otherwise.
    init {
        setRating(mainStars, horoscopeCard.overall, true)
        setRating(loveStars, horoscopeCard.love, false)
        setRating(moneyStars, horoscopeCard.money, false)

        if (horoscopeCard.hasVideo()) {
            extVideoTitle = horoscopeCard.videoTitle
            extVideoProvider = horoscopeCard.videoPublisher
            extVideoMainImageUrl = horoscopeCard.videoMainImageUrl

            extVideoInfoContainerVisibility = View.VISIBLE
            extLinkDescriptionVisibility = View.VISIBLE
        } else {
            extVideoInfoContainerVisibility = View.GONE
            extLinkDescriptionVisibility = View.GONE
        }
    }

    // A null or empty displayName falls back to the generic horoscope string, or to "" when there
    // is no context.
    override val title: String
        get() {
        val titleStr = horoscopeCard.displayName ?: ""
        return if (titleStr.isEmpty()) {
            context?.getString(R.string.everyday_horoscope) ?:""
        } else {
            titleStr
        }
    }

    override val horoscopeComment: String? get() {
        return horoscopeCard.comment
    }

    // Keeps only the text before the first space of the name, for example "Aries 3/21-4/19"
    // becomes "Aries".
    override val horoscopeName: String? get() {
        return removeSuffix(horoscopeCard.name)
    }

    override val horoscopeIcon: Int get() {
        return currentHoroscope.iconResId
    }

    // Each lucky field drops the label before the full-width colon, so "Time：9-11" gives "9-11". A
    // value without that colon gives "".
    override val luckyTime: String? get() {
        return removePrefix(horoscopeCard.luckyTime)
    }

    override val luckyNumber: String? get() {
        return removePrefix(horoscopeCard.luckyNumber)
    }

    override val luckyPerson: String? get() {
        return removePrefix(horoscopeCard.luckyPerson)
    }

    override val luckyPlace: String? get() {
        return removePrefix(horoscopeCard.luckyPlace)
    }

    override val enableStarResId: Int get() {
        return starResEnable
    }

    override val id: String
        get() {
        return this.horoscopeCard.id
    }

    override val extLinkDescription: String get() {
        return this.horoscopeCard.more?.wording ?: ""
    }

    override val entityID: String? get() {
        return this.horoscopeCard.more?.channelUuid
    }

    override val videoUUID: String? get() {
        return this.horoscopeCard.videoUUID
    }

    override val i13nType: String
        get() {
        return "horoscope"
    }

    override val i13nId: String
        get() {
        return "horoscope"
    }

    override val shareUrl: String
        get() {
        val shareUrl = this.horoscopeCard.shareUrl ?: ""
        return if (shareUrl.isEmpty()) {
            context?.getString(R.string.everyday_horoscope_share_url) ?:""
        } else {
            shareUrl
        }
    }

    // Two colour strings, the purple gradient start and end, in that order. Unlike the other
    // getters, this one dereferences context without a null check.
    override val iGShareColorStringArray: Array<String>
        get() {
        return arrayOf(
                getColorString(ContextCompat.getColor(context!!.applicationContext, R.color.purple_gradient_start)),
                getColorString(ContextCompat.getColor(context!!.applicationContext, R.color.purple_gradient_end))
        )
    }

    override val label: String
        get() {
        return this.horoscopeCard.label ?: ""
    }

    override val url: String
        get() {
        return this.horoscopeCard.anchorUrl ?: ""
    }

    // Reports false when no topic subscribe manager is configured.
    override val isSubscribed: Boolean get() {
        return HomeModuleConfiguration.getTopicSubscribeManager()?.isHoroscopeTopicSubscribed()?:false
    }
    override val userPreferenceId: String
        get() {
        return this.horoscopeCard.userPreferenceId
    }

    override val notificationSettingList: List<String> get() {
        // One localized name per Horoscope constant in enum order, so a position in this list is
        // also a position in Horoscope.values(). processNotificationSettingResult relies on this.
        // The list is empty when context is null.
        return context?.let {ctx -> Horoscope.values().map { ctx.getString(it.nameStringResId) }} ?: listOf()
    }

    private fun processNotificationSettingResult(result: Intent?, hostPage: HostPage) {
        if (result != null) {
            // A missing "result_has_changed" extra counts as changed, so only an explicit false
            // skips the update.
            if (!result.getBooleanExtra("result_has_changed", true)) {
                // No change
                return
            }

            val enabled = result.getBooleanExtra("result_enabled", false)
            val choice = result.getIntExtra("result_index", -1)
            // A disabled result, or a missing "result_index" (-1), leads to unsubscribing. An
            // enabled choice of 2 subscribes to Horoscope.values()[2].
            val index = when {
                enabled -> choice
                else -> -1
            }
            val isSubscribe = index >= 0

            // With no manager nothing is saved and the page is not refreshed. A non-negative index
            // must lie within Horoscope.values(), since it is used directly.
            HomeModuleConfiguration.getTopicSubscribeManager()?.apply {
                if (isSubscribe) {
                    val selectedHoroscope = Horoscope.values()[index]
                    EverydayPreferences.saveEverydayNotifyHoroscope(selectedHoroscope)
                    subscribeHoroscopeTopic(selectedHoroscope, true)
                } else {
                    unsubscribeHoroscopeTopic(true)
                }
                handleNotificationActionComplete(hostPage, isSubscribe)
            }
        }
    }

    // isSubscribed is read again from the manager for the snackbar, while the log uses the
    // isSubscribe value that was passed in. The two can differ if the subscribe call has not taken
    // effect yet.
    private fun handleNotificationActionComplete(hostPage: HostPage, isSubscribe: Boolean){
        hostPage.refreshUIForData(this)
        context?.let { ctx ->
            hostPage.showSnackBarMessage(
                    EverydayCardUiUtils.getSubscriptionSnackBarString(ctx, ctx.getString(R.string.horoscope_notify),  isSubscribed), ToastType.SUCCESS)
        }
        // Both eventId and eventType get the card id. The logged text follows the isSubscribe
        // argument, not the re-read isSubscribed.
        Logger.logNotification(eventId= horoscopeCard.id, eventType = horoscopeCard.id,
                stringData = context!!.getString(if(isSubscribe){R.string.everyday_send_notify} else {R.string.everyday_no_notify}))
    }

    override val moreWording: String
        get() {
        // A null or empty moreWording falls back to the "more info" string resource.
        return this.horoscopeCard.moreWording?.takeUnless { it.isEmpty() } ?:
        context?.getString(R.string.everyday_horoscope_more_info) ?: ""
    }

    // Builds the sign picker from every Horoscope name in enum order and preselects the ordinal of
    // the currently saved sign. The i13n type and id travel in the bundle and come back as the
    // result payload.
    override val settingIntent: Intent get() {
        return EverydaySettingActivity.getIntent(
                context!!, //Host activity
                context!!.getString(R.string.everyday_setting_title_horoscope), //Title
                context!!.getString(R.string.everyday_setting_desc_horoscope), //Description
                Horoscope.values().map { context!!.getString(it.nameStringResId).toEverydaySettingItem() }.toTypedArray(), //Selectable items
                EverydayPreferences.getEverydayHoroscope().ordinal, //Current chosen item
                bundleOf(
                        "type" to i13nType,
                        "id" to i13nId
                ),
                false)
    }

    override fun updateCard(presenter: EverydayCardViewPresenter){
    }

    // Acts only when both the choice index and the payload can be read from the result. The choice
    // indexes Horoscope.values(), matching the item order built in settingIntent. The sign is
    // saved before reloadCard so the reload sees the new preference.
    override fun processSettingResult(result: Intent?, hostPage: HostPage) {
        result?.let {
            val choice = EverydaySettingActivity.extractChoiceIndexFromResult(it)
            val payload = EverydaySettingActivity.extractPayloadFromResult(it)
            if (choice != null && payload != null)  {
                val selectedHoroscope = Horoscope.values()[choice]
                EverydayPreferences.saveEverydayHoroscope(selectedHoroscope)

                hostPage.reloadCard(cardPresenter = this)

                val message = context!!.getString(R.string.horoscope_changed)

                Logger.logSettingResult(payloadBundle = payload, resultData = selectedHoroscope.id)

                hostPage.showSnackBarMessage(message, ToastType.SUCCESS)
            }
        }
    }
    // Delegates to the inherited default implementation.
    override fun isThisCard(cardId:String) = super.isThisCard(cardId)

    override fun openMoreInfoPage(pos:Int) {
        // A null or empty moreUrl falls back to a formatted resource URL filled with the localized
        // name of the sign captured at construction.
        val moreUrl = this.horoscopeCard.moreUrl?.takeUnless { it.isEmpty() } ?:
        context?.getString(R.string.everyday_horoscope_more_url, context?.resources?.getString(currentHoroscope.nameStringResId)) ?: ""

        HomeModuleConfiguration.getLaunchHelper()?.launchUrl(moreUrl)

        Logger.logCardEvent(Yi13nParam.EVENT_UTILITY_CARD_CLICK, pos, i13nType, moreUrl)
    }

    // Always reports different data, so a comparison never treats two presenters as equal.
    override fun <M:  EverydayCardViewPresenter> isSameData(cardPresenter: M?): Boolean {
        return false
    }

    // Returns false on every path. The outcome arrives later through the result callback given to
    // openSettingPage. A missing manager shows a toast instead of opening the page.
    override fun switchNotification(hostPage: HostPage): Boolean {
        if(HomeModuleConfiguration.getTopicSubscribeManager() == null) {
            context?.let {toast(it, R.string.everyday_topic_subscribe_manager_is_not_ready)}
            return false
        }

        HomeModuleConfiguration.getTopicSubscribeManager()?.apply {
            if (notificationSettingList.isEmpty()) {
                EverydayCardUiUtils.showSnackBarErrorMessage()
            } else {
                // The preselected row is the saved notification sign only if the user is already
                // subscribed and that sign's name appears in the list. Otherwise row 0 is used.
                val horoscope = EverydayPreferences.getEverydayNotifyHoroscope()
                val currentChoice = context?.getString(horoscope.nameStringResId)

                // Use 1st element if it's not choosable previously
                val index = if (isSubscribed && notificationSettingList.indexOf(currentChoice) >= 0)
                    notificationSettingList.indexOf(currentChoice)
                else 0

                hostPage.openSettingPage(
                        EverydayNotifySettingActivity.getIntent(
                                context!!, //Host activity
                                EverydayNotifySettingActivity.EverydayNotifyType.HOROSCOPE,
                                notificationSettingList.map { it.toEverydaySettingItem() }.toTypedArray(), //Selectable items
                                index, //Current chosen item
                                isSubscribe = isSubscribed
                        ),
                        cardPresenter = this@HoroscopeCardViewPresenterImp,
                        result = {processNotificationSettingResult(it, hostPage)},
                        onCancel = null
                )
            }
        }
        return false
    }

    // split on a space always yields at least one element, so for a non-null input this returns
    // the first segment, which may be "". Null gives "".
    private fun removeSuffix(rawStr: String?): String {
        return rawStr?.split(" ")?.let {
            if (it.size >= 1) {
                it[0]
            } else ""
        }?:""
    }

    // Keeps the segment after the first full-width colon. With several colons only the middle part
    // survives, so "a：b：c" gives "b".
    private fun removePrefix(rawStr: String?): String {
        return rawStr?.split("：")?.let {
            if (it.size >= 2) {
                it[1]
            } else ""
        }?:""
    }

    // Slots below rate get the enabled drawable and the rest the disabled one. With rate 3 and
    // five slots, slots 0-2 are enabled and 3-4 disabled. A rate of zero or less disables all
    // slots, and a rate of five or more enables all.
    private fun setRating(res: IntArray, rate: Int, onColorBg: Boolean) {
        res.apply {
            for (i in 0 until size) {
                if (onColorBg) {
                    this[i] = if (i < rate) starResEnableOnColorBackground else starResDisableOnColorBackground
                } else {
                    this[i] = if (i < rate) starResEnable else starResDisable
                }
            }
        }
    }

    companion object {
        /**
         * Number of star slots in each rating array.
         */
        const val MAX_STAR = 5
    }
}
