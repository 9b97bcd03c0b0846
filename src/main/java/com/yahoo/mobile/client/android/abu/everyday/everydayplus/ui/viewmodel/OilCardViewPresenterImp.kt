/*
 * Turns one OilCard into the values an oil-price card view reads: a two-row price table, a
 * trend-based background, icon rotation, text colour and share colours, plus share text and footer
 * wording. The styling getters and the share text all go through change, which parses the card's
 * change string again on every access. An unrecognised string therefore falls back to the neutral
 * or default look in every getter at once. Nothing is cached: each getter is computed on demand
 * from the held card and context. The subscription check and the notification toggle fetch the
 * topic subscribe manager from EverydayConfiguration on each call.
 */
package com.yahoo.mobile.client.android.abu.everyday.everydayplus.ui.viewmodel

import android.content.Context
import android.graphics.drawable.Drawable

import androidx.core.content.ContextCompat

import com.yahoo.mobile.client.android.abu.common.utils.toast
import com.yahoo.mobile.client.android.abu.everyday.EverydayConfiguration
import com.yahoo.mobile.client.android.abu.everyday.EverydayTopicSubscribeManager
import com.yahoo.mobile.client.android.abu.everyday.R
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.Logger
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.model.OilCard
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.ui.EverydayCardUiUtils
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.ui.cardview.EverydayCardViewPresenter
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.ui.cardview.HostPage
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.ui.cardview.OilCardView
import com.yahoo.mobile.client.share.logging.Log

class OilCardViewPresenterImp(private val context: Context, private val oilCard: OilCard) : OilCardView.OilCardViewPresenter {

    override val background: Drawable?
        get() {
        // Only Down and Up have their own gradients; Unchanged and a null change (an unparseable
        // string) both take the neutral one.
        val gradientDrawable = when (change) {
            OilCardView.Change.Down -> R.drawable.bg_everyday_gradient_oil_down
            OilCardView.Change.Up -> R.drawable.bg_everyday_gradient_oil_up
            else -> R.drawable.bg_everyday_gradient_oil_neutral
        }
        return ContextCompat.getDrawable(context, gradientDrawable)
    }

    override val change: OilCardView.Change?
        get() {
        return try {
            // valueOf matches constant names exactly and is case-sensitive, so "Down" gives Down,
            // while "down" or any other string throws and yields null here.
            OilCardView.Change.valueOf(oilCard.change)
        } catch (e: IllegalArgumentException) {
            null
        }
    }

    override val changeIconRotation: Float
        get() {
        // Down turns the change icon by 180 degrees; Up, Unchanged and null all leave it at 0.
        if (change == OilCardView.Change.Down) {
            return 180f
        }
        return 0f
    }

    override val changeTime: String
        get() {
        return oilCard.changeTime ?: ""
    }

    override val changeValue: String
        get() {
        return oilCard.changeValue
    }

    override val columns: List<String>
        get() {
        return listOf("92無鉛", "95無鉛", "98無鉛", "柴油")
    }

    override val indexes: List<String>
        get() {
        // These are the row labels. The first row of values holds the fpcc prices and the second
        // the cpc prices, so this order and that one must change together.
        return listOf("台塑", "中油")
    }

    override fun getToolTip(): String {
        return oilCard.wording
    }

    override val values: List<List<String>>
        get() {
        // Each inner list follows the order of columns (92, 95, 98, diesel), and the outer list
        // follows the order of indexes.
        return listOf(
                listOf(oilCard.fpcc92, oilCard.fpcc95, oilCard.fpcc98, oilCard.fpccDiesel),
                listOf(oilCard.cpc92, oilCard.cpc95, oilCard.cpc98, oilCard.cpcDiesel)
        )
    }

    override val getShareContentText: String?
        get() {
        val title = context.getString(R.string.everyday_card_share_title_oil_price)
        // With no recognised change the card has no share text at all, because the subtitle needs
        // a direction word.
        val change = change ?: return null
        // No else branch is needed, because change is non-null here and these three cases cover
        // every Change constant.
        val changeText = when (change) {
            OilCardView.Change.Down -> context.getString(R.string.everyday_card_share_oil_price_down)
            OilCardView.Change.Up -> context.getString(R.string.everyday_card_share_oil_price_up)
            OilCardView.Change.Unchanged -> context.getString(R.string.everyday_card_share_oil_price_unchanged)
        }
        val subtitle = context.getString(R.string.everyday_card_share_subtitle_oil_price, changeText, changeValue)
        val appName = context.packageManager.getApplicationLabel(context.applicationInfo).toString()
        // The detail template is filled with the title, the subtitle (direction word plus
        // changeValue) and the app's display label, in that order.
        return context.getString(R.string.common_share_fdl_content_detail, title, subtitle, appName)
    }

