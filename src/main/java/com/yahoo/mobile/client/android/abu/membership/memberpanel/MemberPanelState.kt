/*
 * Names the panel's display states and pairs each one with a lowercase string value held on the
 * constant.
 */
package com.yahoo.mobile.client.android.abu.membership.memberpanel

enum class MemberPanelState(val value: String) {
    LOADING("loading"),
    UNLOGIN("unlogin"),
    NO_ATOS("no_atos"),
    PROCESSING("processing"),
    COMPLETED("completed"),
    ALL_CLEAN("all_clean");
}
