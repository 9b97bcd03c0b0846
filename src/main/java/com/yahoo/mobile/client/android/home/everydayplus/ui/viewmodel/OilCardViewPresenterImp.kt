/*
 * Turns an OilCard into what an oil price card view reads: a two-row price table, tooltip and
 * more-info text, share colours, background and a notification toggle. Most properties are getters
 * that are recomputed on each read. The background, icon rotation, share colours and text colour
 * all depend on `change`, which parses the card's change string into a Change constant. Resources
 * come from the application context taken at construction, and the getters force it non-null.
 * switchNotification flips the oil topic subscription through the shared subscribe manager, shows
 * the result and logs the new state.
 */
package com.yahoo.mobile.client.android.home.everydayplus.ui.viewmodel

import android.graphics.drawable.Drawable
import android.text.TextUtils
import androidx.core.content.ContextCompat
import com.yahoo.mobile.client.android.abu.core.AbuActivityLifeCycleCallbasks
import com.yahoo.mobile.client.android.abu.core.i13n.Yi13nParam
import com.yahoo.mobile.client.android.abu.core.utils.toast
import com.yahoo.mobile.client.android.home.HomeModuleConfiguration
import com.yahoo.mobile.client.android.home.R
import com.yahoo.mobile.client.android.home.everydayplus.Logger
import com.yahoo.mobile.client.android.home.everydayplus.model.OilCard
import com.yahoo.mobile.client.android.home.everydayplus.ui.EverydayCardUiUtils
import com.yahoo.mobile.client.android.home.everydayplus.ui.cardview.EverydayCardViewPresenter
import com.yahoo.mobile.client.android.home.everydayplus.ui.cardview.HostPage
import com.yahoo.mobile.client.android.home.everydayplus.ui.cardview.OilCardView
import com.yahoo.mobile.client.android.home.everydayplus.ui.cardview.OilCardView.Change
import com.yahoo.mobile.client.share.logging.Log

