/*
 * Turns a HoroscopeCard model into values a horoscope card view can show, and handles the card's
 * two setting flows. Star icon arrays and video fields are filled once in the constructor; text
 * properties are recomputed on each read and fall back to string resources when the model value is
 * null or empty. Choosing the displayed sign goes through settingIntent and then
 * processSettingResult, which saves the sign and reloads the card. Notifications go through
 * switchNotification, whose result callback subscribes or unsubscribes the horoscope topic and
 * then refreshes the card and shows a snackbar. The selected sign and subscription state come from
 * EverydayPreferences and the topic subscribe manager.
 */
package com.yahoo.mobile.client.android.abu.everyday.everydayplus.ui.viewmodel

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import com.yahoo.mobile.client.android.abu.common.utils.FujiToastUtils
import com.yahoo.mobile.client.android.abu.common.utils.ToastType
import com.yahoo.mobile.client.android.abu.common.utils.toast
import com.yahoo.mobile.client.android.abu.everyday.EverydayConfiguration
import com.yahoo.mobile.client.android.abu.everyday.R
import com.yahoo.mobile.client.android.abu.everyday.common.EverydayPreferences
import com.yahoo.mobile.client.android.abu.everyday.common.model.toEverydaySettingItem
import com.yahoo.mobile.client.android.abu.everyday.common.model.Horoscope
import com.yahoo.mobile.client.android.abu.everyday.common.model.nameStringResId
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.Logger
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.model.HoroscopeCard
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.ui.EverydayCardUiUtils
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.ui.cardview.EverydayCardViewPresenter
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.ui.cardview.HoroscopeCardView
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.ui.cardview.HostPage
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.ui.cardview.SingleUpdateCard
import com.yahoo.mobile.client.android.abu.everyday.setting.EverydayNotifySettingActivity
import com.yahoo.mobile.client.android.abu.everyday.setting.EverydaySettingActivity

