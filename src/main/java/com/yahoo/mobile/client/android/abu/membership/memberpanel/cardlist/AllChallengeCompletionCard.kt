/*
 * Card data holding a title, description and action label; its action is always enabled and drawn
 * unfilled.
 */
package com.yahoo.mobile.client.android.abu.membership.memberpanel.cardlist

data class AllChallengeCompletionCard(
    val title: String,
    val description: String,
    override val action: String
) : MemberPanelCard() {
    override val isActionEnabled: Boolean = true

    override val isActionStyleFilled: Boolean = false
}
