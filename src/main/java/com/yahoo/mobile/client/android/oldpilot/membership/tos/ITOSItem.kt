package com.yahoo.mobile.client.android.oldpilot.membership.tos

/**
 * One row of the member (TOS) page list; [type] is the row's view type in TosAdapter.
 */
interface ITOSItem {
    val type: Int
}