class OilCardViewPresenterImp(
    private val oilCard: OilCard
) : OilCardView.OilCardViewPresenter {

    private var context = AbuActivityLifeCycleCallbasks.application

    override val toolTip: String = oilCard.wording

    /**
     * Column headers for the price grid. Their order must match the inner lists of values: 92, 95,
     * 98, then diesel.
     */
    private val headers: List<String> = listOf("92無鉛", "95無鉛", "98無鉛", "柴油")

    /**
     * Row labels. The first pairs with the fpcc row of values and the second with the cpc row.
     */
    private val indexLabels: List<String> = listOf("台塑", "中油")

    override val changeValue: String = oilCard.changeValue

    override val changeTime: String = oilCard.changeTime ?: ""

    override val columns: List<String>
        get() = headers

    override val indexes: List<String>
        get() = indexLabels

    /**
     * Built once at construction in row-major order, so values[row][column] lines up with indexes
     * and columns.
     */
    override val values: List<List<String>> = listOf(
                listOf(oilCard.fpcc92,
                        oilCard.fpcc95,
                        oilCard.fpcc98,
                        oilCard.fpccDiesel),
                listOf(oilCard.cpc92,
                        oilCard.cpc95,
                        oilCard.cpc98,
                        oilCard.cpcDiesel))

    /**
     * Down picks the down gradient and Up the up gradient. Any other constant, or a null change,
     * falls back to neutral.
     */
    override val background: Drawable?
        get() = when (change) {
            Change.Down -> ContextCompat.getDrawable(context!!, R.drawable.bg_everyday_gradient_oil_down)
            Change.Up -> ContextCompat.getDrawable(context!!, R.drawable.bg_everyday_gradient_oil_up)
            else -> ContextCompat.getDrawable(context!!, R.drawable.bg_everyday_gradient_oil_neutral)
        }

    /**
     * Re-parsed on every read, so each dependent getter calls valueOf again. The string must match
     * a constant name exactly, case included: "Down" gives Change.Down, while "down" gives null.
     */
    override val change: Change?
        get() {
            var change: Change? = null

            try {
                change = Change.valueOf(oilCard.change)
            } catch (e: IllegalArgumentException) {
                // Unknown values leave the change unset
            }

            return change
        }

    override val changeIconRotation: Float
        get() = when (change) {
            // Only a downward change turns the icon 180 degrees. Up, null and any other value keep
            // it at 0.
            Change.Down -> 180.0f
            else -> 0.0f
        }

    /**
     * Each pair is a gradient start and end, converted through getColorString: green for Down, red
     * for Up, yellow otherwise.
     */
    override val iGShareColorStringArray: Array<String>
        get() = when (change) {
            Change.Down -> arrayOf(getColorString(ContextCompat.getColor(context!!, R.color.green_gradient_start)),
                    getColorString(ContextCompat.getColor(context!!, R.color.green_gradient_end)))
            Change.Up -> arrayOf(getColorString(ContextCompat.getColor(context!!, R.color.red_gradient_start)),
                    getColorString(ContextCompat.getColor(context!!, R.color.red_gradient_end)))
            else -> arrayOf(getColorString(ContextCompat.getColor(context!!, R.color.yellow_gradient_start)),
                    getColorString(ContextCompat.getColor(context!!, R.color.yellow_gradient_end)))
        }

    override val i13nId: String
        get() = "oil_price"

    override val i13nType: String
        get() = "oil_price"

    override val id: String
        get() = oilCard.id

    override val label: String
        get() = oilCard.label ?: ""

    override val moreWording: String
        get() {
            var moreInfo = oilCard.moreWording
            // TextUtils.isEmpty treats both null and "" as missing, so either one is replaced by
            // the default more-info string.
            if (TextUtils.isEmpty(moreInfo)) {
                moreInfo = context!!.getString(R.string.everyday_more_info)
            }

            val lastUpdated = EverydayCardUiUtils.getUpdateTimeString(oilCard.tsUpdate)
            // Appends a separator, the last-update label, a space and the formatted update time
            // after the more-info text.
            moreInfo += "・" + context!!.getString(R.string.everyday_last_update) + " " + lastUpdated

            return moreInfo
        }

    override val shareUrl: String
        get() = oilCard.shareUrl ?: ""

    override val textColor: Int
        get() = when (change) {
            Change.Down -> ContextCompat.getColor(context!!, R.color.everyday_oil_tooltip_text_down)
            else -> ContextCompat.getColor(context!!, R.color.everyday_oil_tooltip_text)
        }

    override val title: String
        get() = oilCard.displayName ?: ""

    override val url: String
        get() = oilCard.anchorUrl ?: ""

    override val userPreferenceId: String
        get() = oilCard.userPreferenceId

    override fun <M : EverydayCardViewPresenter> isSameData(cardPresenter: M?): Boolean {
        // A presenter of another type casts to null, so the comparison is with null and yields
        // false. Otherwise equality rests on OilCard's equals.
        val presenter = cardPresenter as? OilCardViewPresenterImp
        Log.d("oilCard", "isSameData ${ oilCard == presenter?.oilCard }")
        return this.oilCard == presenter?.oilCard
    }

    override val isSubscribed: Boolean
        get() = HomeModuleConfiguration.topicSubscribeManager?.isOilTopicSubscribed ?: false


    override fun openMoreInfoPage(pos: Int) {
        val moreUrl = oilCard.moreUrl

        // Without a moreUrl nothing is launched or logged. Otherwise the URL is opened and logged
        // as a utility-card click at this position.
        moreUrl?.run {
            HomeModuleConfiguration.launchHelper?.launchUrl(this)
            Logger.logCardEvent(Yi13nParam.EVENT_UTILITY_CARD_CLICK, pos, i13nType, this)
        }

    }

    override fun switchNotification(hostPage: HostPage): Boolean {
        // The new state is the inverse of the current subscription. It is passed to
        // subscribeOilTopic and shown to the user, then logged as send or no-notify. True is
        // returned whenever the manager exists, whatever the subscribe outcome.
        HomeModuleConfiguration.topicSubscribeManager?.run {
            (!isOilTopicSubscribed).apply {
                subscribeOilTopic(this, true)

                EverydayCardUiUtils.showSubscription(context!!.getString(R.string.oil_price_notify), this)
            }.also { status ->

                Logger.logNotification(oilCard.id, oilCard.id, context!!.getString(if (status) {
                    R.string.everyday_send_notify
                } else {
                    R.string.everyday_no_notify
                }))
            }
            return true
        }
        // With no manager, the user gets a not-ready toast if a context exists, and false is
        // returned.
        context?.let {
            toast(it, R.string.everyday_topic_subscribe_manager_is_not_ready)
        }
        return false
    }
}
