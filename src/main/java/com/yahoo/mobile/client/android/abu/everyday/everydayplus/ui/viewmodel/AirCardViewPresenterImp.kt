/*
 * Builds the air quality card's presentation from an AirCard and the list of selectable locations.
 * The init block picks the standard band that the configured air value falls into, and from that
 * band derives the gradient background, the level bar backgrounds, the details text and where the
 * guideline sits. Location settings and notification settings are opened through the host page.
 * Their results come back to processSettingResult and processNotificationSettingResult, which
 * store the choice in EverydayPreferences. For notifications, the result also moves the topic
 * subscription. The remaining getters read straight from the card, the configuration or the
 * preferences.
 */
package com.yahoo.mobile.client.android.abu.everyday.everydayplus.ui.viewmodel

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.graphics.drawable.PaintDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RectShape
import android.text.TextUtils

import androidx.core.os.bundleOf

import com.yahoo.mobile.client.android.abu.common.utils.FujiToastUtils
import com.yahoo.mobile.client.android.abu.common.utils.ToastType
import com.yahoo.mobile.client.android.abu.common.utils.toast
import com.yahoo.mobile.client.android.abu.everyday.EverydayConfiguration
import com.yahoo.mobile.client.android.abu.everyday.R
import com.yahoo.mobile.client.android.abu.everyday.common.EverydayPreferences
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.Logger
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.feature.EverydayFeature
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.model.AirCard
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.model.EverydayCard
import com.yahoo.mobile.client.android.abu.everyday.common.model.EverydaySettingItem
import com.yahoo.mobile.client.android.abu.everyday.common.model.LocationData
import com.yahoo.mobile.client.android.abu.everyday.common.model.findIndexBy
import com.yahoo.mobile.client.android.abu.everyday.common.model.getLocationByIndex
import com.yahoo.mobile.client.android.abu.everyday.common.model.toEverydaySettingItem
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.ui.EverydayCardUiUtils
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.ui.cardview.AirCardView
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.ui.cardview.EverydayCardViewPresenter
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.ui.cardview.HostPage
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.ui.cardview.LBSHandler
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.ui.cardview.SingleUpdateCard
import com.yahoo.mobile.client.android.abu.everyday.setting.EverydayNotifySettingActivity
import com.yahoo.mobile.client.android.abu.everyday.setting.EverydaySettingActivity

