/*
 * Card data for a product: image string, name, kimochi value and action label, with redeemableText
 * defaulting to empty and the action never drawn filled.
 */
package com.yahoo.mobile.client.android.abu.membership.memberpanel.cardlist

import android.content.Intent

data class ProductCard(
    val image: String,
    val name: String,
    val kimochi: Int,
    override val action: String,
    override val isActionEnabled: Boolean,
    val redeemableText: String = "",
    val actionIntent: Intent
) : MemberPanelCard() {
    override val isActionStyleFilled: Boolean
        get() = false
}
