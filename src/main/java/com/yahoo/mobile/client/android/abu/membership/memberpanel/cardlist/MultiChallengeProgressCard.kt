/*
 * Card data for a challenge progress bar: title, action label and current and total counts, with
 * the action always enabled and never filled.
 */
package com.yahoo.mobile.client.android.abu.membership.memberpanel.cardlist

data class MultiChallengeProgressCard(
    val title: CharSequence,
    override val action: String,
    val currentProgress: Int,
    val totalProgress: Int
) : MemberPanelCard() {
    override val isActionEnabled: Boolean
        get() = true
    override val isActionStyleFilled: Boolean
        get() = false
}
