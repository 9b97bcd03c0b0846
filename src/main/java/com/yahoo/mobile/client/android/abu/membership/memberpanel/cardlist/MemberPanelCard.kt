/*
 * Sealed base that gives each card an action label, an enabled flag and a filled-style flag.
 */
package com.yahoo.mobile.client.android.abu.membership.memberpanel.cardlist

sealed class MemberPanelCard {

    abstract val action: String

    abstract val isActionEnabled: Boolean

    abstract val isActionStyleFilled: Boolean
}
