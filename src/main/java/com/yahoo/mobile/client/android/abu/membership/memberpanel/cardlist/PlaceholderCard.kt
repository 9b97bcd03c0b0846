/*
 * Single shared card instance with an empty action label, its action disabled and unfilled action
 * styling.
 */
package com.yahoo.mobile.client.android.abu.membership.memberpanel.cardlist

object PlaceholderCard : MemberPanelCard() {
    override val action: String
        get() = ""
    override val isActionEnabled: Boolean
        get() = false
    override val isActionStyleFilled: Boolean
        get() = false
}