class AirCardViewPresenterImp(
    private val context: Context,
    private val airCard: AirCard,
    private val settingList: List<LocationData>
) : AirCardView.AirCardViewPresenter, LBSHandler, SingleUpdateCard {

    /**
     * These fields are left at their defaults when the card has no standards. In that case
     * lastStandardIndex is -1 and standardIndex is -1.
     */
    override var background: Drawable? = null
    override var lastStandardIndex: Int = -1
    override var guidelinePercentage: Float = 0f
    override var standardIndex: Int = -1
    override var levelItemScaleTxt: MutableList<String> = mutableListOf()
    override var levelItemBackgrounds: MutableList<Drawable> = mutableListOf()
    override var detailsTxt: String? = null
    override var detailsBackgroundColor: String? = null
    override var iGShareColorStringArray: Array<String> = arrayOf()
    override var levelIcon: String? = null
    override var toolTipTxtColor: String? = null
    /**
     * Picks the value chosen by the air feature configuration, with 0 when it is missing. The
     * label is shown only when that value reaches tipRedLabelThreshold, and is null otherwise.
     */
    override val tipRedLabelText: String? = when (EverydayConfiguration.feature.air.whichValue) {
        EverydayFeature.AirInfoValueType.NORMAL -> airCard.airInfo?.value?.toInt() ?: 0
        EverydayFeature.AirInfoValueType.HIGH -> airCard.airInfo?.valueHigh ?: 0
        EverydayFeature.AirInfoValueType.LOW -> airCard.airInfo?.valueLow ?: 0
    }.let {
        if (it >= EverydayConfiguration.feature.air.tipRedLabelThreshold)
            context.getString(R.string.everyday_tip_red_label_air) else null
    }
    /**
     * Uses the same value and the same threshold test as tipRedLabelText, but yields the floating
     * anchor button text.
     */
    override val floatingAnchorButtonText: String? = when (EverydayConfiguration.feature.air.whichValue) {
        EverydayFeature.AirInfoValueType.NORMAL -> airCard.airInfo?.value?.toInt() ?: 0
        EverydayFeature.AirInfoValueType.HIGH -> airCard.airInfo?.valueHigh ?: 0
        EverydayFeature.AirInfoValueType.LOW -> airCard.airInfo?.valueLow ?: 0
    }.let { if (it >= EverydayConfiguration.feature.air.tipRedLabelThreshold)
        context.getString(R.string.everyday_floating_anchor_button_air) else null }

    init {
        // The configured value again, with 0 when it is missing. The bands below are chosen from
        // it.
        val value = when (EverydayConfiguration.feature.air.whichValue) {
            EverydayFeature.AirInfoValueType.NORMAL -> airCard.airInfo?.value?.toInt()
            EverydayFeature.AirInfoValueType.HIGH -> airCard.airInfo?.valueHigh
            EverydayFeature.AirInfoValueType.LOW -> airCard.airInfo?.valueLow
        } ?: 0
        // This is the index of the last band, or -1 when standards is null.
        lastStandardIndex = (airCard.standards?.size ?: 0) - 1
        airCard.standards?.let { standards ->
            var currentStandard = standards[0]
            standardIndex = 0
            // Keeps the last band whose aqiLow is at or below the value. For example, with lows 0,
            // 51 and 101 and a value of 75, standardIndex becomes 1.
            for (i in standards.indices) {
                if (value >= standards[i].aqiLow.toInt()) {
                    currentStandard = standards[i]
                    standardIndex = i
                }
            }
            levelIcon = currentStandard.icon
            // The gradient runs from the bottom-left corner (startColor) to the top-right corner
            // (endColor), and it is rebuilt each time the drawable is resized.
            val shaderFactory = object : ShapeDrawable.ShaderFactory() {
                override fun resize(width: Int, height: Int): Shader {
                    return LinearGradient(0f, height.toFloat(), width.toFloat(), 0f, intArrayOf(
                        Color.parseColor(currentStandard.startColor),
                        Color.parseColor(currentStandard.endColor)
                    ), floatArrayOf(0f, 1f), Shader.TileMode.CLAMP)
                }
            }


            val paintDrawable = PaintDrawable()
            paintDrawable.shape = RectShape()
            paintDrawable.setCornerRadius(context.resources.getDimensionPixelSize(R.dimen.everyday_card_radius).toFloat())
            paintDrawable.shaderFactory = shaderFactory
            background = paintDrawable

            // The share colours are the band's colours in reverse order, endColor first.
            iGShareColorStringArray = arrayOf(currentStandard.endColor, currentStandard.startColor)
            toolTipTxtColor = currentStandard.endColor

            // Every bar item gets the current band's endColor. Items above standardIndex are made
            // translucent with alpha 51, so the bar appears filled only up to the current band.
            standards.indices.forEach {index ->
                levelItemScaleTxt.add(standards[index].scale)
                val itemBg = PaintDrawable(Color.parseColor(currentStandard.endColor))
                itemBg.shape = RectShape()
                itemBg.setCornerRadius(context.resources.getDimensionPixelSize(R.dimen.everyday_air_level_bar_radius).toFloat())
                if (index > standardIndex) {
                    itemBg.alpha = 51
                }

                levelItemBackgrounds.add(itemBg)
            }

            val v = this.airCard.airInfo?.value
            detailsTxt = this.airCard.standardName + " : " +  v
            detailsBackgroundColor = currentStandard.endColor
            // The first band maps to 0 and the last band to 1. A middle band maps to the centre of
            // its slot: with 5 bands and index 2, each slot is 0.2 wide, so the result is 0.1 +
            // 0.4 = 0.5.
            guidelinePercentage = when (standardIndex) {
                0, standards.size -1 -> if (standardIndex == 0) 0f else 1f
                else -> {
                    val item = 1f / standards.size
                    item/2 + item * standardIndex
                }
            }

        }
    }

    override val getShareContentText: String?
        get() = null

    override fun <M : EverydayCardViewPresenter> isSameData(cardPresenter: M?): Boolean {
        return false
    }

    override val isNotificationEnabled: Boolean
        get() = EverydayConfiguration.feature.air.enableNotification
    override val levelTxt: String?
        get() = airCard.airInfo?.level
    override val levelTxtSize: Float
        get() =
            context.resources?.getDimensionPixelSize(R.dimen.everyday_air_level_font_size_max)?.toFloat() ?: 0f
    override val locationTxt: String?
        get() = airCard.airInfo?.location
    /**
     * These ids depend on the card's region id. Any id other than the two listed falls back to the
     * TW values.
     */
    val i13nId: String
        get() = when (id) {
            "airQualityTw" -> "air_quality_v2"
            "airQualityHk" -> "hk_air_quality"
            else -> "air_quality_v2"
        }
    val i13nType: String
        get() = when (id) {
            "airQualityTw" -> "air_quality_v3"
            "airQualityHk" -> "hk_air_quality_v2"
            else -> "air_quality_v3"
        }
    override val id: String
        get() = airCard.id
    override val label: String
        get() = airCard.label ?: ""
    override val moreWording: String
        get() {
            // Falls back to the default wording when moreWording is null or empty. The context
            // calls here throw if the application is not yet set.
            val moreWording = airCard.moreWording.let { if (TextUtils.isEmpty(it))
                context.getString(R.string.everyday_air_more_info) else it }
            // Produces the wording, a separator, the last-update label and the card's update time.
            return "$moreWording・${context.getString(R.string.everyday_last_update)} ${
                EverydayCardUiUtils.getUpdateTimeString(
                    airCard.tsUpdate
                )
            }"
        }
    /**
     * Builds a new list on every read, leaving out the MY_LOCATION entry so that the device
     * location is never offered for notifications.
     */
    override val notificationSettingList: MutableList<LocationData>
        get() = mutableListOf<LocationData>().apply {
            addAll(settingList.filter { it.woeid != "MY_LOCATION" })
        }
    override val selectedLocation: String?
        get() = airCard.airInfo?.location
    /**
     * Lists every location as a choice and preselects the stored index. The payload carries the
     * tracking type and id, and the lbs flag comes from the feature configuration.
     */
    override val settingIntent: Intent
        get() {
            val title: String = context.getString(R.string.everyday_setting_title_location)
            val desc: String  = context.getString(R.string.everyday_setting_desc_air)
            val data: Array<EverydaySettingItem> = settingList.map { it.toEverydaySettingItem() }.toTypedArray()
            val selectedIndex: Int = EverydayPreferences.getEverydayAirLocationV3Index()
            val payload = bundleOf("type" to i13nType, "id" to i13nId)
            return EverydaySettingActivity.Companion.getIntent(context, title, desc, choiceArray = data, choiceIndex = selectedIndex,
                userPayload = payload, isLbsSetting = EverydayConfiguration.feature.air.lbs)
        }
    override val shareUrl: String
        get() = airCard.shareUrl ?: context.getString(R.string.everyday_air_share_url) ?: ""
    /**
     * A location hint is needed only while the stored air location is the device location.
     */
    override val status: LBSHandler.HintStatus
        get() =        if (EverydayPreferences.getEverydayAirLocationV3() ==
            "MY_LOCATION") {
            LBSHandler.HintStatus.DEFAULT
        } else {
            LBSHandler.HintStatus.NO_NEED
        }

    override val title: String
        get() = airCard.displayName ?: context.getString(R.string.everyday_air) ?: ""
    override val toolTipTxt: String?
        get() = airCard.airInfo?.wording
    override val url: String
        get() = airCard.anchorUrl ?: ""

    override val userPreferenceId: String
        get() = airCard.userPreferenceId

    /**
     * The click is logged before the launch. If launchHelper is null, nothing is launched.
     */
    override fun openMoreInfoPage(pos: Int, byFooter: Boolean) {
        val moreUrl = airCard.moreUrl ?: context.getString(R.string.everyday_air_more_url)
        moreUrl?.let { urlString ->
            Logger.logCardHomeClick(this, "air_more")
            EverydayConfiguration.launchHelper?.launchUrl(urlString)
        }
    }

    /**
     * Acts only when the result carries both a choice index and a payload. It stores the index and
     * that location's woeid, then reloads the card and shows a success message.
     */
    override fun processSettingResult(result: Intent?, hostPage: HostPage) {
        result?.let {
            val index = EverydaySettingActivity.Companion.extractChoiceIndexFromResult(it)
            val payload = EverydaySettingActivity.Companion.extractPayloadFromResult(it)
            if (index != null && payload != null) {
                EverydayPreferences.saveEverydayAirLocationV3Index(index)
                val selectedLocation = settingList.getLocationByIndex(index)
                EverydayPreferences.saveEverydayAirLocationV3(selectedLocation.woeid)
                hostPage.reloadCard(this)
                val message = context.getString(R.string.location_changed)
                hostPage.showSnackBarMessage(message, ToastType.SUCCESS_POSITIVE)
            }
        }
    }

    /**
     * Returns false in every case. When the topic manager is not ready or there are no locations,
     * it shows a toast. Otherwise it opens the notify setting page at the subscribed location's
     * index, or at 0 when nothing is subscribed, and the change is applied later in
     * processNotificationSettingResult.
     */
    override fun switchNotification(hostPage: HostPage): Boolean {
        if (!EverydayConfiguration.topicSubscribeManagerProvider().isReadyToAcceptSubscribeRequest()) {
            context.toast(R.string.everyday_topic_subscribe_manager_is_not_ready)
            return false
        } else {

            if (notificationSettingList.isEmpty()) {
                FujiToastUtils.showErrorMessage()
                return false
            }

            val topicSubscribedLocation = EverydayPreferences.getEverydayAirNotifyLocationV3()
            val subscribedWoeid = topicSubscribedLocation?.woeid
            val isSubscribed = subscribedWoeid != null
            val defaultIndex = if (isSubscribed)
                notificationSettingList.findIndexBy { it.woeid == subscribedWoeid } else 0
            val intent = EverydayNotifySettingActivity.Companion.getIntent(
                context,
                EverydayNotifySettingActivity.EverydayNotifyType.AIR_QUALITY,
                notificationSettingList.map { it.toEverydaySettingItem() }.toTypedArray(),
                defaultIndex,
                isSubscribed)
            hostPage.openSettingPage(
                intent,
                this,
                {
                    processNotificationSettingResult(it, hostPage)
                },
                null
            )
        }
        return false
    }

    /**
     * Only another AirCardViewPresenterImp is passed on. Presenters of any other type are ignored.
     */
    override fun updateCard(presenter: EverydayCardViewPresenter) {
        if (presenter is AirCardViewPresenterImp) {
            updateCardFields(presenter.airCard)
        }
    }

    private fun updateCardFields(referencedCard: EverydayCard) {
    }

    /**
     * A result with no result_has_changed extra is treated as changed.
     */
    private fun processNotificationSettingResult(result: Intent?, hostPage: HostPage) {
        result?.apply {
            if (getBooleanExtra("result_has_changed", true)) {
                // The index counts only when result_enabled is true and the index is not negative.
                // Otherwise it is -1, which means notifications were turned off.
                val index by lazy {
                    val c = getIntExtra("result_index", -1)
                    if (getBooleanExtra("result_enabled", false) && c >= 0)
                        c else -1
                }
                val enabled: Boolean by lazy { index >= 0 }
                EverydayConfiguration.topicSubscribeManagerProvider().apply {
                    // The topic currently subscribed to, derived from the stored notify location.
                    // It is null when nothing is stored.
                    val current = EverydayPreferences.getEverydayAirNotifyLocationV3()
                    val currentTopicId = current?.let {
                        EverydayConfiguration.everydayTopicManager.createTwAirTopicId(
                            it.woeid
                        )
                    }
                    if (enabled) {
                        val target = notificationSettingList.getLocationByIndex(index, "")
                        if (target.woeid.isEmpty()) {
                            // apply is inline, so this return leaves the whole method without
                            // changing any subscription.
                            return
                        }
                        val targetTopicId = EverydayConfiguration.everydayTopicManager.createTwAirTopicId(target.woeid)
                        // Picking the location that is already subscribed changes nothing.
                        if (currentTopicId != targetTopicId) {
                            val subscribe: () -> Unit = {
                                this.subscribeExtensionTopic(targetTopicId) {
                                    if (it) {
                                        EverydayPreferences.saveEverydayAirNotifyLocationV3(target)
                                        handleNotificationActionComplete(hostPage, enabled)
                                    }
                                }
                            }
                            // Switching from A to B first unsubscribes A and clears the stored
                            // location, and only when that succeeds subscribes to B and stores it.
                            // If either step fails, the later steps are skipped and the UI is not
                            // refreshed.
                            if (currentTopicId != null) {
                                this.unsubscribeExtensionTopic(currentTopicId) {
                                    if (it) {
                                        EverydayPreferences.clearEverydayAirNotifyLocationV3()
                                        subscribe()
                                    }
                                }
                            } else {
                                subscribe()
                            }
                        }
                    } else if (currentTopicId != null) {
                        this.unsubscribeExtensionTopic(currentTopicId) {
                            if (it) {
                                EverydayPreferences.clearEverydayAirNotifyLocationV3()
                                handleNotificationActionComplete(hostPage, enabled)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Refreshes this card on the host page, shows the subscription notice for the new state and
     * logs it.
     */
    private fun handleNotificationActionComplete(hostPage: HostPage, isSubscribed: Boolean) {
        hostPage.refreshUIForData(this)
        EverydayCardUiUtils.showSubscription(context, context.getString(R.string.air_pollution_notify), isSubscribed )
        Logger.logCardNotificationClick(this, isSubscribed)
    }
    /**
     * A stored notify location counts as a subscription.
     */
    override fun isSubscribed(): Boolean =
        EverydayPreferences.getEverydayAirNotifyLocationV3() != null
}
