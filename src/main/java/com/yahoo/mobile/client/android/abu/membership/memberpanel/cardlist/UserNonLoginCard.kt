/*
 * Carries the texts of a member panel card for a user not logged in, with its action always
 * enabled and filled.
 */
package com.yahoo.mobile.client.android.abu.membership.memberpanel.cardlist

data class UserNonLoginCard(
    val title: String,
    val description: String,
    override val action: String
) : MemberPanelCard() {
    override val isActionEnabled: Boolean
        get() = true
    override val isActionStyleFilled: Boolean
        get() = true
}