// The MVP presenter for the horoscope card, which receives HoroscopeCard to fill horoscopeCard view,
// handles event from view, and provide necessary information to horoscopeCard view.
class HoroscopeCardViewPresenterImp(
    private val context: Context,
    private val            horoscopeCard: HoroscopeCard,
    ) : HoroscopeCardView.HoroscopeCardViewPresenter, SingleUpdateCard {

    companion object {
        const val MAX_STAR = 5
    }

    /**
     * Read once at construction, so a sign saved later is not reflected in horoscopeIcon or the
     * fallback more URL of this instance.
     */
    private val currentHoroscope: Horoscope = EverydayPreferences.getEverydayHoroscope()

    private val starResEnable: Int = R.drawable.ic_horoscope_star_enable
    private val starResDisable: Int = R.drawable.ic_horoscope_star_disable
    /**
     * The enabled star uses the same drawable on both backgrounds; only the disabled star differs
     * on a colored background.
     */
    private val starResEnableOnColorBackground: Int = R.drawable.ic_horoscope_star_enable
    private val starResDisableOnColorBackground: Int = R.drawable.ic_horoscope_star_disable_on_color_background

    /**
     * Each array holds one drawable id per star slot, filled by setRating during init.
     */
    override val mainStars: IntArray = IntArray(MAX_STAR)
    override val loveStars: IntArray = IntArray(MAX_STAR)
    override val moneyStars: IntArray = IntArray(MAX_STAR)

    override var extVideoInfoContainerVisibility: Int = View.GONE
    override var extLinkDescriptionVisibility: Int = View.GONE
    override var extVideoTitle: String? = null
    override var extVideoProvider: String? = null
    override var extVideoMainImageUrl: String? = null

    init {
        // Stars for horoscope (main stars/ love stars/ money stars)
        setRating(mainStars, horoscopeCard.overall, true)
        setRating(loveStars, horoscopeCard.love, false)
        setRating(moneyStars, horoscopeCard.money, false)

        extVideoInfoContainerVisibility = View.GONE
        extLinkDescriptionVisibility = View.GONE
        // With video, both the video info container and the link description become visible;
        // without it, both stay GONE and the video fields stay null.
        if (horoscopeCard.hasVideo()) {
            // Video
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

    /**
     * Refreshes the card first, then picks the snackbar text and type from isSubscribed(), which
     * reads the manager's state after the subscribe or unsubscribe call rather than the
     * isSubscribe argument.
     */
    private fun handleNotificationActionComplete(
        hostPage: HostPage,
        isSubscribe: Boolean
    ) {
        hostPage.refreshUIForData(this)
        val text = EverydayCardUiUtils.getSubscriptionSnackBarString(
            context, context.getString(R.string.horoscope_notify), isSubscribed()
        )
        val type = if (isSubscribed()) ToastType.SUCCESS_POSITIVE else ToastType.FAIL
        hostPage.showSnackBarMessage(text, type)

        Logger.logCardNotificationClick(this,  !isSubscribe)
    }

    /**
     * Returns the text after the first full-width colon; with no colon there is only one part, so
     * the result is "". For "A：B：C" it returns "B", dropping anything after a second colon. Null
     * input also gives "".
     */
    private fun removePrefix(rawStr: String?): String? {
        if (rawStr == null) {
            return ""
        }

        val array = rawStr.split("：".toRegex())
        return if (array.size >= 2) array[1] else ""
    }

    /**
     * Keeps the text before the first single space; input without spaces is returned whole, and
     * null gives "".
     */
    private fun removeSuffix(rawStr: String?): String? {
        if (rawStr == null) {
            return ""
        }

        val array = rawStr.split(" ".toRegex())
        return if (array.isNotEmpty()) array[0] else ""
    }

    /**
     * Slots below rate get the enabled drawable and the rest the disabled one; for rate 3, slots 0
     * to 2 are enabled and 3 to 4 disabled. A rate of 0 or less disables every slot and 5 or more
     * enables every slot.
     */
    private fun setRating(res: IntArray, rate: Int, onColorBg: Boolean) {
        for (i in 0 until MAX_STAR) {
            if (onColorBg) {
                res[i] = if (i < rate) starResEnableOnColorBackground else starResDisableOnColorBackground
            } else {
                res[i] = if (i < rate) starResEnable else starResDisable
            }
        }
    }

    /**
     * Callback for the notification setting page. It returns early on a null intent, and a missing
     * result_has_changed extra counts as changed.
     */
    private fun processNotificationSettingResult(
        result: Intent?, hostPage: HostPage
    ) {

        if (result == null) {
            return
        }
        val hasChanged = result.getBooleanExtra("result_has_changed", true)
        if (!hasChanged) {
            return
        }
        val enable = result.getBooleanExtra("result_enabled", false)
        val choiceIndex = result.getIntExtra("result_index", -1)
        // A disabled result forces the index to -1, so turning notifications off always leads to
        // the unsubscribe branch even if an index was sent.
        val safeChoiceIndex = if (enable) choiceIndex else -1

        val isValidValue = safeChoiceIndex >= 0
        val topicSubscribeManager = EverydayConfiguration.topicSubscribeManagerProvider()
        if (isValidValue) {
            // SubscribeHoroscopeTopic
            val targetHoroscope = Horoscope.values() [safeChoiceIndex]
            EverydayPreferences.saveEverydayNotifyHoroscope(targetHoroscope)
            targetHoroscope.id
            topicSubscribeManager.subscribeHoroscopeTopic(targetHoroscope, true, null)
        } else {
            // UnSubscribeHoroscopeTopic
            topicSubscribeManager.unsubscribeHoroscopeTopic(true, null)
        }
        handleNotificationActionComplete(hostPage, isValidValue)
    }

    // region HoroscopeCardViewPresenter
    override val id: String get() = horoscopeCard.id

    /**
     * A null label becomes "".
     */
    override val label get() = horoscopeCard.label ?: ""

    override val entityID: String? get() = horoscopeCard.more?.channelUuid

    /**
     * Strips everything after the first space from the model name.
     */
    override val horoscopeName: String? get() = removeSuffix(horoscopeCard.name)
    override val title: String
        get() {
        // A null or empty displayName falls back to the horoscope string resource. moreWording and
        // shareUrl below follow the same pattern with their own resources.
        var title = horoscopeCard.displayName
        if (title == null) {
            title = ""
        }
        if (title.isEmpty()) {
            title = context.getString(R.string.everyday_horoscope)
            if (title == null) {
                title = ""
            }
        }
        return title
    }

    override val userPreferenceId get() = horoscopeCard.userPreferenceId

    override val horoscopeIcon: Int get() = currentHoroscope.iconResId

    override val horoscopeComment get() = horoscopeCard.comment

    override val extLinkDescription get() =  horoscopeCard.more?.wording ?: ""

    /**
     * The four lucky fields keep only the value after the full-width colon.
     */
    override val luckyNumber get() = removePrefix(horoscopeCard.luckyNumber)

    override val luckyPlace get() = removePrefix(horoscopeCard.luckyPlace)

    override val luckyPerson get() = removePrefix(horoscopeCard.luckyPerson)

    override val luckyTime get() = removePrefix(horoscopeCard.luckyTime)

    override val enableStarResId: Int get() = starResEnable

    override val videoUUID: String? get() = horoscopeCard.videoUUID

    override val url: String get() = horoscopeCard.anchorUrl ?: ""

    override val moreWording: String
        get() {
        var moreWording = horoscopeCard.moreWording
        if (moreWording == null) {
            moreWording = ""
        }

        if (moreWording.isEmpty()) {
            moreWording = context.getString(R.string.everyday_horoscope_more_info)
            if (moreWording == null) {
                moreWording = ""
            }
        }
        return moreWording
    }

    override val shareUrl: String
        get() {
        var shareUrl = horoscopeCard.shareUrl
        if (shareUrl == null) {
            shareUrl = ""
        }
        if (shareUrl.isEmpty()) {
            shareUrl = context.getString(R.string.everyday_horoscope_share_url)
            if (shareUrl == null) {
                shareUrl = ""
            }
        }
        return shareUrl
    }

    /**
     * Without a moreUrl from the model, the fallback URL is built by formatting the current sign's
     * localized name into a resource template. The click is logged before the URL is handed to the
     * launch helper, which may be null, in which case nothing is launched.
     */
    override fun openMoreInfoPage(pos: Int, byFooter: Boolean) {
        var moreUrl = horoscopeCard.moreUrl
        if (moreUrl == null) {
            moreUrl = ""
        }

        if (moreUrl.isEmpty()) {
            moreUrl = context.getString(
                R.string.everyday_horoscope_more_url, context.resources?.getString(currentHoroscope.nameStringResId())
            )
            if (moreUrl == null) {
                moreUrl = ""
            }
        }

        Logger.logCardHomeClick(this, "horoscope_more")

        EverydayConfiguration.launchHelper?.launchUrl(moreUrl)
    }

    /**
     * Always reports different data, so callers never treat two presenters as holding the same
     * card.
     */
    override fun <M : EverydayCardViewPresenter> isSameData(cardPresenter: M?): Boolean {
        return false
    }

    override fun updateCard(presenter: EverydayCardViewPresenter) {

    }

    /**
     * Needs both a choice index and a payload in the result; the payload is only checked for null.
     * The index is used as a Horoscope ordinal, matching the enum-ordered choices built in
     * settingIntent.
     */
    override fun processSettingResult(result: Intent?, hostPage: HostPage) {
        if (result == null) {
            return
        }
        val choiceIndex = EverydaySettingActivity.extractChoiceIndexFromResult(result)
        val payload = EverydaySettingActivity.extractPayloadFromResult(result)
        if (choiceIndex == null || payload == null) {
            return
        }

        EverydayPreferences.saveEverydayHoroscope(Horoscope.values() [choiceIndex])

        // The card is reloaded before the confirmation snackbar is shown.
        hostPage.reloadCard(this)
        hostPage.showSnackBarMessage(context.getString(R.string.horoscope_changed),
            ToastType.SUCCESS_POSITIVE)
    }

    /**
     * Two guards run before the page opens: a manager that is not ready gives a toast, and an
     * empty sign list gives an error message. Every path returns false, including after the page
     * opens.
     */
    override fun switchNotification(hostPage: HostPage): Boolean {
        if (!EverydayConfiguration.topicSubscribeManagerProvider().isReadyToAcceptSubscribeRequest()) {
            context.toast(R.string.everyday_topic_subscribe_manager_is_not_ready)
            return false
        }
        if (notificationSettingList.isEmpty()) {
            FujiToastUtils.showErrorMessage()
            return false
        }


        val currentNotifyHoroscope = EverydayPreferences.getEverydayNotifyHoroscope()
        val defaultNotificationString = context.getString(currentNotifyHoroscope.nameStringResId())

        // Pre-selects the saved notify sign only when already subscribed and its localized name is
        // in the list. For example, a subscribed user whose sign sits at position 3 gets index 3;
        // otherwise the page starts at 0.
        val defaultIndex = if (isSubscribed() && (notificationSettingList.indexOf(defaultNotificationString) >= 0)) {
            notificationSettingList.indexOf(defaultNotificationString)
        } else {
            0
        }
        hostPage.openSettingPage(
            settingIntent = EverydayNotifySettingActivity.getIntent(
                context,
                EverydayNotifySettingActivity.EverydayNotifyType.HOROSCOPE,
                notificationSettingList.map { it.toEverydaySettingItem() }.toTypedArray(),
                defaultIndex,
                isSubscribed()
            ),
            targetItem = this,
            resultProcessor = {
                    result ->  processNotificationSettingResult(result, hostPage)
            },
            cancelProcessor = null
        )
        return false
    }

    /**
     * Two colors from the purple gradient resources, start then end, resolved through the
     * application context.
     */
    override val iGShareColorStringArray: Array<String>
        get() = arrayOf(
            ContextCompat.getColor(
                context.applicationContext,
                R.color.purple_gradient_start
            ).getColorString(),
            ContextCompat.getColor(
                context.applicationContext,
                R.color.purple_gradient_end
            ).getColorString()
        )

    /**
     * Formats the share title, the trimmed horoscope name and the app label into one template, and
     * returns null only when horoscopeName is null.
     */
    override val getShareContentText: String?
        get() {
            var sharedContent: String? = ""

            val shareString = context.getString(R.string.everyday_card_share_title_horoscope)
            val horoscopeNameString = horoscopeName
            val appNameString = context.packageManager.getApplicationLabel(
                context.applicationInfo
            ).toString()

            if (horoscopeNameString != null) {
                sharedContent = context.getString(
                    R.string.common_share_fdl_content_detail,
                    shareString, horoscopeNameString, appNameString
                )
            } else {
                return null
            }

            return sharedContent
        }

    /**
     * Reads the subscription state from the manager on each call instead of caching it.
     */
    override fun isSubscribed(): Boolean {
        return EverydayConfiguration.topicSubscribeManagerProvider().isHoroscopeTopicSubscribed()
    }

    /**
     * Rebuilt on every read, with one localized name per Horoscope value in enum order, so a list
     * position equals the sign's ordinal.
     */
    override val notificationSettingList: List<String>
        get() {
            val allList = arrayListOf<String>()

            allList.addAll(Horoscope.values().map { context.getString(it.nameStringResId()) })

            return allList
        }

    /**
     * The choices are the signs in enum order and the pre-selected index is the saved sign's
     * ordinal. The card id travels as the payload that processSettingResult requires.
     */
    override val settingIntent: Intent
        get() = EverydaySettingActivity.getIntent(
            context = context,
            title = context.getString(R.string.everyday_setting_title_horoscope),
            desc = context.getString(R.string.everyday_setting_desc_horoscope),
            choiceArray = Horoscope.values().map { context.getString(it.nameStringResId()) }.toTypedArray().map { it.toEverydaySettingItem() }.toTypedArray(),
            choiceIndex = EverydayPreferences.getEverydayHoroscope().ordinal,
            userPayload = bundleOf("id" to this.id),
            isLbsSetting = false
        )

    // endregion
}
