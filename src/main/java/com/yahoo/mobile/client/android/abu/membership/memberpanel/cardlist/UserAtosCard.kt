/*
 * Carries the texts of a member panel card whose action is always enabled and drawn filled.
 */
package com.yahoo.mobile.client.android.abu.membership.memberpanel.cardlist

data class UserAtosCard(
    val title: String,
    val description: String,
    override val action: String
) : MemberPanelCard() {
    override val isActionEnabled: Boolean
        get() = true
    override val isActionStyleFilled: Boolean
        get() = true
}
