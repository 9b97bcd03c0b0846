package com.yahoo.mobile.client.android.abu.membership.memberpanel

import android.content.Context
import android.graphics.drawable.Drawable

import com.yahoo.mobile.client.android.abu.common.error.DeveloperError
import com.yahoo.mobile.client.android.abu.membership.MembershipWebIntentProvider
import com.yahoo.mobile.client.android.abu.membership.R
import com.yahoo.mobile.client.android.abu.membership.api.KimochiData
import com.yahoo.mobile.client.android.abu.membership.memberpanel.cardlist.ChallengeCard
import com.yahoo.mobile.client.android.abu.membership.memberpanel.cardlist.ProductCard
import com.yahoo.mobile.client.android.abu.membership.memberpanel.cardlist.VideoChallengeCard
import com.yahoo.mobile.client.android.abu.membership.model.Challenge
import com.yahoo.mobile.client.android.abu.membership.model.Redeem
import com.yahoo.mobile.client.android.abu.membership.viewholder.vhmodel.isNotStarted
import com.yahoo.mobile.client.android.abu.membership.viewholder.vhmodel.isSoldOut

/**
 * The card has no icon, and isCurrent is reused as the filled-action style, so only the current
 * challenge gets a filled button.
 */
fun Challenge.toChallengeCard(
    isCurrent: Boolean,
    action: String,
    isActionEnabled: Boolean,
    title: CharSequence = "",
    description: CharSequence = "",
    secondaryDescription: String = "",
    whichAction: ChallengeConfig.Action? = null
): ChallengeCard =
    ChallengeCard(this, isCurrent, null, title, description, secondaryDescription, action, isActionEnabled, isCurrent, whichAction)

/**
 * Unlike toChallengeCard, the caller picks the filled style separately from isCurrent and may
 * supply an icon.
 */
fun Challenge.toCheckInEventChallengeCard(
    isCurrent: Boolean,
    action: String,
    isActionEnabled: Boolean,
    mainIcon: Drawable? = null,
    title: CharSequence = "",
    description: CharSequence = "",
    secondaryDescription: String = "",
    whichAction: ChallengeConfig.Action? = null,
    isActionStyleFilled: Boolean
): ChallengeCard =
    ChallengeCard(this, isCurrent, mainIcon, title, description, secondaryDescription, action, isActionEnabled, isActionStyleFilled, whichAction)

/**
 * Same argument order as toCheckInEventChallengeCard. Only the name differs.
 */
fun Challenge.toCheckInShpChallengeCard(
    isCurrent: Boolean,
    action: String,
    isActionEnabled: Boolean,
    mainIcon: Drawable? = null,
    title: CharSequence = "",
    description: CharSequence = "",
    secondaryDescription: String = "",
    whichAction: ChallengeConfig.Action? = null,
    isActionStyleFilled: Boolean
): ChallengeCard = ChallengeCard(this, isCurrent, mainIcon, title, description, secondaryDescription, action, isActionEnabled, isActionStyleFilled, whichAction)

/**
 * The action text comes from the redeem timing and stock, and the point text from the user's
 * kimochi.
 */
fun Redeem.toProductCard(context: Context, userKimochiData: KimochiData? = null): ProductCard {

    // The not-started check wins over sold out, so a product that has not started and has no stock
    // shows the not-started action.
    val actionTextRes =
        if (isNotStarted())
            R.string.membership_member_panel_product_card_action_notstart
        else if (isSoldOut())
            R.string.membership_member_panel_product_card_action_nostock
        else {
            R.string.membership_member_panel_product_card_action_go
        }

    // Only the "go" action can be redeemable. With no user data the points check is skipped, so an
    // anonymous viewer still sees the card as redeemable.
    val redeemable = actionTextRes == R.string.membership_member_panel_product_card_action_go &&
                (userKimochiData == null || userKimochiData.kimochi >= this.redeemConfig.finalReqPoint)

    // For example, finalReqPoint 500 and kimochi 320 give the not-redeemable text formatted with
    // "180". Without user data the text is empty.
    val pointText =
        if (userKimochiData == null)
            ""
        else if (userKimochiData.kimochi >= this.redeemConfig.finalReqPoint)
            context.getString(R.string.membership_member_panel_product_card_redeemable)
        else
            String.format(
                context.getString(R.string.membership_member_panel_product_card_not_redeemable),
                (this.redeemConfig.finalReqPoint - userKimochiData.kimochi).toString()
            )

    return ProductCard(
        this.redeemConfig.imageUrl,
        this.redeemConfig.name,
        this.redeemConfig.finalReqPoint,
        context.getString(actionTextRes),
        redeemable,
        pointText,
        MembershipWebIntentProvider.getIntentForRedeem(context, this),
    )
}

fun Challenge.toVideoChallengeCard (
    isCurrent: Boolean,
    action: String,
    isActionEnabled: Boolean,
    challengeConfig: ChallengeConfig,
): VideoChallengeCard {
    // Video cards need a VideoChallengeConfigExtra. A missing extra or one of another type throws
    // DeveloperError instead of building a card.
    val extra = challengeConfig.extra as? VideoChallengeConfigExtra
        ?: throw DeveloperError("extra is not set for video")

    // isCurrent is passed a second time, in the same position as isActionStyleFilled in the other
    // card builders.
    return VideoChallengeCard(this, isCurrent, action, isActionEnabled, isCurrent, extra.videoId,
        extra.watchedTimeInSeconds, extra.hasAction)

}