    override val iGShareColorStringArray: Array<String>
        get() {
        // This uses the same three-way split as background: Down is green, Up is red and anything
        // else is yellow. Each colour int is converted to a string with getColorString.
        return when (change) {
            OilCardView.Change.Down -> arrayOf(
                    ContextCompat.getColor(context, R.color.green_gradient_start).getColorString(),
                    ContextCompat.getColor(context, R.color.green_gradient_end).getColorString()
            )
            OilCardView.Change.Up -> arrayOf(
                    ContextCompat.getColor(context, R.color.red_gradient_start).getColorString(),
                    ContextCompat.getColor(context, R.color.red_gradient_end).getColorString()
            )
            else -> arrayOf(
                    ContextCompat.getColor(context, R.color.yellow_gradient_start).getColorString(),
                    ContextCompat.getColor(context, R.color.yellow_gradient_end).getColorString()
            )
        }
    }

    override val id: String
        get() {
        return oilCard.id
    }

    override val label: String
        get() {
        return oilCard.label ?: ""
    }

    override val moreWording: String
        get() {
        val button = oilCard.moreWording ?: ""
        // A null or empty moreWording falls back to the generic more-info string, giving "<more
        // info>・<last update> <time>".
        val buttonText = if (button.isEmpty())
            context.getString(R.string.everyday_more_info) else button
        val lastUpdateTime = EverydayCardUiUtils.getUpdateTimeString(oilCard.tsUpdate)

        return buttonText + "・" + context.getString(R.string.everyday_last_update) + " " + lastUpdateTime
    }

    override val shareUrl: String
        get() {
        return oilCard.shareUrl ?: ""
    }

    override fun getTextColor(): Int {
        // Only Down gets its own tooltip text colour; Up, Unchanged and null share the default
        // colour.
        val textColorRes = if (change == OilCardView.Change.Down) {
            R.color.everyday_oil_tooltip_text_down
        } else {
            R.color.everyday_oil_tooltip_text
        }
        return ContextCompat.getColor(context, textColorRes)
    }

    override val title: String
        get() {
        return oilCard.displayName ?: ""
    }

    override val url: String
        get() {
        return oilCard.anchorUrl ?: ""
    }

    override val userPreferenceId: String
        get() {
        return oilCard.userPreferenceId
    }

    override fun <M : EverydayCardViewPresenter> isSameData(cardPresenter: M?): Boolean {
        Log.d("oilCard", "isSameData ${this.oilCard == (cardPresenter as? OilCardViewPresenterImp)?.oilCard}")

        // A presenter of any other type casts to null, and since oilCard is non-null the
        // comparison is then false.
        return this.oilCard == (cardPresenter as? OilCardViewPresenterImp)?.oilCard
    }

    override fun isSubscribed(): Boolean {
        // The provider's result is cast with as, which throws ClassCastException if it is not an
        // EverydayTopicSubscribeManager.
        val topicSubscribeManager = EverydayConfiguration
                .topicSubscribeManagerProvider.invoke() as EverydayTopicSubscribeManager
        return topicSubscribeManager.isOilTopicSubscribed()
    }

    override fun openMoreInfoPage(pos: Int, byFooter: Boolean) {
        // Without a moreUrl nothing is logged or launched. With one, the click is logged even when
        // launchHelper is null and no page opens.
        oilCard.moreUrl?.let {
            Logger.logCardHomeClick(this, "oilprice_more")
            EverydayConfiguration.launchHelper?.launchUrl(it)
        }
    }

    override fun switchNotification(hostPage: HostPage): Boolean {
        val topicSubscribeManager = EverydayConfiguration
                .topicSubscribeManagerProvider.invoke() as EverydayTopicSubscribeManager
        // When the manager is not ready the user sees a toast, and returning false tells the
        // caller that no toggle happened.
        if (!topicSubscribeManager.isReadyToAcceptSubscribeRequest()) {
            context.toast(R.string.everyday_topic_subscribe_manager_is_not_ready)
            return false
        } else {
            // The state is read before it is flipped. The confirmation shows the new state
            // (!isSubscribed), while the log call receives the old one.
            val isSubscribed = topicSubscribeManager.isOilTopicSubscribed()
            topicSubscribeManager.subscribeOilTopic(!isSubscribed, true, null)
            val subscribedText = context.getString(R.string.oil_price_notify)
            EverydayCardUiUtils.showSubscription(context, subscribedText, !isSubscribed)
            Logger.logCardNotificationClick(this, isSubscribed)
        }

        return true
    }
}
